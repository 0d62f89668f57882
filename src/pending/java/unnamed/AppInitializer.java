/*
 * Initializes a fresh ConfigHolder2 once, when the class loads. The constructor passes its own
 * holder to BaseActivity.
 */
package unnamed;

public final class AppInitializer extends BaseActivity {

    static {
        new ConfigHolder2().initialize();
    }

    public AppInitializer(ConfigHolder2 configHolder) {
        super(configHolder);
    }
}
