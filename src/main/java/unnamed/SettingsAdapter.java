/*
 * RecyclerView adapter for a grid of ticket screenshots. data holds the screenshot Uris, and one
 * trailing "add" tile is shown while there are fewer than nine of them. getItemCount and
 * getItemViewType agree that the position equal to the list size is the add tile (view type 0).
 * onCreateViewHolder inflates the matching layout for each type, and onBindViewHolder attaches the
 * click listeners for both tile kinds.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.at.arknetprod2.R;
import com.altemex.widget.DiversityImageView;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Object data; // fragment, or list of screenshot URIs
    public final int kind;
    public final Object titles;
    public final Object icons;
    public final Object subtitles;

    /**
     * kind is fixed to 1 and data starts as an empty list. The three callbacks are stored in
     * titles, subtitles and icons, in that order of arguments.
     */
    public SettingsAdapter(final Function0 dispatchingLambda, final TicketCreateCallback ticketCreateCallback, final TicketCreateCallback ticketCreateCallback1) {
        super();
        this.kind = 1;

        this.titles = dispatchingLambda;
        this.subtitles = ticketCreateCallback;
        this.icons = ticketCreateCallback1;
        this.data = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        // The switch has only a default branch, so data is always cast to a list here. For
        // example, 3 Uris give 4 items, and 9 Uris give 9 items with no add tile.
        switch (this.kind) {
            default:
                final ArrayList list = (ArrayList) this.data;
                int n = 0;
                // one extra slot for the "add" tile while fewer than 9 screenshots
                if (list.size() < 9) {
                    n = 1;
                }
                return list.size() + n;
        }
    }

    @Override
    public long getItemId(final int n) {
        // Positions serve as ids only when kind is 0; otherwise the base implementation is used.
        if (this.kind != 0) {
            return super.getItemId(n);
        }
        return n;
    }

    @Override
    public int getItemViewType(final int n) {
        if (this.kind == 1) {
            int n2;
            // With 3 Uris, position 3 is the add tile (type 0) and positions 0 to 2 are images
            // (type 1). Once the list holds 9 Uris, no position equals the size, so no add tile
            // appears.
            if (n == ((ArrayList) this.data).size()) {
                n2 = 0;
            } else {
                n2 = 1;
            }
            return n2;
        }
        return super.getItemViewType(n);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder o, final int n) {
        switch (this.kind) {
            case 1: {
                final ArrayList list = (ArrayList) this.data;
                if (o instanceof AddScreenshotViewHolder) {
                    o.itemView.setOnClickListener(new ClickDispatcher(this));
                    return;
                }
                if (o instanceof ScreenshotViewHolder) {
                    final Uri uri = (Uri) list.get(n);
                    final int size = list.size();
                    String path;
                    // A Uri without a path falls back to "" so the File check still runs; the
                    // exists result is only logged.
                    if ((path = uri.getPath()) == null) {
                        path = "";
                    }
                    final boolean exists = new File(path).exists();
                    Log.d("TicketScreenshot", PlatformHelpers.buildPair(n, "onBind pos=", size, " total=", " uri=").append(uri).append(" exists=")
                            .append(exists).toString());
                    final ScreenshotTileBinding binding = ((ScreenshotViewHolder) o).binding;
                    final DiversityImageView screenshot = (DiversityImageView) binding.screenshot;
                    screenshot.setImageURI(uri);
                    // The same listener class is attached twice: mode 0 on the whole tile and mode
                    // 1 on the delete button, each given the holder so it can find its position.
                    o.itemView.setOnClickListener(new ScreenshotClickListener(o, this, 0));
                    ((ImageView) binding.deleteButton).setOnClickListener(new ScreenshotClickListener(o, this, 1));
                }
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        switch (this.kind) {
            default: {
                final LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                // View type 0 inflates the add tile. A null inflation result is reported through
                // Preconditions.throwNullPointer instead of building a holder.
                if (n == 0) {
                    final View inflate = from.inflate(R.layout.item_ticket_screenshot_add, viewGroup, false);
                    if (inflate == null) {
                        Preconditions.throwNullPointer("rootView");
                        return null;
                    }
                    return new AddScreenshotViewHolder((FrameLayout)inflate);
                }
                else {
                    final View inflate2 = from.inflate(R.layout.item_ticket_screenshot_image, viewGroup, false);
                    // missingId records which child lookup failed: btnDelete is checked first,
                    // then ivScreenshot, so the error message names the first view that is
                    // missing.
                    int missingId = R.id.btnDelete;
                    final ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.btnDelete);
                    if (imageView != null) {
                        missingId = R.id.ivScreenshot;
                        final DiversityImageView diversityImageView = (DiversityImageView)ViewBindings.findChildViewById(inflate2, R.id.ivScreenshot);
                        if (diversityImageView != null) {
                            return new ScreenshotViewHolder(new ScreenshotTileBinding((FrameLayout)inflate2, imageView, diversityImageView));
                        }
                    }
                    Preconditions.throwNullPointer("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(missingId)));
                    return null;
                }
            }
        }
    }
}
