/*
 * Holds the views of one cell in the icon grid: the icon image, a radio button for the selection
 * and a label. getRoot returns the cell's LinearLayout with its own type.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.altemex.widget.DiversityImageView;

/** Binding of item_icon_mask, a cell of the icon grid; IconAdapter looks its views up. */
public final class IconMaskItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final DiversityImageView ivIcon;
    public final AppCompatRadioButton rbSelect;
    public final TextView tvLabel;

    /**
     * Stores the four views exactly as passed. Nothing is checked, so a null shows up only when
     * the adapter touches that field.
     */
    public IconMaskItemBinding(LinearLayout root, DiversityImageView ivIcon, AppCompatRadioButton rbSelect, TextView tvLabel) {
        this.root = root;
        this.ivIcon = ivIcon;
        this.rbSelect = rbSelect;
        this.tvLabel = tvLabel;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
