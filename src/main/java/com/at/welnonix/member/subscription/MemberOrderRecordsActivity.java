/*
 * Lists every mock order from the catalog as a tappable row in a vertical container. Each row
 * shows an icon chosen from the order's payment method text, plus the method, the creation time
 * and the amount. Each row's click goes to an ItemClickListener built with that order and this
 * activity. A 1dp divider is placed between consecutive rows, so N orders produce N - 1 dividers.
 */
package com.at.welnonix.member.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.at.arknetprod2.R;

import java.util.Date;
import java.util.List;

import unnamed.ActivityMemberOrderRecordsBinding;
import unnamed.BaseActivity;
import unnamed.ItemClickListener;
import unnamed.MemberOrder;
import unnamed.ProductCatalog;
import unnamed.StatusBarUtils;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBindings;
import kotlin.text.StringsKt;
import androidx.viewbinding.ViewBinding;

public final class MemberOrderRecordsActivity extends BaseActivity {

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_member_order_records, null, false);
        int id = R.id.orderList;
        // orderList and title_bar are kept in the binding; the two month views below are only
        // required to exist.
        LinearLayout orderList = (LinearLayout) ViewBindings.findChildViewById(view, R.id.orderList);
        if (orderList != null) {
            id = R.id.title_bar;
            View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
            if (titleBarView != null) {
                id = R.id.tvMonthFilter;
                if ((TextView) ViewBindings.findChildViewById(view, R.id.tvMonthFilter) != null) {
                    id = R.id.tvMonthSpend;
                    if ((TextView) ViewBindings.findChildViewById(view, R.id.tvMonthSpend) != null) {
                        return new ActivityMemberOrderRecordsBinding((ConstraintLayout) view, orderList, titleBarView);
                    }
                }
            }
        }
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.member_order_records));
        titleBar.setTitleColor(getColor(R.color.member_text_primary));
        titleBar.addBackButton();

        ViewGroup container = ((ActivityMemberOrderRecordsBinding) binding).orderList;
        // Removes earlier rows so a repeated initData does not duplicate the list.
        container.removeAllViews();

        List<MemberOrder> orders = ProductCatalog.getMockOrders();
        for (int i = 0; i < orders.size(); i++) {
            MemberOrder order = orders.get(i);
            // With a null parent, the item root's layout_ attributes from its XML are not applied,
            // and addView gives it the container's default layout params.
            View item = LayoutInflater.from(this).inflate(R.layout.item_member_order_record, null);
            ImageView ivIcon = item.findViewById(R.id.ivIcon);
            TextView tvName = item.findViewById(R.id.tvName);
            TextView tvTime = item.findViewById(R.id.tvTime);
            TextView tvAmount = item.findViewById(R.id.tvAmount);

            // The payment method string drives both the icon and the name text.
            String pm = order.payMethod;
            int iconRes;
            // The substrings are tested in a fixed order with case-sensitive matching, and the
            // first hit decides the icon.
            if (StringsKt.contains(pm, "\u5fae\u4fe1", false)) {
                iconRes = R.drawable.ic_pay_wechat;
            } else if (StringsKt.contains(pm, "\u652f\u4ed8\u5b9d", false)) {
                iconRes = R.drawable.ic_pay_alipay;
            } else if (StringsKt.contains(pm, "\u5361", false)) {
                iconRes = R.drawable.ic_pay_bank;
            } else if (StringsKt.contains(pm, "\u7ec4\u5408", false)) {
                iconRes = R.drawable.ic_pay_combo;
            } else {
                // Text matching none of the substrings gets the same drawable as the third case.
                iconRes = R.drawable.ic_pay_bank;
            }
            ivIcon.setImageResource(iconRes);

            // The row's name line shows the payment method, not the product name.
            tvName.setText(pm);
            tvTime.setText(ProductCatalog.DATE_FORMAT.format(new Date(order.createTime)));
            tvAmount.setText(ProductCatalog.formatPrice(order.amount));

            // Each row gets its own listener that holds that row's order.
            item.setOnClickListener(new ItemClickListener(order, this));
            container.addView(item);

            // Skips the divider after the last row: with 3 orders, i = 0 and i = 1 add dividers
            // and i = 2 does not.
            if (i < orders.size() - 1) {
                View divider = new View(this);
                // 1dp rounded to the nearest pixel: at density 3.0, 3 + 0.5 truncates to 3 px.
                int h = (int) (1 * getResources().getDisplayMetrics().density + 0.5f);
                divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
                divider.setBackgroundColor(getColor(R.color.member_divider));
                container.addView(divider);
            }
        }
    }

    /**
     * Nothing is fetched here; the list is built entirely in initData from getMockOrders.
     */
    @Override
    public final void loadData() {
    }
}
