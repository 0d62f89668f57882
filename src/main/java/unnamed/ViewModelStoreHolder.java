/*
 * Holds one mutable ViewModelStore reference, null until something assigns it.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;

public final class ViewModelStoreHolder {
    public ViewModelStore store;
}
