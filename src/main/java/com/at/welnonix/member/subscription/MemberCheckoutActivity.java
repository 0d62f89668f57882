/*
 * Builds a checkout screen for the catalog's default product and a fixed list of four payment
 * methods. It also lets the user pick one of those methods. The base class is expected to call
 * createBinding first and then initData, because initData reads the binding and the titleBar that
 * come from it. initData fills the price, name, order number and time. It loads the adapter and
 * moves the selection to the card entry, recording that entry's name in selectedPayMethod. The
 * cancel and pay buttons are then handed to listeners that receive this activity.
 */
package com.at.welnonix.member.subscription;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import unnamed.ActivityMemberCheckoutBinding;
import unnamed.BaseActivity;
import unnamed.CheckoutClickListener;
import unnamed.MemberProduct;
import unnamed.PayMethodAdapter;
import unnamed.PayMethodItem;
import unnamed.ProductCatalog;
import unnamed.ResultHandler;
import unnamed.StatusBarUtils;
import unnamed.Preconditions;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import androidx.viewbinding.ViewBinding;

public final class MemberCheckoutActivity extends BaseActivity {

    public static final int STABILITY = 0;
    /**
     * Created in initData; its items list and selectedIndex are modified directly from this class
     * rather than through adapter methods.
     */
    public PayMethodAdapter payAdapter;
    /**
     * Empty until initData runs; afterwards it holds the name of the entry selected by default
     * (the card entry with the list built below).
     */
    public String selectedPayMethod = "";

    @Override
    public final ViewBinding createBinding() {
        // Walks the required child views in a fixed order; id always holds the view being checked,
        // so on a miss the message below names the first missing one.
        View view = getLayoutInflater().inflate(R.layout.activity_member_checkout, null, false);
        int id = R.id.bottomBar;
        // bottomBar must exist but is not passed to the binding; only its presence is checked.
        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.bottomBar) != null) {
            id = R.id.btnCancel;
            TextView btnCancel = (TextView) ViewBindings.findChildViewById(view, R.id.btnCancel);
            if (btnCancel != null) {
                id = R.id.btnPay;
                TextView btnPay = (TextView) ViewBindings.findChildViewById(view, R.id.btnPay);
                if (btnPay != null) {
                    id = R.id.payList;
                    RecyclerView payList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.payList);
                    if (payList != null) {
                        id = R.id.title_bar;
                        View titleBarView = ViewBindings.findChildViewById(view, R.id.title_bar);
                        if (titleBarView != null) {
                            id = R.id.tvAmountTop;
                            TextView tvAmountTop = (TextView) ViewBindings.findChildViewById(view, R.id.tvAmountTop);
                            if (tvAmountTop != null) {
                                id = R.id.tvCreateTimeValue;
                                TextView tvCreateTimeValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvCreateTimeValue);
                                if (tvCreateTimeValue != null) {
                                    id = R.id.tvNeedPay;
                                    TextView tvNeedPay = (TextView) ViewBindings.findChildViewById(view, R.id.tvNeedPay);
                                    if (tvNeedPay != null) {
                                        id = R.id.tvOrderNoValue;
                                        TextView tvOrderNoValue = (TextView) ViewBindings.findChildViewById(view, R.id.tvOrderNoValue);
                                        if (tvOrderNoValue != null) {
                                            id = R.id.tvProductName;
                                            TextView tvProductName = (TextView) ViewBindings.findChildViewById(view, R.id.tvProductName);
                                            if (tvProductName != null) {
                                                return new ActivityMemberCheckoutBinding((ConstraintLayout) view,
                                                        btnCancel, btnPay, payList, titleBarView, tvAmountTop,
                                                        tvCreateTimeValue, tvNeedPay, tvOrderNoValue, tvProductName);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the return after it is never used to build a
        // usable binding.
        Preconditions.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @Override
    public final void setupWindow() {
        // The base window setup runs first, then the light status bar style is applied on top of
        // it.
        super.setupWindow();
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.member_checkout_title));
        titleBar.setTitleColor(getColor(R.color.member_text_primary));
        titleBar.addBackButton();

        // The adapter is constructed with a ResultHandler that holds this activity.
        payAdapter = new PayMethodAdapter(new ResultHandler(8, this));
        ((ActivityMemberCheckoutBinding) binding).payList.setAdapter(payAdapter);
        ((ActivityMemberCheckoutBinding) binding).payList.setHasFixedSize(true);

        MemberProduct product = ProductCatalog.DEFAULT_PRODUCT;
        ((ActivityMemberCheckoutBinding) binding).tvAmountTop.setText(ProductCatalog.formatPrice(product.price));
        ((ActivityMemberCheckoutBinding) binding).tvProductName.setText(product.name);

        // One Date feeds both fields so the order number and the shown creation time always agree.
        Date now = new Date();
        ((ActivityMemberCheckoutBinding) binding).tvOrderNoValue.setText(
                new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US)
                        .format(now)
        );
        ((ActivityMemberCheckoutBinding) binding).tvCreateTimeValue.setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                        .format(now)
        );

        // 支付方式（固定列表）
        ((ActivityMemberCheckoutBinding) binding).tvNeedPay.setText(
                getString(R.string.member_need_pay) + " " + ProductCatalog.formatPrice(product.price)
        );
        // Each entry gets a display name, a description and a one-character tag; the card entry's
        // name is built from the same string resource the search below compares against.
        List<PayMethodItem> items = CollectionsKt.listOf(new PayMethodItem[]{
                new PayMethodItem(Objects.requireNonNull(getString(R.string.member_wechat_pay)), Objects.requireNonNull(getString(R.string.member_wechat_pay_desc)), "\u5fae"),
                new PayMethodItem(Objects.requireNonNull(getString(R.string.member_alipay_pay)), Objects.requireNonNull(getString(R.string.member_alipay_pay_desc)), "\u652f"),
                new PayMethodItem(Objects.requireNonNull(getString(R.string.member_card_pay)), Objects.requireNonNull(getString(R.string.member_card_pay_desc)), "\u5361"),
                new PayMethodItem(Objects.requireNonNull(getString(R.string.member_combo_pay)), Objects.requireNonNull(getString(R.string.member_combo_pay_desc)), "\u7ec4")
        });

        // Replaces any earlier contents and resets the selection to the first item before a full
        // refresh.
        payAdapter.items.clear();
        payAdapter.items.addAll(items);
        payAdapter.selectedIndex = 0;
        payAdapter.notifyDataSetChanged();
        // 银行卡默认选中
        int defaultIndex = -1;
        // Finds the card entry by exact name match; with this list it stops at index 2.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name.equals(getString(R.string.member_card_pay))) {
                defaultIndex = i;
                break;
            }
        }
        // If no name matched, the selection falls back to the first entry.
        if (defaultIndex < 0) defaultIndex = 0;
        // Trace with this list: defaultIndex is 2 and selectedIndex is 0, so the branch runs; the
        // bounds checks keep a bad index from reaching the adapter.
        if (defaultIndex != payAdapter.selectedIndex && defaultIndex >= 0 && defaultIndex < payAdapter.items.size()) {
            int previousIndex = payAdapter.selectedIndex;
            payAdapter.selectedIndex = defaultIndex;
            // Only the old and new rows are redrawn, here rows 0 and 2, instead of refreshing the
            // whole list again.
            payAdapter.notifyItemChanged(previousIndex);
            payAdapter.notifyItemChanged(defaultIndex);
        }
        // Reads from items, which matches the adapter contents, so the stored name is the
        // highlighted one.
        selectedPayMethod = items.get(defaultIndex).name;

        ((ActivityMemberCheckoutBinding) binding).btnCancel.setOnClickListener(new CheckoutClickListener(this, 0));
        ((ActivityMemberCheckoutBinding) binding).btnPay.setOnClickListener(new CheckoutClickListener(this, 1));
    }

    /**
     * Nothing is fetched here; initData fills every field from ProductCatalog data.
     */
    @Override
    public final void loadData() {
    }
}
