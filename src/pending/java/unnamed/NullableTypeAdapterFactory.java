package unnamed;

public abstract class NullableTypeAdapterFactory extends TypeHandlerFactory {

    public static final AppCoordinator DEFAULT_COORDINATOR = new AppCoordinator();

    public abstract TypeHandler createAdapter(TypeDescriptor typeDescriptor);

    @Override
    public final TypeHandler create(TypeContext typeContext) {
        return createAdapter(typeContext.getDescriptor());
    }
}
