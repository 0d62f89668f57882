/*
 * Abstract Android Service base that only defines two int constants, both set to zero.
 */
package unnamed;

import android.app.Service;

public abstract class BaseService extends Service {
    public static final int DEFAULT_MODE;
    public static final int DEFAULT_FLAGS = 0;

    static {
        DEFAULT_MODE = 0;
    }
}
