package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Binding of mine_activity; MineActivity looks its text up in createBinding. */
public final class MineBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvContent;

    public MineBinding(LinearLayout root, TextView tvContent) {
        this.root = root;
        this.tvContent = tvContent;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
