package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

// The members of KeepaliveUtils that wait; its built members (the keepalive checks and pages, and
// Moshi's elementTypeOf and typesEqual on Moshi's own Util) are in
// src/main/java/unnamed/KeepaliveUtils.java. Each goes back there when what it names exists:
// - vendorRegistry: ConfigHolder.vendorIntents() (no member; nothing sets the registry, and the vendor
//   checks read KeepaliveChecks.vendorSettings);
// - getRawClass (Moshi's Types.getRawType): TypeErrorMessages has no file;
// - newParameterizedType (Moshi's Types.newParameterizedType): CoroutineErrors.logError and
//   AppLogger.buildMessage (no member), ParameterizedTypeImpl's (typeArguments, owner, raw) order.
public abstract class KeepaliveUtilsCases {
    public static volatile ConfigHolder vendorRegistry;

    public static Class getRawClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // A zero-length array reveals the array class. For example, List<String>[] gives
            // List[].class.
            return Array.newInstance(getRawClass(componentType), 0).getClass();
        }
        // Type variables erase to Object here, whatever their bounds are.
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawClass(((WildcardType) type).getUpperBounds()[0]);
        }
        String typeName = type == null ? "null" : type.getClass().getName();
        // Null or unknown Type implementations are reported. The method returns null if the report
        // call returns.
        TypeErrorMessages.reportUnexpectedType("Expected a Class, ParameterizedType, or "
                + "GenericArrayType, but <", type, "> is of type ", typeName);
        return null;
    }

    public static ParameterizedTypeImpl newParameterizedType(Class rawType, Type... typeArguments) {
        // An empty type-argument list is logged and returns null. The result has no owner type.
        if (typeArguments.length == 0) {
            CoroutineErrors.logError(AppLogger.buildMessage(rawType, "Missing type arguments for "));
            return null;
        }
        return new ParameterizedTypeImpl(typeArguments, null, rawType);
    }
}
