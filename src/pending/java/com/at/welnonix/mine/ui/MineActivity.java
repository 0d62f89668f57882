package com.at.welnonix.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.at.arknetprod2.R;

import unnamed.BaseActivity;
import unnamed.ConnectionState;
import unnamed.Failures;
import unnamed.MineBinding;
import unnamed.ScreenBinding;
import unnamed.ViewFinder;

public final class MineActivity extends BaseActivity {

    @Override
    public final ScreenBinding createBinding() {
        View view = this.getLayoutInflater().inflate(R.layout.mine_activity, null, false);
        TextView tvContent = (TextView) ViewFinder.findChildViewById(view, R.id.tvContent);
        if (tvContent != null) {
            return new MineBinding((LinearLayout) view, tvContent);
        }
        Failures.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvContent)));
        return null;
    }

    @Override
    public final void initData(Bundle bundle) {
        String mine_title = getString(R.string.mine_title);
        this.titleBar.h(mine_title);
        this.titleBar.setTitleColor(getColor(R.color.mine_text_primary));
        this.titleBar.a();

        String connectionStateMsg = getString(R.string.mine_debug_content, ConnectionState.Stopped);

        ((MineBinding) this.binding).tvContent.setText(connectionStateMsg);
    }

    @Override
    public final void loadData() {
    }
}
