/*
 * Drives the membership screens under Robolectric and checks what each one shows and which
 * activity each click starts. One test opens the home screen on its third tab and clicks the pro
 * banner; the others build the member centre, checkout, order records and order detail activities
 * directly. Before every test the catalogue's default product is reset to the first plan, because
 * switching the member centre to its traffic tab replaces it and the checkout reads it. Each test
 * step reads the started Intent from the shadow of the activity that was clicked. The
 * order-records test forwards that Intent's extras into the detail screen, so both screens see the
 * same order id.
 */
package com.at.welnonix.member

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.at.arknetprod2.R
import com.at.welnonix.member.subscription.MemberCheckoutActivity
import com.at.welnonix.member.subscription.MemberOrderDetailActivity
import com.at.welnonix.member.subscription.MemberOrderRecordsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ActivityMemberCheckoutBinding
import unnamed.ActivityMemberOrderDetailBinding
import unnamed.ActivityMemberOrderRecordsBinding
import unnamed.MemberBinding
import unnamed.MineFragment
import com.at.welnonix.main.ui.main.MainHomeActivity
import unnamed.ProductCatalog
import org.junit.Rule
import unnamed.AppIsolation

/** The membership jobs: member centre, checkout, order records and detail. */
@RunWith(RobolectricTestRunner::class)
class MemberJobsTest {
    @get:Rule val isolation = AppIsolation()

    @Before
    fun setUp() {
        // The reset matters because memberCentreSwitchesTabsAndOpensCheckoutAndRecords leaves the
        // default on the 5GB traffic plan, and the checkout test expects the first plan's name and
        // price.
        ProductCatalog.DEFAULT_PRODUCT = ProductCatalog.PLANS[0] as unnamed.MemberProduct
    }

    @Test
    fun theMineTabsProBannerOpensTheMemberCentre() {
        // The extra value 2 opens the home screen with its tab at index 2 selected, which the cast
        // of currentFragment to MineFragment below depends on.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainHomeActivity::class.java).putExtra("extra_initial_tab", 2)
        val home = Robolectric.buildActivity(MainHomeActivity::class.java, intent).setup().get()
        (home.currentFragment as MineFragment).requireView().findViewById<android.view.View>(R.id.proBanner)!!.performClick()
        // nextStartedActivity takes the most recent start recorded by the shadow, so this reads
        // the Intent that the banner click issued.
        assertEquals(MemberActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun memberCentreSwitchesTabsAndOpensCheckoutAndRecords() {
        val activity = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        val binding = activity.binding as MemberBinding
        // Before any tab switch the product list holds 3 items and the benefit list holds 6.
        assertEquals(3, activity.productAdapter.itemCount)
        assertEquals(6, activity.benefitAdapter.itemCount)

        binding.tabTraffic.performClick()
        // The list adapter works out the change off the main thread, then posts it.
        for (i in 0 until 200) {
            // Each pass runs the work posted to the main looper and then sleeps 10 ms. The loop
            // stops as soon as the list reaches 4 items, or after 200 passes, which is about 2 s
            // of sleeping.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            if (activity.productAdapter.itemCount == 4) break
            Thread.sleep(10)
        }
        assertEquals(4, activity.productAdapter.itemCount)
        // Switching to the traffic tab also moves the default product to the 5GB plan and hides
        // the benefits block.
        assertEquals("5GB", ProductCatalog.DEFAULT_PRODUCT.name)
        assertEquals(android.view.View.GONE, binding.benefitsBlock.visibility)

        binding.btnBuy.performClick()
        // Each nextStartedActivity call consumes one started Intent, so the second check sees the
        // records screen rather than the checkout again.
        assertEquals(MemberCheckoutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<android.view.View>(R.id.btnRecords)!!.performClick()
        assertEquals(MemberOrderRecordsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun checkoutPaysWithCardByDefaultAndShowsUnpaid() {
        val activity = Robolectric.buildActivity(MemberCheckoutActivity::class.java).setup().get()
        val binding = activity.binding as ActivityMemberCheckoutBinding
        // With the default product reset to PLANS[0], the checkout shows that plan's name and
        // price.
        assertEquals("包月", binding.tvProductName.text.toString())
        assertEquals("¥9.9", binding.tvAmountTop.text.toString())
        assertEquals(4, activity.payAdapter.itemCount)
        // Of the four pay methods, the one at index 2 is preselected, and its name is what
        // selectedPayMethod holds.
        assertEquals(2, activity.payAdapter.selectedIndex)
        assertEquals("银行卡支付", activity.selectedPayMethod)
        // Only the length of the order number, 17 characters, is checked.
        assertEquals(17, binding.tvOrderNoValue.text.length)

        // Paying only shows the unpaid toast and leaves the screen open; it is the cancel button
        // that finishes the screen.
        binding.btnPay.performClick()
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        binding.btnCancel.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tappingAnotherPayMethodSelectsIt() {
        val activity = Robolectric.buildActivity(MemberCheckoutActivity::class.java).setup().get()
        val list = (activity.binding as ActivityMemberCheckoutBinding).payList
        // A RecyclerView has no view holders until it is measured and laid out, so the list is
        // given a 1080 by 1920 frame by hand first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The row's tap goes to ResultHandler kind 8: the tapped method becomes the one paid with.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(0, activity.payAdapter.selectedIndex)
        // After the tap, selectedPayMethod equals the name of the row that was tapped.
        assertEquals(activity.payAdapter.items[0].name, activity.selectedPayMethod)
    }

    @Test
    fun orderRecordsListOrdersAndOpenTheDetail() {
        val records = Robolectric.buildActivity(MemberOrderRecordsActivity::class.java).setup().get()
        val list = (records.binding as ActivityMemberOrderRecordsBinding).orderList
        // Three orders with a divider between each two.
        assertEquals(5, list.childCount)
        val order = ProductCatalog.getMockOrders()[1] as unnamed.MemberOrder
        // Children 0, 2 and 4 are orders and 1 and 3 are dividers, so child 2 is the second order,
        // getMockOrders()[1].
        list.getChildAt(2).performClick()
        val intent = shadowOf(records).nextStartedActivity
        assertEquals(order.orderId, intent.getStringExtra("order_id"))

        // The extras of the started Intent, including order_id, are copied into a fresh Intent for
        // the detail screen.
        val detail = Robolectric.buildActivity(MemberOrderDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MemberOrderDetailActivity::class.java).putExtras(intent)).setup().get()
        val rows = (detail.binding as ActivityMemberOrderDetailBinding).detailList
        // The detail list shows 6 rows, and the text of the second row ends with the order id.
        assertEquals(6, rows.childCount)
        assertTrue((rows.getChildAt(1) as TextView).text.toString().endsWith(order.orderId))
    }
}
