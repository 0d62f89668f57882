/*
 * Supplies lazily computed values as a Kotlin Function0 whose result is chosen by an integer kind:
 * a fresh ArrayList, the shared EmptyList, the first BuiltInsLoader service provider, a one-entry
 * map for the deprecated-annotation message, or Object.class. Six shared constants cover kinds 0
 * to 5. invoke recomputes its value on every call, so the list kinds hand out a new list each
 * time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.ServiceLoader;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.reflect.jvm.internal.impl.builtins.BuiltInsLoader;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper;
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue;

public final class LazyValueFactory extends Lambda implements Function0 {
    /**
     * By the switch below, kinds 0 and 1 both build a new mutable ArrayList, while kind 3 returns
     * the EmptyList singleton.
     */
    public static final LazyValueFactory EMPTY_LIST = new LazyValueFactory(0, 0);
    public static final LazyValueFactory NEW_LIST = new LazyValueFactory(0, 1);
    public static final LazyValueFactory BUILT_INS_LOADER = new LazyValueFactory(0, 2);
    public static final LazyValueFactory DEFAULT_VALUE = new LazyValueFactory(0, 3);
    public static final LazyValueFactory DEPRECATED_ANNOTATIONS = new LazyValueFactory(0, 4);
    public static final LazyValueFactory OBJECT_CLASS = new LazyValueFactory(0, 5);
    public final int kind;

    /**
     * Sets kind 6, which has no case in invoke and so falls through to default.
     */
    public LazyValueFactory(DefaultConstructorMarker marker) {
        super(0);
        this.kind = 6;
    }

    /**
     * arity goes to Lambda; every constant passes 0, matching the no-argument Function0.
     */
    public LazyValueFactory(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override // Function0
    public final Object invoke() {
        BuiltInsLoader builtInsLoader;
        switch (this.kind) {
            case 1:
                return new ArrayList<>();
            case 2:
                // The lookup uses this class's own loader and reads META-INF/services. The first
                // provider found wins. Finding none is reported through CoroutineErrors.illegalState.
                ServiceLoader load = ServiceLoader.load(BuiltInsLoader.class, BuiltInsLoader.class.getClassLoader());
                // getClass() is called only to fail fast with NullPointerException on null; its
                // result is discarded.
                load.getClass();
                builtInsLoader = (BuiltInsLoader) CollectionsKt.firstOrNull(load);
                if (builtInsLoader == null) {
                    CoroutineErrors.illegalState("No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager");
                    break;
                }
                break;
            case 3:
                return EmptyList.INSTANCE;
            case 4:
                // Keys the map by the deprecated-annotation message name and gives it a fixed
                // string value; singletonMap returns an immutable one-entry map.
                Map singletonMap = Collections.singletonMap(JavaAnnotationMapper.INSTANCE.getDEPRECATED_ANNOTATION_MESSAGE$descriptors_jvm(), new StringValue("Deprecated in Java"));
                singletonMap.getClass();
                return singletonMap;
            case 5:
                return Object.class;
            case 0:
                return new ArrayList<>();
            default:
                // Any unmatched kind, including 6, reaches this line, and throw null raises a
                // NullPointerException.
                throw null;
        }
        return builtInsLoader;
    }
}
