package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public abstract class KeepaliveUtils {
    public static volatile ConfigHolder vendorRegistry;

    public static Type elementTypeOf(Type type) {
        if (!Collection.class.isAssignableFrom(Collection.class)) {
            Preconditions.throwIllegalArgument();
            return null;
        }
        Type resolved = JsonDataExceptions.resolve(
                type,
                Collection.class,
                JsonDataExceptions.getGenericSupertype(type, Collection.class, Collection.class),
                new LinkedHashSet<>()
        );
        // A wildcard is replaced by its first upper bound. For example, ? extends List<String>
        // gives String.
        if (resolved instanceof WildcardType) {
            resolved = ((WildcardType) resolved).getUpperBounds()[0];
        }
        // A raw or non-generic collection type yields Object.
        return resolved instanceof ParameterizedType
                ? ((ParameterizedType) resolved).getActualTypeArguments()[0]
                : Object.class;
    }


    /**
     * Structural equality for [Type] values.
     */
    public static boolean typesEqual(Type a, Type b) {
        if (a == b) return true;
        if (a instanceof Class) {
            if (b instanceof GenericArrayType) {
                // A Class matches a generic array when its component type matches. For a non-array
                // class, the component type is null, which never equals a generic component.
                return typesEqual(((Class) a).getComponentType(), ((GenericArrayType) b).getGenericComponentType());
            }
            return a.equals(b);
        }
        if (a instanceof ParameterizedType) {
            if (!(b instanceof ParameterizedType)) return false;
            ParameterizedType pa = (ParameterizedType) a;
            ParameterizedType pb = (ParameterizedType) b;
            // For ParameterizedTypeImpl, the typeArguments field is read directly.
            Type[] aTypeArgs = pa instanceof ParameterizedTypeImpl
                    ? ((ParameterizedTypeImpl) pa).typeArguments
                    : pa.getActualTypeArguments();
            Type[] bTypeArgs = pb instanceof ParameterizedTypeImpl
                    ? ((ParameterizedTypeImpl) pb).typeArguments
                    : pb.getActualTypeArguments();
            // Null owners are equal only to null owners, because a == b is the only path to true
            // for null.
            return typesEqual(pa.getOwnerType(), pb.getOwnerType())
                    && pa.getRawType().equals(pb.getRawType())
                    && Arrays.equals(aTypeArgs, bTypeArgs);
        }
        if (a instanceof GenericArrayType) {
            if (b instanceof Class) {
                return typesEqual(((Class) b).getComponentType(), ((GenericArrayType) a).getGenericComponentType());
            }
            if (!(b instanceof GenericArrayType)) return false;
            GenericArrayType ga = (GenericArrayType) a;
            GenericArrayType gb = (GenericArrayType) b;
            return typesEqual(ga.getGenericComponentType(), gb.getGenericComponentType());
        }
        if (a instanceof WildcardType) {
            if (!(b instanceof WildcardType)) return false;
            WildcardType wa = (WildcardType) a;
            WildcardType wb = (WildcardType) b;
            // Bounds are compared with equals, not recursively with typesEqual.
            return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds())
                    && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
        }
        if (a instanceof TypeVariable) {
            if (!(b instanceof TypeVariable)) return false;
            TypeVariable ta = (TypeVariable) a;
            TypeVariable tb = (TypeVariable) b;
            // Type variables must share the same declaring element, compared by identity, and the
            // same name.
            return ta.getGenericDeclaration() == tb.getGenericDeclaration() && ta.getName().equals(tb.getName());
        }
        return false;
    }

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
