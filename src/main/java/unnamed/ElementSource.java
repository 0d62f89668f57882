/*
 * Declares two getters: one for a ViewModelProvider factory and one for CreationExtras.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public interface ElementSource {
    ViewModelProvider.Factory getElementType();

    CreationExtras getElementSpec();
}
