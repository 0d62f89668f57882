/*
 * Builds the membership screen. createBinding inflates the layout and checks every required child
 * view. initData autowires launch arguments, styles the title bar, attaches both list adapters and
 * the click handlers, then renders the current tab. updateTabs derives everything from the tab
 * field. It restyles the two segment tabs, shows either the benefits block or the traffic title,
 * and swaps the shared product list between two catalog lists. The benefit list is filled only on
 * the plan tab.
 */
package com.at.welnonix.member;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.at.arknetprod2.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

import unnamed.BaseActivity;
import unnamed.StatusBarUtils;

import unnamed.MemberBenefitAdapter;
import unnamed.MemberProductAdapter;
import unnamed.Logger2;
import unnamed.MemberBinding;
import unnamed.MemberClickListener;
import unnamed.MemberTab;
import unnamed.Preconditions;
import unnamed.ProductCatalog;
import unnamed.Router;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


/**
 * 会员中心页面Activity
 */
public final class MemberActivity extends BaseActivity {

    /**
     * Overwritten from the "is_vip" intent extra by Router.autowire in initData; it stays false
     * when the extra is absent.
     */
    public boolean isVip = false;

    /**
     * Read by updateTabs; starting on PLAN makes the first render show plans and benefits.
     */
    public MemberTab tab = MemberTab.PLAN;

    public final MemberBenefitAdapter benefitAdapter = new MemberBenefitAdapter();
    public final MemberProductAdapter productAdapter = new MemberProductAdapter(this);

    @Override
    public final ViewBinding createBinding() {
        View rootView = getLayoutInflater().inflate(R.layout.member_activity, null, false);

        // id always holds the last identifier looked up, so after a break out of the labelled
        // block it names exactly the view that was missing.
        int id;
        missingId:
        {
            id = R.id.benefitList;
            RecyclerView benefitList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (benefitList == null)
                break missingId;

            id = R.id.benefitsBlock;
            LinearLayout benefitsBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (benefitsBlock == null)
                break missingId;

            id = R.id.btnBuy;
            TextView btnBuy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnBuy == null)
                break missingId;

            id = R.id.content;
            LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null)
                break missingId;

            id = R.id.productList;
            RecyclerView productList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (productList == null)
                break missingId;

            // The inflated root itself is cast, so the layout's top element has to stay a
            // ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) rootView;

            // The scroll view, segment group and both notice texts are only checked for presence;
            // they are not passed into MemberBinding.
            id = R.id.scrollView;
            if ((ScrollView) ViewBindings.findChildViewById(rootView, id) == null)
                break missingId;

            id = R.id.segmentGroup;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null)
                break missingId;

            id = R.id.tabPlan;
            TextView tabPlan = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabPlan == null)
                break missingId;

            id = R.id.tabTraffic;
            TextView tabTraffic = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tabTraffic == null)
                break missingId;

            id = R.id.title_bar;
            View titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null)
                break missingId;

            id = R.id.tvNoticeOne;
            if ((TextView) ViewBindings.findChildViewById(rootView, id) == null)
                break missingId;

            id = R.id.tvNoticeTwo;
            if ((TextView) ViewBindings.findChildViewById(rootView, id) == null)
                break missingId;

            id = R.id.tvTrafficTitle;
            TextView tvTrafficTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTrafficTitle == null)
                break missingId;

            return new MemberBinding(
                root,
                benefitList,
                benefitsBlock,
                btnBuy,
                content,
                productList,
                tabPlan,
                tabTraffic,
                titleBarView,
                tvTrafficTitle
            );
        }

        // Reached only through a break; the message carries the resource name of the missing id,
        // for example the tvTrafficTitle entry when only that view is absent.
        Preconditions
            .throwNullPointer(
                "Missing required view with ID: ".concat(
                    rootView
                        .getResources()
                        .getResourceName(id)
                )
            );
        return null;
    }

    @Override
    public final void setupWindow() {
        super.setupWindow();

        // Passing false asks for a non-light status bar, in line with the white title and back
        // icon set in initData.
        StatusBarUtils.setLightStatusBar(this, false);
    }

    @Override
    public final void initData(Bundle savedInstanceState) {
        // 确认路由已初始化
        if (Router.initialized) {
            if (Router.instance == null) {
                synchronized (Router.class) {
                    if (Router.instance == null) {
                        Router.instance = new Router();
                    }
                }
            }

            // Fills isVip from the intent through the generated autowired class before any views
            // are configured.
            Router.autowire(this);

            titleBar.setTitle(getString(R.string.member_title));
            titleBar.setTitleColor(getColor(R.color.white));

            // The back button icon is tinted white to match the white title text.
            var color = getColor(R.color.white);
            var searchBtn = titleBar.addBackButton();
            searchBtn.setColorFilter(color);

            // 配置订单记录按钮
            titleBar.addImageButton(R.drawable.ic_order_records_light, R.id.btnRecords);

            MemberBinding memberBinding = (MemberBinding) binding;
            RecyclerView benefitList = memberBinding.benefitList;
            // CHANGING transitions let the content container animate its own size changes when
            // updateTabs shows or hides the benefits block and traffic title; getLayoutTransition
            // returns null when the layout defines none, hence the check.
            LayoutTransition layoutTransition = memberBinding.content.getLayoutTransition();
            if (layoutTransition != null) {
                layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
            }
            benefitList.setAdapter(benefitAdapter);
            memberBinding.productList.setAdapter(productAdapter);
            // The benefit list does not take part in nested scrolling with its parent views.
            benefitList.setNestedScrollingEnabled(false);

            // 设置标签点击事件监听
            memberBinding.tabPlan.setOnClickListener(new MemberClickListener(this, 0));
            // Every listener receives this activity and its own index, 0 to 3, for the plan tab,
            // traffic tab, buy button and records button.
            memberBinding.tabTraffic.setOnClickListener(new MemberClickListener(this, 1));

            // 设置购买按钮点击事件监听
            memberBinding.btnBuy.setOnClickListener(new MemberClickListener(this, 2));

            // 查找并设置订单记录按钮点击事件监听
            var btnRecords = findViewById(R.id.btnRecords);

            // The records button is added to the title bar at runtime, so it is looked up by id
            // and wired only when found.
            if (btnRecords != null) {
                btnRecords.setOnClickListener(new MemberClickListener(this, 3));
            }

            // 更新标签状态和内容显示
            updateTabs();
            return;
        }

        // Without an initialized router the whole setup is skipped, leaving the screen without
        // adapters or listeners.
        Logger2.error("Router::Init::Invoke init(context) first!");
    }

    @Override
    public final void loadData() {

    }

    /**
     * 更新标签状态和相关内容显示
     */
    public final void updateTabs() {
        MemberBinding memberBinding = (MemberBinding) binding;
        TextView tabTraffic = memberBinding.tabTraffic;
        TextView tabPlan = memberBinding.tabPlan;
        // Trace for tab PLAN: selectPlan is true. The plan tab gets the selected background and
        // primary text, while the traffic tab loses its background and turns white. benefitsBlock
        // shows, tvTrafficTitle is gone, and the products come from ProductCatalog.PLANS. Any
        // other tab inverts every choice and uses TRAFFIC_PACKAGES.
        boolean selectPlan = tab.equals(MemberTab.PLAN);
        // A background resource of 0 clears the drawable, so only one tab shows the selected
        // segment at a time.
        tabPlan.setBackgroundResource(selectPlan ? R.drawable.member_segment_selected : 0);
        tabTraffic.setBackgroundResource(selectPlan ? 0 : R.drawable.member_segment_selected);
        tabPlan.setTextColor(
            getColor(
                selectPlan ? R.color.member_text_primary : R.color.white
            )
        );
        tabTraffic.setTextColor(
            getColor(
                selectPlan ? R.color.white : R.color.member_text_primary
            )
        );
        memberBinding.benefitsBlock.setVisibility(selectPlan ? View.VISIBLE : View.GONE);
        memberBinding.tvTrafficTitle.setVisibility(selectPlan ? View.GONE : View.VISIBLE);

        // 根据选中标签显示相应的权益和产品列表
        if (selectPlan) {
            var benefitNotes = CollectionsKt.listOf(new String[]{
                "极速专线连接",
                "无限流量使用",
                "支持5台设备",
                "全平台通用",
                "专属客服支持",
                "更低延迟体验"
            });
            // The benefit list is refreshed only on the plan tab. On the traffic tab its block is
            // hidden, so it keeps the last submitted notes.
            benefitAdapter.submitList(benefitNotes);
        }

        List products = selectPlan ? ProductCatalog.PLANS : ProductCatalog.TRAFFIC_PACKAGES;
        productAdapter.submitList(CollectionsKt.toList(products));
    }

}
