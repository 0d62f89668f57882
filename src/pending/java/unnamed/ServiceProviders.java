/*
 * Builds a list at class load that holds one DefaultErrorHandler, passed through the app's
 * sequence wrappers into a List. A failure while creating the array or its iterator surfaces as a
 * ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ServiceProviders {
    public static final List PROVIDERS;

    static {
        Iterator it;
        try {
            it = Arrays.asList(new ErrorHandler[]{new DefaultErrorHandler()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        it.getClass();
        PROVIDERS = SequenceUtils.toList(new AppSequenceWrapper(new AppSequence(3, it)));
    }
}
