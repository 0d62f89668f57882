/*
 * PROPERTIES holds one reflective handle for the moduleData property, built at class load; each
 * instance keeps a SoftLazyValue from DispatcherProvider.createSoftLazy bound to its container.
 */
package unnamed;

public abstract class ModuleDataHolder {
    public static final PropertyHandle[] PROPERTIES;
    public final SoftLazyValue moduleData;

    static {
        bu2 reflectionFactory = au2.a;
        PROPERTIES = new PropertyHandle[]{reflectionFactory.f(new ItemLookup(reflectionFactory.b(ModuleDataHolder.class), "moduleData", "getModuleData()Lorg/jetbrains/kotlin/descriptors/runtime/components/RuntimeModuleData;"))};
    }

    public ModuleDataHolder(ModuleContainer container) {
        this.moduleData = DispatcherProvider.createSoftLazy(null, new LazyInitializer(15, container));
    }
}
