/*
 * Shows the details of one order from the catalog's mock orders as a column of text rows. The
 * order is picked by the "order_id" intent extra. When the extra is missing, blank or matches no
 * order, the first mock order is shown instead. initData clears the container and adds six rows,
 * each built by createInfoRow, so the rows always appear in the same order.
 */
package com.at.welnonix.member.subscription;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.at.arknetprod2.R;

import java.util.Date;
import java.util.List;

import unnamed.ActivityMemberOrderDetailBinding;
import unnamed.BaseActivity;
import unnamed.MemberOrder;
import unnamed.ProductCatalog;
import unnamed.StatusBarUtils;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBindings;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import androidx.viewbinding.ViewBinding;

public final class MemberOrderDetailActivity extends BaseActivity {

    @Override
    public final ViewBinding createBinding() {
        // The id variable follows the lookup in progress, so the failure message names whichever
        // required view was missing.
        View view = getLayoutInflater().inflate(R.layout.activity_member_order_detail, null, false);
        int id = R.id.detailList;
        LinearLayout detailList = (LinearLayout) ViewBindings.findChildViewById(view, R.id.detailList);
        if (detailList != null) {
            id = R.id.title_bar;
            View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
            if (titleBarView != null) {
                return new ActivityMemberOrderDetailBinding((ConstraintLayout) view, detailList, titleBarView);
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
        titleBar.setTitle(getString(R.string.member_order_detail_title));
        titleBar.setTitleColor(getColor(R.color.member_text_primary));
        titleBar.addBackButton();

        List plans = ProductCatalog.PLANS;

        String orderId = getIntent().getStringExtra("order_id");
        MemberOrder order = null;
        // A null or whitespace-only id skips the search and goes straight to the fallback.
        if (orderId != null && !StringsKt.isBlank(orderId)) {
            for (Object item : ProductCatalog.getMockOrders()) {
                // Matching is exact and case-sensitive, and the first equal orderId wins.
                if (((MemberOrder) item).orderId.equals(orderId)) {
                    order = (MemberOrder) item;
                    break;
                }
            }
        }
        if (order == null) {
            // CollectionsKt.first throws NoSuchElementException if getMockOrders returns an empty
            // list.
            order = (MemberOrder) CollectionsKt.first(ProductCatalog.getMockOrders());
        }

        ViewGroup container = ((ActivityMemberOrderDetailBinding) binding).detailList;
        // Clearing first keeps the rows from piling up if initData runs again on the same view.
        container.removeAllViews();

        container.addView(createInfoRow(getString(R.string.member_product_name), order.productName));
        container.addView(createInfoRow(getString(R.string.member_order_no), order.orderId));
        // createTime and payTime are passed to Date as millisecond timestamps and formatted with
        // the catalog's shared date format.
        container.addView(createInfoRow(getString(R.string.member_create_time), ProductCatalog.DATE_FORMAT.format(new Date(order.createTime))));
        container.addView(createInfoRow(getString(R.string.member_pay_time), ProductCatalog.DATE_FORMAT.format(new Date(order.payTime))));
        container.addView(createInfoRow(getString(R.string.member_pay_method), order.payMethod));
        container.addView(createInfoRow(getString(R.string.member_pay_amount), ProductCatalog.formatPrice(order.amount)));
    }

    @Override
    public final void loadData() {
    }

    /**
     * Creates one label-and-value row as a single TextView rather than separate views.
     */
    public final TextView createInfoRow(String label, String value) {
        TextView tv = new TextView(this);
        // A fixed run of spaces separates label and value, so alignment depends on text length
        // instead of on the layout.
        String line = label + "                                      " + value;
        tv.setText(line);
        tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
        tv.setTextColor(getColor(R.color.member_text_primary));
        // setTextSize(float) uses scaled pixels, so 13 follows the user's font-size setting.
        tv.setTextSize(13);
        // Converts 30dp to pixels, rounding to the nearest pixel: at density 2.75, 30 × 2.75 + 0.5
        // = 83.0, which gives 83 px.
        int h = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        return tv;
    }
}
