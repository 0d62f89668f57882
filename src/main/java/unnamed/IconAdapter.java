/*
 * RecyclerView adapter that shows every IconMaskType as a row with an icon, a label and a radio
 * button. The row whose type matches selected is checked, and selected starts at LOGO. Each row's
 * click listener receives the adapter and that row's type. For LOGO, binding first tries the
 * installed launcher icon and then falls back to the type's own drawable resource.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;

import com.at.arknetprod2.R;
import com.altemex.widget.DiversityImageView;

public final class IconAdapter extends RecyclerView.Adapter {
    /**
     * Function of an IconMaskType that the adapter keeps. Each bound row hands this adapter to its
     * ItemClickListener.
     */
    public final Function1<IconMaskType, ?> handler;
    /**
     * Assigning a new value does not redraw the rows by itself; only rows bound afterwards see the
     * new value.
     */
    public IconMaskType selected;

    public IconAdapter(Function1<IconMaskType, ?> binding) {
        this.handler = binding;
        this.selected = IconMaskType.LOGO;
    }

    @Override
    public final int getItemCount() {
        // The row count and the position lookup in onBindViewHolder both use IconMaskType.ALL, so
        // positions index straight into that list.
        return IconMaskType.ALL.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_mask, parent, false);
        // i holds the ID currently being looked up, so the error message below names the first
        // child that was not found.
        int i = R.id.ivIcon;
        DiversityImageView diversityImageView = (DiversityImageView) ViewBindings.findChildViewById(inflate, R.id.ivIcon);
        if (diversityImageView != null) {
            i = R.id.rbSelect;
            AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) ViewBindings.findChildViewById(inflate, R.id.rbSelect);
            if (appCompatRadioButton != null) {
                i = R.id.tvLabel;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvLabel);
                if (textView != null) {
                    // All three children exist at this point. The inflated root must be a
                    // LinearLayout for this cast to succeed.
                    return new BindingViewHolder(new IconMaskItemBinding((LinearLayout) inflate, diversityImageView, appCompatRadioButton, textView));
                }
            }
        }
        // Reached only when one of the lookups returned null.
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BindingViewHolder bindingViewHolder = (BindingViewHolder) holder;
        IconMaskType iconMaskType = (IconMaskType) IconMaskType.ALL.get(position);
        // Compared by identity against the current selection.
        boolean checked = iconMaskType == this.selected;
        IconMaskItemBinding binding = bindingViewHolder.binding;
        Drawable drawable;
        if (iconMaskType == IconMaskType.LOGO) {
            Context context = ((LinearLayout) binding.root).getContext();
            // Throws NullPointerException if the row view has no context.
            context.getClass();
            Object icon;
            try {
                // Any Throwable, including an unknown component, leaves no icon instead of
                // propagating.
                icon = context.getPackageManager().getActivityIcon(new ComponentName(context, "com.at.welnonix.app.LauncherDefault"));
            } catch (Throwable e) {
                icon = null;
            }
            // fall back to the application icon when the launcher activity icon cannot be loaded
            if (icon == null) {
                // The application icon is the second choice, tried only when the launcher activity
                // icon lookup gave nothing.
                try {
                    icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
                } catch (Throwable e) {
                    icon = null;
                }
            }
            // A FailureResult value is treated the same as having no icon.
            if (icon instanceof FailureResult) {
                icon = null;
            }
            drawable = (Drawable) icon;
        } else {
            drawable = null;
        }
        // Non-LOGO rows, and LOGO rows with no loadable icon, fall back to iconRes.
        if (drawable != null) {
            ((DiversityImageView) binding.ivIcon).setImageDrawable(drawable);
        } else {
            ((DiversityImageView) binding.ivIcon).setImageResource(iconMaskType.iconRes);
        }
        ((TextView) binding.tvLabel).setText(iconMaskType.label);
        ((AppCompatRadioButton) binding.rbSelect).setChecked(checked);
        ((AppCompatRadioButton) binding.rbSelect).setVisibility(0);
        // A new listener is set on every bind, so a recycled row never keeps the type of an
        // earlier position.
        bindingViewHolder.itemView.setOnClickListener(new ItemClickListener(this, iconMaskType));
    }
}
