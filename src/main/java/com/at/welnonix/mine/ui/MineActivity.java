/*
 * Shows a screen with a title bar and one text view. createBinding inflates the layout and stops
 * with a null-pointer error if tvContent is missing. initData then sets the title, its colour and
 * a back button, and fills the text from a format string that is given the Stopped service state.
 * loadData does nothing, so the content never changes after that.
 */
package com.at.welnonix.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.arknetprod2.R;

import unnamed.BaseActivity;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unnamed.MineBinding;
import unnamed.Preconditions;
import unnamed.ServiceState;

public final class MineActivity extends BaseActivity {

    @Override
    public final ViewBinding createBinding() {
        View view = this.getLayoutInflater().inflate(R.layout.mine_activity, null, false);
        TextView tvContent = (TextView) ViewBindings.findChildViewById(view, R.id.tvContent);
        if (tvContent != null) {
            return new MineBinding((LinearLayout) view, tvContent);
        }
        // The message names the missing view by its resource name.
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvContent)));
        return null;
    }

    @Override
    public final void initData(Bundle bundle) {
        String mine_title = getString(R.string.mine_title);
        this.titleBar.setTitle(mine_title);
        this.titleBar.getTitleView().setTextColor(getColor(R.color.mine_text_primary));
        this.titleBar.addBackButton();

        // The text is always formatted with ServiceState.Stopped; no live state is read here.
        String connectionStateMsg = getString(R.string.mine_debug_content, ServiceState.Stopped);

        ((MineBinding) this.binding).tvContent.setText(connectionStateMsg);
    }

    @Override
    public final void loadData() {
    }
}
