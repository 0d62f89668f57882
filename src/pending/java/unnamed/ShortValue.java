package unnamed;

public final class ShortValue extends ConstantValueBase {
    public ShortValue(short value) {
        super(Short.valueOf(value));
    }

    @Override
    public final TypeContext getType(ModuleScope module) {
        // The getClass calls only fail fast on a null module or null built-ins.
        module.getClass();
        BuiltInTypes builtIns = module.getBuiltIns();
        builtIns.getClass();
        return builtIns.getPrimitiveType(PrimitiveKind.SHORT);
    }

    @Override
    public final String toString() {
        // Rendered as Kotlin source. For example, 5 prints as "5.toShort()".
        return ((Number) this.value).intValue() + ".toShort()";
    }
}
