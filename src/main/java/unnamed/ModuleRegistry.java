/*
 * Builds a comma-separated list of module names, starting with media3.common.
 */
package unnamed;

import java.util.HashSet;

public abstract class ModuleRegistry {
    public static final HashSet registeredNames = new HashSet();
    public static String moduleList = "media3.common";

    public static synchronized void registerModule(String name) {
        // HashSet.add returns false for a repeated name, so each name is appended once; the lock
        // keeps the set and the string in step.
        if (registeredNames.add(name)) {
            moduleList = moduleList + ", " + name;
        }
    }
}
