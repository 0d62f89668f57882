// Stands in for androidx.viewbinding:viewbinding (ViewBindings), which Maven Central does not serve:
// the child lookup the hand-written *Binding classes use in bind().
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {
    }

    /** Finds the first direct or nested child of rootView with the given id, or null. */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                @SuppressWarnings("unchecked")
                T found = (T) view;
                return found;
            }
        }
        return null;
    }
}
