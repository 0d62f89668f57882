/*
 * Groups static helpers that build a message from their arguments and throw one specific exception
 * type, plus one logging helper and two small instance callbacks. Every static method except
 * logOkHttpMessage ends by throwing. Each is declared void, though, so Java does not treat a call
 * to one as ending the enclosing method.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;

public final class ThrowHelper implements ObjectFunction, ObjectConsumer {
    /**
     * In the (Object, String) helpers the String is the prefix: throwUnsupportedWith(7, "bad
     * value: ") throws with the message "bad value: 7".
     */
    public static void throwUnsupportedWith(Object obj, String str) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        throw new UnsupportedOperationException(sb2.toString());
    }

    public static void logOkHttpMessage(String str) {
        // Logs under the OkHttp tag and returns normally.
        LogUtils.log("OkHttp", str);
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalStateWithIndex(int i, String str) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(i);
        throw new IllegalStateException(sb2.toString());
    }

    /**
     * A null argument fails with NullPointerException from toString before the
     * IllegalStateException is built.
     */
    public static void throwIllegalStateObject(Object obj) {
        throw new IllegalStateException(obj.toString());
    }

    public static void throwIllegalStateCause(Object obj, Object obj2, Object obj3, Throwable th2) {
        // The three values are joined with no separator, and a null part appears as the text null.
        throw new IllegalStateException("" + obj + obj2 + obj3, th2);
    }

    public static void throwIllegalArgumentWith(Object obj, String str) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        throw new IllegalArgumentException(sb2.toString());
    }

    public static void throwIllegalArgumentPair(Object obj, String str, Object obj2) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        sb2.append(obj2);
        throw new IllegalArgumentException(sb2.toString());
    }

    public static void throwUnsupportedMessage(String str) {
        throw new UnsupportedOperationException(str);
    }

    public static void throwIllegalArgumentFloat(String str, float f, Object obj) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(f);
        sb2.append(obj);
        throw new IllegalArgumentException(sb2.toString());
    }

    public static void throwIllegalStateTriple(String str, Object obj, Object obj2, Object obj3) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        sb2.append(obj2);
        sb2.append(obj3);
        throw new IllegalStateException(sb2.toString());
    }

    public static void throwIllegalStateQuad(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        sb2.append(obj2);
        sb2.append(obj3);
        sb2.append(obj4);
        throw new IllegalStateException(sb2.toString());
    }

    public static void throwRuntimeWithCause(String str, Object obj, Throwable th2) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        throw new RuntimeException(sb2.toString(), th2);
    }

    public static void throwRuntimeCause(String str, Throwable th2) {
        throw new RuntimeException(str, th2);
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwIllegalStateWith(Object obj, String str) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        throw new IllegalStateException(sb2.toString());
    }

    public static void throwIllegalArgumentPair2(Object obj, String str, Object obj2) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        sb2.append(obj2);
        throw new IllegalArgumentException(sb2.toString());
    }

    public static void throwCustomException(String str) throws InvalidInputException {
        throw new InvalidInputException(str);
    }

    public static void throwFormattedError(String str, Object obj, Object obj2, Object obj3) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        sb2.append(obj2);
        sb2.append(obj3);
        // A closing parenthesis is always appended: prefix "x(" with values 1, 2 and 3 gives
        // "x(123)".
        sb2.append(')');
        throw new ConversionException(sb2.toString());
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwIllegalArgumentPrefixed(Object obj, String str) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        throw new IllegalArgumentException(sb2.toString());
    }

    public static void throwRuntime(String str) {
        throw new RuntimeException(str);
    }

    public static void throwIllegalStatePrefixed(Object obj, String str) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        throw new IllegalStateException(sb2.toString());
    }

    public static void throwNullPointer(String str) {
        throw new NullPointerException(str);
    }

    public static void throwIllegalStateQuoted(Object obj, String str) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        // Appends a closing single quote, so prefix "Unknown key '" with x gives "Unknown key
        // 'x'".
        sb2.append('\'');
        String string = sb2.toString();
        throw new IllegalStateException(string.toString());
    }

    public static void throwJsonException(Object obj, String str) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        // fastjson's JSONException is unchecked, so this needs no throws clause.
        throw new JSONException(sb2.toString());
    }

    public static void throwIllegalArgumentMessage(Object obj, String str) {
        StringBuilder sb2 = new StringBuilder(str);
        sb2.append(obj);
        throw new IllegalArgumentException(sb2.toString());
    }

    /**
     * Only dereferences the value field, so a null value raises NullPointerException and a
     * non-ValueHolder raises ClassCastException; nothing else happens.
     */
    @Override // unnamed.ObjectConsumer
    public void accept(Object obj) {
        ((ValueHolder) obj).value.getClass();
    }

    @Override // unnamed.ObjectFunction
    public Object apply(Object obj) {
        // Unwraps the result field; an argument that is not a ResultEntry raises
        // ClassCastException.
        return ((ResultEntry) obj).result;
    }
}
