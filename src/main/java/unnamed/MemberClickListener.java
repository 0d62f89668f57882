/*
 * Handles clicks on the member screen, with the action chosen by the type code given at
 * construction. Type 0 switches the activity to the plan tab and type 1 to the traffic tab; each
 * of these resets the shared ProductCatalog.DEFAULT_PRODUCT to the first entry of that tab's list
 * and then redraws the tabs. Type 2 opens the checkout route, and any other type opens the order
 * records route. Every action first has to pass the listener's own ClickGuard, and both routes
 * also need Router to be initialized first.
 */
package unnamed;

import android.view.View;

import com.at.welnonix.member.MemberActivity;

import kotlin.collections.CollectionsKt;

public final class MemberClickListener implements View.OnClickListener {
    public final int type;
    public final ClickGuard clickGuard;
    public final MemberActivity activity;

    /**
     * Every branch creates a fresh ClickGuard, so each listener instance has its own guard
     * whatever its type; type 0 takes the default branch.
     */
    public MemberClickListener(MemberActivity activity, int type) {
        this.type = type;
        this.activity = activity;
        switch (type) {
            case 1:
                this.clickGuard = new ClickGuard();
                break;
            case 2:
                this.clickGuard = new ClickGuard();
                break;
            case 3:
                this.clickGuard = new ClickGuard();
                break;
            default:
                this.clickGuard = new ClickGuard();
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MemberActivity memberActivity = this.activity;
                // The guard is checked before the tab comparison, so a click on the already
                // selected tab still goes through allowClick but changes nothing.
                if (this.clickGuard.allowClick() && memberActivity.tab != MemberTab.PLAN) {
                    memberActivity.tab = MemberTab.PLAN;
                    MemberProduct memberProduct = (MemberProduct) CollectionsKt.firstOrNull(ProductCatalog.PLANS);
                    // getClass() throws NullPointerException if firstOrNull returns null, so
                    // DEFAULT_PRODUCT (the product checkout takes) is never set to null here.
                    memberProduct.getClass();
                    ProductCatalog.DEFAULT_PRODUCT = memberProduct;
                    // Runs after both the tab and the default product are set, so the redraw sees
                    // the new selection.
                    memberActivity.updateTabs();
                    return;
                }
                return;
            case 1:
                MemberActivity memberActivity2 = this.activity;
                if (this.clickGuard.allowClick() && memberActivity2.tab != MemberTab.TRAFFIC) {
                    memberActivity2.tab = MemberTab.TRAFFIC;
                    MemberProduct memberProduct2 = (MemberProduct) CollectionsKt.firstOrNull(ProductCatalog.TRAFFIC_PACKAGES);
                    // As in the plan branch, this fails with NullPointerException when
                    // TRAFFIC_PACKAGES is empty, before the default product is replaced.
                    memberProduct2.getClass();
                    ProductCatalog.DEFAULT_PRODUCT = memberProduct2;
                    memberActivity2.updateTabs();
                    return;
                }
                return;
            case 2:
                navigateToCheckout(view);
                return;
            default:
                MemberActivity memberActivity3 = this.activity;
                if (this.clickGuard.allowClick()) {
                    // Without prior initialization the click only logs a message and does not
                    // navigate.
                    if (!Router.initialized) {
                        Logger2.log("Router::Init::Invoke init(context) first!");
                        return;
                    } else {
                        // Lazily create the router singleton (double-checked locking)
                        if (Router.instance == null) {
                            synchronized (Router.class) {
                                if (Router.instance == null) {
                                    Router.instance = new Router();
                                }
                            }
                        }
                        // The instance has been created above if it was missing, so the getClass
                        // check that follows does not throw here.
                        Router router = Router.instance;
                        router.getClass();
                        RoutePostcard.navigateWithContext(Router.build("/member/order/records"), memberActivity3, 2);
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Follows the same steps as the order-records branch: the guard first, then the Router
     * initialization check, then lazy creation of the instance, then navigation with the activity
     * and 2.
     */
    private final void navigateToCheckout(View view) {
        if (!this.clickGuard.allowClick()) {
            return;
        }
        if (!Router.initialized) {
            Logger2.log("Router::Init::Invoke init(context) first!");
            return;
        }
        // Lazily create the router singleton (double-checked locking)
        if (Router.instance == null) {
            synchronized (Router.class) {
                if (Router.instance == null) {
                    Router.instance = new Router();
                }
            }
        }
        Router router = Router.instance;
        router.getClass();
        RoutePostcard.navigateWithContext(Router.build("/member/checkout"), this.activity, 2);
    }
}
