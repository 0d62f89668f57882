/*
 * Shows a settings screen where one of several line options is chosen and saved as an integer
 * index under "line_preference" in the MMKV preferences from PrefsHolder. createBinding inflates
 * the layout and checks it. initData then moves any older value over from the platform
 * SharedPreferences, applies the stored index and gives each row a click listener that carries its
 * position. updateSelection both marks the selected icon and writes the index back, so the display
 * and the stored value change together. lazyItems supplies the ordered pairs of row view id and
 * check icon, and their order defines what each index means.
 */
package com.at.welnonix.mine.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.at.arknetprod2.R;

import java.util.List;
import java.util.Map;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import unnamed.BaseActivity;
import unnamed.SwitchTask;
import unnamed.EdgeToEdgeHelper;
import unnamed.LineClickListener;
import unnamed.LinePreferenceBinding;
import unnamed.MmkvPreferences;
import unnamed.Preconditions;
import unnamed.PrefsHolder;

public final class LinePreferenceActivity extends BaseActivity {

    /**
     * Used when nothing is stored yet, so the first entry of lazyItems is selected by default.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * Built on the first getValue() and reused after that; the code treats it as a List of Pair,
     * where the first item is a Number view id and the second is an ImageView, in display order.
     */
    public final Lazy lazyItems = LazyKt.lazy(new SwitchTask(19, this));

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_line_preference, null, false);
        // Tracks the id of the view being looked up so a missing one can be reported.
        int missingId = R.id.itemBestLine;
        // The three item rows are only checked for presence and are not passed to the binding;
        // initData finds them later with findViewById using the ids in lazyItems.
        if (ViewBindings.findChildViewById(view, R.id.itemBestLine) != null) {
            missingId = R.id.itemLastIp;
            if (ViewBindings.findChildViewById(view, R.id.itemLastIp) != null) {
                missingId = R.id.itemLastRegion;
                if (ViewBindings.findChildViewById(view, R.id.itemLastRegion) != null) {
                    missingId = R.id.ivBestLine;
                    ImageView bestLineIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.ivBestLine);
                    if (bestLineIcon != null) {
                        missingId = R.id.ivLastIp;
                        ImageView lastIpIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.ivLastIp);
                        if (lastIpIcon != null) {
                            missingId = R.id.ivLastRegion;
                            ImageView lastRegionIcon = (ImageView) ViewBindings.findChildViewById(view, R.id.ivLastRegion);
                            if (lastRegionIcon != null) {
                                missingId = R.id.title_bar;
                                View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                                if (titleBarView != null) {
                                    return new LinePreferenceBinding((LinearLayout) view, bestLineIcon, lastIpIcon,
                                            lastRegionIcon, titleBarView);
                                }
                            }
                        }
                    }
                }
            }
        }
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        EdgeToEdgeHelper.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.mine_line_preference_title));
        titleBar.addBackButton();

        MmkvPreferences prefs = PrefsHolder.getPrefs();
        // One-time migration: it runs until the flag is set, so later launches skip it.
        if (!prefs.getBoolean("line_preference.migrated", false)) {
            SharedPreferences oldPreferences = getApplicationContext().getSharedPreferences("mine_settings", 0);
            Map<String, ?> all = oldPreferences.getAll();
            all.getClass();
            // An empty old file means nothing was ever saved there, so the MMKV value is left
            // alone; a non-empty file without the key still copies 0 through the getInt default.
            if (!all.isEmpty()) {
                PrefsHolder.getPrefs().putInt("line_preference", oldPreferences.getInt("line_preference", 0));
            }
            // The flag is written before the old file is cleared, and apply() persists
            // asynchronously, so the flag is what stops the copy from running again.
            prefs.putBoolean("line_preference.migrated", true);
            oldPreferences.edit().clear().apply();
        }

        // Applying the stored index also writes it again through updateSelection; for example, a
        // stored 2 selects the third icon and stores 2 again.
        updateSelection(PrefsHolder.getPrefs().getInt("line_preference", DEFAULT_VALUE));

        int i10 = 0;
        for (Object obj : (List) lazyItems.getValue()) {
            int i11 = i10 + 1;
            // The index turns negative only after int overflow; this matches Kotlin's
            // indexed-iteration guard.
            if (i10 < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
            Pair pair = (Pair) obj;
            binding.getClass();
            LinePreferenceBinding root = (LinePreferenceBinding) binding;
            View view = root.root.findViewById(((Number) pair.getFirst()).intValue());
            // Each row's listener gets its position, which is the same index updateSelection
            // compares against.
            view.setOnClickListener(new LineClickListener(this, i10));
            i10 = i11;
        }
    }

    @Override
    public final void loadData() {
    }

    /**
     * Sets selected only on the icon whose position equals i10 and clears the others; an
     * out-of-range value such as -1 or 5 leaves every icon unselected but is still saved.
     */
    public final void updateSelection(int i10) {
        int i11 = 0;
        for (Object obj : (List) lazyItems.getValue()) {
            int i12 = i11 + 1;
            if (i11 < 0) {
                CollectionsKt.throwCountOverflow();
                throw null;
            }
            ((ImageView) ((Pair) obj).getSecond()).setSelected(i11 == i10);
            i11 = i12;
        }
        PrefsHolder.getPrefs().putInt("line_preference", i10);
    }

}
