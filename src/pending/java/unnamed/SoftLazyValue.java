/*
 * Computes a value lazily through the initializer and caches it behind a SoftReference, so the
 * garbage collector may drop it under memory pressure and the next invoke recomputes it. Null
 * results are cached as the NULL_VALUE sentinel.
 */
package unnamed;

import java.lang.ref.SoftReference;

public final class SoftLazyValue extends Preconditions2 implements NoArgFunction {
    public volatile SoftReference softValue;
    public final NoArgFunction initializer;

    /**
     * @param initial    初始值（可为 null）
     * @param initializer 初始化器，不能为 null
     */
    public SoftLazyValue(Object initial, NoArgFunction initializer) {
        super();
        if (initializer == null) {
            Logger2.fail("Argument for @NotNull parameter 'initializer' of kotlin/reflect/jvm/internal/ReflectProperties$LazySoftVal.<init> must not be null");
            throw null;
        }
        this.softValue = null;
        this.initializer = initializer;
        // A non-null initial value seeds the cache, so the first invoke skips the initializer.
        if (initial != null) {
            this.softValue = new SoftReference(initial);
        }
    }

    @Override
    public final Object invoke() {
        SoftReference ref = this.softValue;
        Object stored = null;
        if (ref != null) {
            stored = ref.get();
        }

        // 如果缓存存在
        if (stored != null) {
            // The sentinel maps back to null, so a cached null is not recomputed.
            return (stored == Preconditions2.NULL_VALUE) ? null : stored;
        }

        // 调用初始化器
        Object result = this.initializer.invoke();
        this.softValue = new SoftReference(result != null ? result : Preconditions2.NULL_VALUE);
        return result;
    }
}
