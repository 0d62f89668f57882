/*
 * Builds reflection objects for Kotlin callable references and classes, and renders lambda
 * signatures as text. Each reference is paired with its owning container through kotlinClassOf,
 * which falls back to an empty container. Classes and containers are cached per Class in
 * concurrent maps shared through QueueHolder. Lambda rendering decodes the lambda class's Kotlin
 * metadata into a function description and prints it, and falls back to the superclass rendering
 * when no metadata is present.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Metadata;

public class KotlinReflectFactory extends BaseReflectFactory
{
    public static ReflectContainer kotlinClassOf(final CallableRef reference) {
        final DeclarationContainer container = reference.getContainer();
        // References whose container is not a ReflectContainer get the shared empty container
        // instead of null.
        if (container instanceof ReflectContainer) {
            return (ReflectContainer)container;
        }
        return EmptyContainers.EMPTY;
    }
    
    @Override
    public final ReflectTypeParam asKTypeParameter(final TypeParamRef reference) {
        return new ReflectTypeParamImpl(kotlinClassOf(reference), reference.name, reference.signature, reference.receiver);
    }
    
    @Override
    public final ReflectFunction asFunctionReference(final FunctionRef reference) {
        final ReflectContainer container = kotlinClassOf(reference);
        final String name = reference.getName();
        final String signature = reference.getSignature();
        final Object receiver = reference.receiver;
        return new ReflectFunctionImpl(container, name, signature, null, receiver);
    }
    
    @Override
    public final ReflectProperty asKProperty(final PropertyRef reference) {
        return new ReflectPropertyImpl(kotlinClassOf(reference), reference.name, reference.signature, reference.receiver);
    }
    
    @Override
    public final ReflectMember asKFunction(final CallableMemberRef reference) {
        return new ReflectMemberImpl(kotlinClassOf(reference), reference.name, reference.signature, reference.receiver);
    }
    
    @Override
    public final ReflectClass createPackage(final Class clazz) {
        final CallHolder classes = QueueHolder.classes;
        final ConcurrentHashMap cache = (ConcurrentHashMap)classes.cache;
        Object value;
        // Check-then-putIfAbsent cache: two threads may both build a value, but the one stored
        // first wins and is returned to both, so each Class maps to one shared instance.
        if ((value = cache.get(clazz)) == null) {
            value = ((ActionHandler2)classes.factory).invoke(clazz);
            final Object putIfAbsent = cache.putIfAbsent(clazz, value);
            if (putIfAbsent != null) {
                value = putIfAbsent;
            }
        }
        return (ReflectClassImpl)value;
    }
    
    @Override
    public final DeclarationContainer getOrCreateContainer(final Class clazz, final String moduleName) {
        final CallHolder containers = QueueHolder.containers;
        final ConcurrentHashMap cache = (ConcurrentHashMap)containers.cache;
        Object value;
        // Same race-tolerant caching as createPackage, but on the separate containers cache.
        if ((value = cache.get(clazz)) == null) {
            value = ((ActionHandler2)containers.factory).invoke(clazz);
            final Object putIfAbsent = cache.putIfAbsent(clazz, value);
            if (putIfAbsent != null) {
                value = putIfAbsent;
            }
        }
        return (DeclarationContainer)value;
    }
    
    @Override
    public final String renderLambdaName(final LambdaBase lambda) {
        try {
            final Metadata annotation = lambda.getClass().getAnnotation(Metadata.class);
            ReflectFunctionImpl function = null;
            if (annotation != null) {
                String[] data = annotation.d1();
                // An empty d1 array is treated like a missing annotation, so such lambdas use the
                // superclass rendering.
                if (data.length == 0) {
                    data = null;
                }
                if (data != null) {
                    final String[] strings = annotation.d2();
                    // The string table is read from the decoded stream before the function
                    // message, so both must be parsed in this order from the same stream.
                    final ByteArrayInputStream stream = new ByteArrayInputStream(StringDecoding.decode(data));
                    final StringTable stringTable = MetadataReader.readStringTable(stream, strings);
                    final ProtoExtensions extensions = MetadataReader.extensions;
                    final MessageParser parser = ProtoFunction.PARSER;
                    final CodedInput input = new CodedInput(stream);
                    final ProtoMessage message = (ProtoMessage)parser.parsePartial(input, extensions);
                    try {
                        // Verifies the message ended cleanly; on failure the partial message is
                        // attached to the exception before it is rethrown.
                        input.checkLastTag(0);
                    }
                    catch (final ProtoException e) {
                        e.unfinishedMessage = message;
                        throw e;
                    }
                    MessageParser.checkInitialized(message);
                    final ProtoFunction proto = (ProtoFunction)message;
                    // The version combines the metadata version numbers with whether bit 0x8 of
                    // the xi flags is set.
                    final MetaVersion version = new MetaVersion(annotation.mv(), (annotation.xi() & 0x8) != 0x0);
                    final DeserializedFunction deserialized = (DeserializedFunction)ReflectUtil.deserializeFunction(lambda.getClass(), proto, stringTable, new TypeLookup(Objects.requireNonNull(proto.typeTable)), version, MemberDeserializerRef.INSTANCE);
                    // The deserialized function has no real owner, so it is paired with the empty
                    // container.
                    function = new ReflectFunctionImpl(EmptyContainers.EMPTY, deserialized);
                }
            }
            if (function != null) {
                final ReflectFunctionImpl impl = ReflectUtil.asImpl(function);
                if (impl != null) {
                    final CallableDescriptorView descriptor = impl.getDescriptor();
                    final StringBuilder sb = new StringBuilder();
                    ReflectionRenderer.appendHeader(descriptor, sb);
                    final List parameters = descriptor.getValueParameters();
                    // Output has the form header(p1, p2) -> R: parameters joined with a comma and
                    // space inside parentheses, then the arrow and the rendered return type.
                    CollectionUtils.joinTo(parameters, sb, ", ", "(", ")", CommonTypes.RENDER_PARAMETER, 48);
                    sb.append(" -> ");
                    final TypeContext returnType = descriptor.getReturnType();
                    return sb.append(ReflectionRenderer.RENDERER.renderType(returnType)).toString();
                }
            }
            // Reached when there is no usable metadata or asImpl yields null.
            return super.renderLambdaName(lambda);
        }
        catch (final Throwable t) {
            // Every throwable, checked ones included, escapes unwrapped through sneakyRethrow.
            throw sneakyRethrow(t);
        }
    }
    
    @Override
    public final String renderFunctionLambdaName(final FunctionLambda lambda) {
        return renderLambdaName(lambda);
    }
    
    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw before the call.
        throw (T)thrown;
    }
}
