package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;
import com.altemex.widget.DiversityImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * two modes chosen by kind: 0 is a settings list backed by a fragment and parallel arrays, 1 is a
 * screenshot grid whose data is an ArrayList of Uri; each method casts the Object fields to match
 * the mode
 */
public final class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Object data; // fragment, or list of screenshot URIs
    public final int kind;
    public final Object titles;
    public final Object icons;
    public final Object subtitles;

    public SettingsAdapter(SettingsFragment _fragment, String[] _items, Drawable[] _icons) {
        super();
        this.kind = 0;
        this.data = _fragment;
        this.titles = _items;
        // starts as an array of nulls as long as titles, so every row hides its subtitle unless an
        // element is assigned
        this.subtitles = new String[_items.length];
        this.icons = _icons;
    }

    /**
     * kind 1 keeps the three arguments in titles, subtitles and icons; the screenshot list starts
     * empty, so the count is 1 (only the add tile)
     */
    public SettingsAdapter(final DispatchingLambda dispatchingLambda, final TicketCreateCallback ticketCreateCallback, final TicketCreateCallback ticketCreateCallback1) {
        super();
        this.kind = 1;

        this.titles = dispatchingLambda;
        this.subtitles = ticketCreateCallback;
        this.icons = ticketCreateCallback1;
        this.data = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        // every kind other than 0 falls into default; e.g. 3 screenshots give 4 items, 9 give 9
        switch (this.kind) {
            default:
                final ArrayList list = (ArrayList) this.data;
                int n = 0;
                // one extra slot for the "add" tile while fewer than 9 screenshots
                if (list.size() < 9) {
                    n = 1;
                }
                return list.size() + n;
            case 0:
                return ((String[]) this.titles).length;
        }
    }

    @Override
    public long getItemId(final int n) {
        // in settings mode the id is the position; the other mode keeps RecyclerView's default id
        if (this.kind != 0) {
            return super.getItemId(n);
        }
        return n;
    }

    @Override
    public int getItemViewType(final int n) {
        // type 0 is the add tile, which sits at position list.size(), just after the last
        // screenshot; onCreateViewHolder relies on 0 and 1 meaning add tile and screenshot
        if (this.kind == 1) {
            int n2;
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
                // the add tile binds only a click listener
                if (o instanceof AddScreenshotViewHolder) {
                    o.itemView.setOnClickListener(new ClickDispatcher(this));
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
                    Log.d("TicketScreenshot", StringBuilders.ofTwoInts(n, "onBind pos=", size, " total=", " uri=").append(uri).append(" exists=")
                            .append(exists).toString());
                    final BufferAllocator binding = ((ScreenshotViewHolder) o).binding;
                    final DiversityImageView screenshot = (DiversityImageView) binding.screenshot;
                    screenshot.setImageURI(uri);
                    // the third argument tells an item click (0) from a delete-button click (1)
                    o.itemView.setOnClickListener(new ScreenshotClickListener(o, this, 0));
                    ((ImageView) binding.deleteButton).setOnClickListener(new ScreenshotClickListener(o, this, 1));
                }
                return;
            }
            case 0: {
                // hidden rows get zero size instead of being removed, so positions still match the
                // array indices; -1 and -2 are MATCH_PARENT and WRAP_CONTENT
                if (this.isSettingVisible(n)) {
                    ((SettingsViewHolder) o).itemView.setLayoutParams(new ItemLayoutParams(-1, -2));
                }
                else {
                    ((SettingsViewHolder) o).itemView.setLayoutParams(new ItemLayoutParams(0, 0));
                }
                ((SettingsViewHolder) o).title.setText(((String[]) this.titles)[n]);
                final String s = ((String[]) this.subtitles)[n];
                final TextView subtitle = ((SettingsViewHolder) o).subtitle;
                // 8 is View.GONE; a null subtitle or icon hides its view
                if (s == null) {
                    subtitle.setVisibility(8);
                }
                else {
                    subtitle.setText((CharSequence) s);
                }
                final Drawable drawable = ((Drawable[]) this.icons)[n];
                final ImageView icon = ((SettingsViewHolder) o).icon;
                if (drawable == null) {
                    icon.setVisibility(8);
                }
                else {
                    icon.setImageDrawable(drawable);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        switch (this.kind) {
            default: {
                final LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
                // view type 0 inflates the add tile, any other type the screenshot layout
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
                    // missingId follows the lookup that failed, so the error names the view that
                    // was not found: btnDelete first, then ivScreenshot once the delete button is
                    // found
                    int missingId = R.id.btnDelete;
                    final ImageView imageView = (ImageView) ViewFinder.findChild(inflate2, R.id.btnDelete);
                    if (imageView != null) {
                        missingId = R.id.ivScreenshot;
                        final DiversityImageView diversityImageView = (DiversityImageView)ViewFinder.findChild(inflate2, R.id.ivScreenshot);
                        if (diversityImageView != null) {
                            return new ScreenshotViewHolder(new BufferAllocator((FrameLayout)inflate2, (View)imageView, (View)diversityImageView, 9));
                        }
                    }
                    Preconditions.throwNullPointer("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(missingId)));
                    return null;
                }
            }
            case 0: {
                final SettingsFragment fragment = (SettingsFragment) this.data;
                final View view = LayoutInflater.from(fragment.getContext())
                        .inflate(R.layout.exo_styled_settings_list_item, viewGroup, false);
                return new SettingsViewHolder(fragment, view);
            }
        }
    }

    /**
     * row 0 needs flag 13, row 1 needs flags 30 and 29, other rows are always visible; with no
     * featureSettings every row is hidden
     */
    public boolean isSettingVisible(final int n) {
        final SettingsFragment fragment = (SettingsFragment) this.data;
        if (fragment.featureSettings != null) {
            if (n == 0) {
                return ((FeatureFlags) fragment.featureSettings).isEnabled(13);
            }
            if (n != 1 || (((FeatureFlags) fragment.featureSettings).isEnabled(30) && ((FeatureFlags) ((SettingsFragment) this.data).featureSettings).isEnabled(29))) {
                return true;
            }
        }
        return false;
    }
}
