package unnamed;

import java.util.LinkedHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's module registry that ArkApplication walks: each module by name, in start order.
 * (unnamed.ModuleRegistry is a media library's name list, not this.)
 */
public final class AppModuleRegistry {
    public static final Lazy<AppModuleRegistry> lazy = LazyKt.lazy(AppModuleRegistry::new);

    public final LinkedHashMap<String, AppModule> modules = new LinkedHashMap<>();

    private AppModuleRegistry() {
        modules.put("core", new CoreModule());
        modules.put("speed", new SpeedModule());
    }
}
