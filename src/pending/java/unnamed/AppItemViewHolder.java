/*
 * Binds one app row in a RecyclerView. loadIcon shows a package's icon from the shared LruCache,
 * or shows the system default icon and hands the lookup to a main-thread post or a background
 * task. bindSwitch sets the row's toggle from the item's enabled flag and attaches a listener
 * built from the presenter, this holder and the item.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.altemex.widget.IosSwitchView;

public final class AppItemViewHolder extends RecyclerView.ViewHolder {

    public final TrackerCallback binding;
    public final AppAdapter presenter;
    public String currentKey;

    public final void loadIcon(ModeApp item) {
        TrackerCallback binding = this.binding;
        Context context = ((LinearLayout) binding.root).getContext();
        AppIconCacheHolder holder = AppIconCache.iconCache;
        context.getClass();
        String packageName = item.packageName;

        LruCache cacheHolder = AppIconCache.iconCache;
        Drawable drawable = (Drawable) cacheHolder.get(packageName);
        if (drawable == null) {
            drawable = null;
        }
        ImageView iconView = (ImageView) binding.icon;
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        } else {
            // On a cache miss the default icon is shown at once, so a recycled row does not keep
            // the previous app's icon while the lookup continues.
            iconView.setImageDrawable(context.getDrawable(android.R.drawable.sym_def_app_icon));

            ClickHandler handler = new ClickHandler(6, this, this.presenter);
            LruCache cache = AppIconCache.iconCache;
            Drawable cached = (Drawable) cache.get(packageName);
            if (cached != null) {
                // Cached meanwhile: deliver on the main thread
                AppIconCache.mainHandler.post(new IconDeliverTask(handler, packageName, 0));
            } else {
                // A background load runs on the shared executor and receives the application
                // context rather than the row view's context.
                Context appContext = context.getApplicationContext();
                AppIconCache.executor.execute(new IconLoadTask(packageName, handler, appContext, 0));
                return;
            }
        }
    }

    public final void bindSwitch(ModeApp item) {
        TrackerCallback binding = this.binding;

        ((IosSwitchView) binding.toggle).setOnCheckedChangeListener(null);
        IosSwitchView switchView = (IosSwitchView) binding.toggle;
        switchView.d(item.enabled, false, false);
        switchView.setOnCheckedChangeListener(new BufferAllocator(this.presenter, this, item, 12));
    }

    public AppItemViewHolder(AppAdapter presenter, TrackerCallback binding) {
        super((LinearLayout) binding.root);
        this.presenter = presenter;
        this.binding = binding;
    }
}
