/*
 * Binds a list of DeviceInfo records to RecyclerView rows inflated from item_device. DiffUtil
 * treats two rows as the same item when getId() matches and as unchanged when equals() holds, so a
 * submitted list rebinds only the rows that changed. A full bind fills the title, model, icon and
 * last-login text. The row whose device id equals currentDeviceId shows the current badge instead
 * of the delete button. A partial bind carrying the "current" payload refreshes only that badge
 * and button, so currentDeviceId must already hold the new value when such a notify is sent.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.at.welnonix.mine.entity.auth.DeviceInfo;
import com.at.arknetprod2.R;
import com.altemex.widget.shape.layout.ShapeFrameLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DeviceListAdapter extends ListAdapter<DeviceInfo, RecyclerView.ViewHolder> {
    /**
     * Formats login times as year-month-day hour:minute in the device's default locale; this one
     * instance is reused for every row.
     */
    public final SimpleDateFormat dateFormat;
    /**
     * Device id compared with each row's getDeviceId(); it is read at bind time, so full binds and
     * "current"-payload binds both use whatever value it holds then.
     */
    public String currentDeviceId;
    /**
     * Callback handed, together with the row's DeviceInfo, to the ItemClickListener set on each
     * delete button.
     */
    public final Function1<DeviceInfo, ?> listener;

    public DeviceListAdapter(Function1<DeviceInfo, ?> listener) {
        // ViewTypes kind 9: rows are the same device by id, the same content when equal.
        super(new DiffUtil.ItemCallback<DeviceInfo>() {
            @Override
            public boolean areItemsTheSame(DeviceInfo oldItem, DeviceInfo newItem) {
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(DeviceInfo oldItem, DeviceInfo newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.listener = listener;
        this.currentDeviceId = "";
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // Inflates without attaching to the parent, because RecyclerView attaches rows itself,
        // then looks up each required child view in turn.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device, viewGroup, false);
        // id always holds the view id being checked, so when a lookup returns null the error below
        // names that view; for example, a missing tvModel leaves id at R.id.tvModel. iconContainer
        // and titleRow are only checked for presence and are not kept in the binding.
        int id = R.id.btnDelete;
        TextView btnDelete = (TextView) ViewBindings.findChildViewById(view, R.id.btnDelete);
        if (btnDelete != null) {
            id = R.id.iconContainer;
            if ((ShapeFrameLayout) ViewBindings.findChildViewById(view, R.id.iconContainer) != null) {
                id = R.id.ivDeviceIcon;
                ImageView ivDeviceIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.ivDeviceIcon);
                if (ivDeviceIcon != null) {
                    id = R.id.titleRow;
                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.titleRow) != null) {
                        id = R.id.tvCurrent;
                        TextView tvCurrent = (TextView) ViewBindings.findChildViewById(view, R.id.tvCurrent);
                        if (tvCurrent != null) {
                            id = R.id.tvLastLogin;
                            TextView tvLastLogin = (TextView) ViewBindings.findChildViewById(view, R.id.tvLastLogin);
                            if (tvLastLogin != null) {
                                id = R.id.tvModel;
                                TextView tvModel = (TextView) ViewBindings.findChildViewById(view, R.id.tvModel);
                                if (tvModel != null) {
                                    id = R.id.tvTitle;
                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                                    if (tvTitle != null) {
                                        DeviceItemBinding categoryBinding = new DeviceItemBinding((ConstraintLayout) view, btnDelete,
                                                ivDeviceIcon, tvCurrent, tvLastLogin, tvModel, tvTitle);
                                        return new LayoutViewHolder(categoryBinding);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is absent; the message carries the resource name of
        // the id left by the failed check.
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {
        // The cast holds because onCreateViewHolder returns only LayoutViewHolder instances.
        LayoutViewHolder layoutViewHolder = (LayoutViewHolder) holder;
        Object object = this.getItem(n);
        // These getClass() calls throw NullPointerException on a null item, id, listener or
        // formatter before any view is changed.
        object.getClass();
        DeviceInfo info = (DeviceInfo) object;
        String currentDeviceId = this.currentDeviceId;
        currentDeviceId.getClass();
        Function1<DeviceInfo, ?> listener = this.listener;
        listener.getClass();
        DateFormat dateFormat = this.dateFormat;
        dateFormat.getClass();
        // True for the row whose device id equals currentDeviceId; it later decides whether
        // tvCurrent is VISIBLE (0) and btnDelete GONE (8), or the reverse.
        boolean bl = Intrinsics.areEqual(info.getDeviceId(), currentDeviceId);
        DeviceItemBinding categoryBinding = layoutViewHolder.binding;
        Context context = ((ConstraintLayout) categoryBinding.root).getContext();
        TextView textView = (TextView) categoryBinding.tvTitle;
        String platform = info.getPlatform();
        // Matching uses the platform lower-cased with Locale.ROOT, so letter case in the data does
        // not matter, while the shown text is a fixed spelling: "MacOS" becomes "macos" and shows
        // as Mac. Platforms with no case keep their original text, so "Linux" stays "Linux".
        switch (platform.toLowerCase(Locale.ROOT)) {
            default: {
                // Only a blank platform is replaced, with a dash, so the title never shows as
                // empty.
                if (StringsKt.isBlank(platform)) {
                    platform = "-";
                }
                break;
            }
            case "windows": {
                platform = "Windows";
                break;
            }
            case "macos":
            case "mac": {
                platform = "Mac";
                break;
            }
            case "ios":
            case "iphone": {
                platform = "iPhone";
                break;
            }
            case "android": {
                platform = "Android";
            }
        }
        textView.setText(platform);
        textView = (TextView) categoryBinding.tvModel;
        String model = info.getModel();
        // A fixed label and a tab come before the model; when the model is blank, the device id is
        // shown instead.
        textView.setText("\u8bbe\u5907\u578b\u53f7\t" + (StringsKt.isBlank(model) ? info.getDeviceId() : model));
        ImageView imageView = (ImageView) categoryBinding.ivDeviceIcon;
        String string2 = info.getPlatform().toLowerCase(Locale.ROOT);
        string2.getClass();
        int icon;
        // The icon switch is separate from the title switch: "linux" has its own icon but no title
        // mapping, and "iphone" gets the generic device icon even though its title is iPhone.
        switch (string2) {
            default: {
                icon = R.drawable.mine_ic_device;
                break;
            }
            case "windows": {
                icon = R.drawable.mine_ic_device_windows;
                break;
            }
            case "macos":
            case "ios":
            case "mac": {
                icon = R.drawable.mine_ic_device_ios;
                break;
            }
            case "linux": {
                icon = R.drawable.mine_ic_device_linux;
                break;
            }
            case "android": {
                icon = R.drawable.mine_ic_device_android;
            }
        }
        imageView.setImageResource(icon);
        // Last login time is stored in seconds
        ((TextView) categoryBinding.tvLastLogin).setText(context.getString(R.string.mine_device_last_login_format,
                dateFormat.format(new Date(info.getLastLoginAt() * 1000L))));
        ((TextView) categoryBinding.tvCurrent).setVisibility(bl ? 0 : 8);
        ((TextView) categoryBinding.btnDelete).setVisibility(bl ? 8 : 0);
        ((TextView) categoryBinding.btnDelete).setOnClickListener(new ItemClickListener(listener, info));
    }

    /**
     * Partial bind: RecyclerView passes the payloads collected for this position, and the list is
     * empty when a full rebind is wanted.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder o2, int n, List list) {
        LayoutViewHolder layoutViewHolder = (LayoutViewHolder) o2;
        list.getClass();
        // With no payloads, the superclass path runs, which in RecyclerView.Adapter calls the
        // two-argument onBindViewHolder to do a full bind.
        if (list.isEmpty()) {
            super.onBindViewHolder(layoutViewHolder, n, list);
            return;
        }
        DeviceInfo info = (DeviceInfo) this.getItem(n);
        if (!list.isEmpty()) {
            // Only the "current" payload is handled here
            Iterator iterator = list.iterator();
            // Scans the payloads for the "current" marker. If none is found the method returns and
            // the row keeps its existing content, so any other payload triggers no update.
            do {
                if (!iterator.hasNext()) return;
            } while (!Intrinsics.areEqual(iterator.next(), "current"));
            // Recomputes the current-device flag from the latest currentDeviceId and flips only
            // the badge and the delete button, leaving the text and icon untouched.
            boolean bl = Intrinsics.areEqual(info.getDeviceId(), this.currentDeviceId);
            DeviceItemBinding categoryBinding = layoutViewHolder.binding;
            ((TextView) categoryBinding.tvCurrent).setVisibility(bl ? 0 : 8);
            ((TextView) categoryBinding.btnDelete).setVisibility(!bl ? 0 : 8);
        }
    }
}
