package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;

// The kind of the merged SettingsAdapter that waits; its built kind (1, the ticket screen's
// screenshot grid) is in src/main/java/unnamed/SettingsAdapter.java. The constructor, the cases
// (each into the switch (kind) of its method) and isSettingVisible go back there when what they
// name exists:
// - kind 0 (media3-ui's player settings list, which the library keeps private in
//   PlayerControlView and runs itself): SettingsFragment (with featureSettings),
//   SettingsViewHolder (title, subtitle, icon), ItemLayoutParams, FeatureFlags.isEnabled (no
//   file), R.layout.exo_styled_settings_list_item. Nothing built constructs it.
final class SettingsAdapterCases {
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

    public final int getItemCount() {
        switch (this.kind) {
            case 0:
                return ((String[]) this.titles).length;
        }
    }

    public final void onBindViewHolder(final RecyclerView.ViewHolder o, final int n) {
        switch (this.kind) {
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
                    subtitle.setVisibility(0);
                }
                final Drawable drawable = ((Drawable[]) this.icons)[n];
                final ImageView icon = ((SettingsViewHolder) o).icon;
                if (drawable == null) {
                    icon.setVisibility(8);
                }
                else {
                    icon.setImageDrawable(drawable);
                    icon.setVisibility(0);
                }
            }
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        switch (this.kind) {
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
