// Stands in for androidx.viewbinding:viewbinding (ViewBinding), which Maven Central does not serve:
// the interface every hand-written *Binding class implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
