package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.altemex.widget.DiversityImageView;
import com.at.arknetprod2.R;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The ticket screen's screenshot grid: SettingsAdapter's kind 1 (the merged file's kind 0 is a
 * media player's settings list and waits). Its data is an ArrayList of Uri; the add tile follows
 * the last screenshot while fewer than 9 are attached.
 */
public final class ScreenshotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<Uri> data = new ArrayList<>();
    /** The add tile's action (DispatchingLambda 6). */
    public final Function0<Unit> titles;
    /** A thumbnail's tap (TicketCreateCallback 1) and its delete button (TicketCreateCallback 2). */
    public final TicketCreateCallback subtitles;
    public final TicketCreateCallback icons;

    public ScreenshotAdapter(final Function0<Unit> dispatchingLambda, final TicketCreateCallback ticketCreateCallback, final TicketCreateCallback ticketCreateCallback1) {
        super();
        this.titles = dispatchingLambda;
        this.subtitles = ticketCreateCallback;
        this.icons = ticketCreateCallback1;
    }

    @Override
    public final int getItemCount() {
        // e.g. 3 screenshots give 4 items, 9 give 9
        final ArrayList list = this.data;
        int n = 0;
        // one extra slot for the "add" tile while fewer than 9 screenshots
        if (list.size() < 9) {
            n = 1;
        }
        return list.size() + n;
    }

    @Override
    public int getItemViewType(final int n) {
        // type 0 is the add tile, which sits at position list.size(), just after the last
        // screenshot; onCreateViewHolder relies on 0 and 1 meaning add tile and screenshot
        return n == this.data.size() ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder o, final int n) {
        final ArrayList list = this.data;
        // the add tile binds only a click listener (ClickDispatcher kind 27)
        if (o instanceof AddScreenshotViewHolder) {
            final ClickGuard clickGate = new ClickGuard();
            o.itemView.setOnClickListener(v -> {
                if (clickGate.allowClick()) {
                    titles.invoke();
                }
            });
            return;
        }
        if (o instanceof ScreenshotViewHolder) {
            final Uri uri = (Uri) list.get(n);
            final int size = list.size();
            String path;
            // a null path is replaced so the File constructor never gets null; the exists
            // flag feeds only the debug log
            if ((path = uri.getPath()) == null) {
                path = "";
            }
            final boolean exists = new File(path).exists();
            Log.d("TicketScreenshot", "onBind pos=" + n + " total=" + size + " uri=" + uri + " exists=" + exists);
            final ScreenshotTileBinding binding = ((ScreenshotViewHolder) o).binding;
            final DiversityImageView screenshot = binding.screenshot;
            screenshot.setImageURI(uri);
            // the third argument tells an item click (0) from a delete-button click (1)
            o.itemView.setOnClickListener(new ScreenshotClickListener(o, this, 0));
            binding.deleteButton.setOnClickListener(new ScreenshotClickListener(o, this, 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        final LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // view type 0 inflates the add tile, any other type the screenshot layout
        if (n == 0) {
            final View inflate = from.inflate(R.layout.item_ticket_screenshot_add, viewGroup, false);
            return new AddScreenshotViewHolder((FrameLayout) inflate);
        }
        final View inflate2 = from.inflate(R.layout.item_ticket_screenshot_image, viewGroup, false);
        // missingId follows the lookup that failed, so the error names the view that was not
        // found: btnDelete first, then ivScreenshot once the delete button is found
        int missingId = R.id.btnDelete;
        final ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.btnDelete);
        if (imageView != null) {
            missingId = R.id.ivScreenshot;
            final DiversityImageView diversityImageView = (DiversityImageView) ViewBindings.findChildViewById(inflate2, R.id.ivScreenshot);
            if (diversityImageView != null) {
                return new ScreenshotViewHolder(new ScreenshotTileBinding((FrameLayout) inflate2, imageView, diversityImageView));
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(missingId)));
    }
}
