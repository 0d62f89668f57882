/*
 * Mixes two unrelated jobs that share one class and its untyped fields. One constructor wires a
 * context and two handler-backed schedulers, and scheduleUpdate and setEnabled then post update
 * work to those schedulers. The other constructor stores a type owner, a RequestBuilder and type
 * settings, which resolveAnnotations uses to build qualified type trees. The static helpers
 * flatten such trees and work out the nullability of types and type-parameter bounds.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectionHelper {
    public boolean started;
    /**
     * These three Object fields change meaning with the constructor: scheduleUpdate casts
     * workerScheduler to Scheduler, while resolveAnnotations casts it to RequestBuilder. An
     * instance only supports the methods matching the constructor that built it, or a
     * ClassCastException follows.
     */
    public final Object lifecycleHelper;
    public final Object workerScheduler;
    public final Object mainScheduler;
    public boolean enabled;

    /**
     * Creates one handler on the given looper and one on the main looper; started and enabled stay
     * false.
     */
    public ConnectionHelper(Context context, Looper looper, HandlerFactory handlerFactory) {
        this.lifecycleHelper = new ConnectivityBinding(28, context.getApplicationContext());
        this.workerScheduler = handlerFactory.createHandler(looper, null);
        this.mainScheduler = handlerFactory.createHandler(Looper.getMainLooper(), null);
    }

    // Adds the element and, recursively, all of its children to the list
    public static void collectAll(Object element, ArrayList result, ChildrenSelector children) {
        // Adds in pre-order, parent first: for A with children B and C, where B has child D, the
        // list becomes A, B, D, C. A null children result marks a leaf.
        result.add(element);
        Iterable iterable = (Iterable) children.apply(element);
        if (iterable != null) {
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                collectAll(it.next(), result, children);
            }
        }
    }

    /**
     * Returns null unless the parameter is a BoundedTypeParameter with at least one resolved upper
     * bound, and at least one bound either already has a nullability or can be transformed.
     */
    public static NullabilityResult extractNullability(TypeParameterRef typeParameter) {
        List bounds;
        Nullability nullability;
        typeParameter.getClass();
        if (!(typeParameter instanceof BoundedTypeParameter)) {
            return null;
        }
        List upperBounds = ((UpperBoundsOwner) typeParameter).getUpperBounds();
        if (!upperBounds.isEmpty()) {
            Iterator it = upperBounds.iterator();
            while (it.hasNext()) {
                // The first resolved bound starts the computation and ends the method; if every
                // bound is unresolved the loop ends and null is returned.
                if (!AppLister.isUnresolved((TypeRef) it.next())) {
                    // Keep the bounds as they are if any of them already has a known nullability
                    boolean anyKnown = false;
                    Iterator it2 = upperBounds.iterator();
                    while (it2.hasNext()) {
                        if (nullabilityOf((TypeRef) it2.next()) != null) {
                            anyKnown = true;
                            break;
                        }
                    }
                    if (anyKnown) {
                        bounds = upperBounds;
                    } else {
                        // Otherwise use the transformed bounds, if at least one bound can be transformed
                        Iterator it3 = upperBounds.iterator();
                        while (true) {
                            if (!it3.hasNext()) {
                                // No bound could be transformed, so there is nothing to decide
                                // from.
                                return null;
                            }
                            TypeRef bound = (TypeRef) it3.next();
                            bound.getClass();
                            if (TypeMapper.transform((TypeContext) bound) != null) {
                                ArrayList transformed = new ArrayList();
                                for (Object element : upperBounds) {
                                    TypeRef otherBound = (TypeRef) element;
                                    otherBound.getClass();
                                    TypeContext mapped = TypeMapper.transform((TypeContext) otherBound);
                                    if (mapped != null) {
                                        transformed.add(mapped);
                                    }
                                }
                                bounds = transformed;
                                break;
                            }
                        }
                    }
                    // NULLABLE only when every chosen bound is nullable; a single non-nullable
                    // bound makes the result NOT_NULL.
                    nullability = Nullability.NULLABLE;
                    Iterator it4 = bounds.iterator();
                    while (it4.hasNext()) {
                        if (!AppLister.isNullableType((TypeRef) it4.next())) {
                            nullability = Nullability.NOT_NULL;
                            break;
                        }
                    }
                    // The flag is true exactly when the transformed list replaced the original
                    // bounds.
                    return new NullabilityResult(nullability, bounds != upperBounds);
                }
            }
        }
        return null;
    }

    /**
     * Reads the lower bound first and then the upper bound, falling back to the type itself when
     * it is not delegated or has no such bound. A nullable lower bound gives NULLABLE, a nullable
     * upper bound over a non-nullable lower one gives null, and otherwise NOT_NULL.
     */
    public static Nullability nullabilityOf(TypeRef type) {
        type.getClass();
        DelegatedType delegatedType = AppLister.asDelegatedType(type);
        AnnotatedTypeBase lowerBound;
        if (delegatedType == null || (lowerBound = AppLister.lowerBound(delegatedType)) == null) {
            lowerBound = AppLister.asAnnotatedType(type);
            lowerBound.getClass();
        }
        if (AppLister.isMarkedNullable(lowerBound)) {
            return Nullability.NULLABLE;
        }
        DelegatedType delegatedType2 = AppLister.asDelegatedType(type);
        AnnotatedTypeBase upperBound;
        if (delegatedType2 == null || (upperBound = AppLister.upperBound(delegatedType2)) == null) {
            upperBound = AppLister.asAnnotatedType(type);
            upperBound.getClass();
        }
        if (AppLister.isMarkedNullable(upperBound)) {
            return null;
        }
        return Nullability.NOT_NULL;
    }

    /**
     * When both flags are true the update goes straight to the worker. Otherwise a delayed task on
     * the main looper and a task on the worker share one AtomicBoolean, starting true.
     */
    public void scheduleUpdate(boolean active, boolean enable) {
        Scheduler worker = (Scheduler) this.workerScheduler;
        if (active && enable) {
            worker.post(new UpdateTask(this, active, enable));
            return;
        }
        AtomicBoolean pending = new AtomicBoolean(true);
        Scheduler main = (Scheduler) this.mainScheduler;
        // The main-thread task runs no sooner than 1000 ms after posting.
        main.handler.postDelayed(new DelayedTask(1, this, pending), 1000L);
        worker.post(new FlagResetTask(this, pending, active, enable));
    }

    public void setEnabled(boolean enable) {
        // Setting the same value again does nothing; an update is posted only after the helper has
        // been started.
        if (this.enabled != enable) {
            this.enabled = enable;
            if (this.started) {
                scheduleUpdate(true, enable);
            }
        }
    }

    /**
     * Resolves qualifiers from the lazily loaded defaults and the type's own annotations, wraps
     * the type as the root QualifiedType, then collects it and its descendants through collectAll.
     * The first element of the result is always that root.
     */
    public ArrayList resolveAnnotations(TypeRef type) {
        RequestBuilder requestBuilder = (RequestBuilder) this.workerScheduler;
        QualifierSet defaults = (QualifierSet) ((LazyHolder) requestBuilder.lazyValue).getValue();
        QualifierResolver resolver = ((ResolverContext) requestBuilder.owner).qualifierResolver;
        type.getClass();
        QualifierSet qualifiers = resolver.resolve(defaults, ((TypeContext) type).getAnnotations());
        QualifiedType root = new QualifiedType(type, qualifiers, null);
        ArrayList result = new ArrayList(1);
        collectAll(root, result, new ChildrenSelector(2, this));
        return result;
    }

    /**
     * This constructor sets started and enabled from its arguments and rejects a null
     * requestBuilder.
     */
    public ConnectionHelper(TypeOwner typeOwner, boolean started, RequestBuilder requestBuilder, TypeSettings typeSettings, boolean enabled) {
        requestBuilder.getClass();
        this.lifecycleHelper = typeOwner;
        this.started = started;
        this.workerScheduler = requestBuilder;
        this.mainScheduler = typeSettings;
        this.enabled = enabled;
    }
}
