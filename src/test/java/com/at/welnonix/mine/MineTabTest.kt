/*
 * Tests the mine tab and the screens reached from it against StandInServer. setUp points
 * AppNetwork at one relay, resets AuthRoutes and MineRoutes, resolves the base URL and turns the
 * login slide captcha off; tearDown turns it back on and logs out. logIn registers an account,
 * logs it in through the API and saves it in UserSessionManager without using the login screen.
 * deviceList adds a second device by changing ANDROID_ID between logins. Screens are built with
 * Robolectric and polled with a waitFor that advances the main looper. RecyclerViews are measured
 * and laid out by hand at 1080×1920 before their view holders are read.
 */
package com.at.welnonix.mine

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.at.arknetprod2.R
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.CaptchaData
import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.entity.auth.RegisterRequest
import com.at.welnonix.mine.entity.auth.SendVerificationCodeRequest
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.ui.device.DeviceListActivity
import com.at.welnonix.mine.ui.iconmask.IconMaskActivity
import com.at.welnonix.mine.ui.login.LoginActivity
import com.at.welnonix.mine.ui.settings.FriendInviteCodeActivity
import com.at.welnonix.mine.ui.settings.LinePreferenceActivity
import com.at.welnonix.mine.ui.settings.SettingsActivity
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AuthRoutes
import standin.MineRoutes
import standin.StandInServer
import unnamed.AppNetwork
import unnamed.BaseUrlManager
import unnamed.DeviceItemBinding
import unnamed.DeviceListAdapter
import unnamed.IconAdapter
import unnamed.IconMaskBinding
import unnamed.IconMaskType
import unnamed.LayoutViewHolder
import unnamed.PrefsHolder
import unnamed.StartupTaskCoroutine
import unnamed.SessionRestoreTask
import com.at.welnonix.app.ArkApplication
import com.at.welnonix.mine.entity.auth.BillingPolicyData
import com.squareup.moshi.Moshi
import unnamed.InitSuccessResult
import unnamed.InviteCodeBinding
import unnamed.MenuType
import unnamed.MineFragment
import unnamed.MineMenuAdapter
import unnamed.SettingsBinding
import unnamed.UserSessionManager
import org.junit.Rule
import unnamed.AppIsolation

/**
 * The mine tab from the main screen (header from the billing policy, menu, log in when logged
 * out) and the settings screen's rows, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @get:Rule val isolation = AppIsolation()

    /**
     * A getter, so it reads the singleton on each use.
     */
    private val session get() = UserSessionManager.instance

    @Before
    fun setUp() {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        AuthRoutes.get().reset()
        MineRoutes.get().reset()
        // ensureBaseUrl is a suspend function, hence runBlocking; setup fails unless the result is
        // a success.
        assertTrue(runBlocking { BaseUrlManager.ensureBaseUrl(null, "mobile", false) } is InitSuccessResult)
        // the login without the slide captcha, whose dialog waits
        loginCaptcha()["sliderCaptchaEnabled"] = false
    }

    /**
     * Looked up on each call. The map returned is the one the server serves, so writes to it take
     * effect at once.
     */
    @Suppress("UNCHECKED_CAST")
    private fun loginCaptcha() = (StandInServer.get().data["initialization"] as MutableMap<String, Any?>)["loginCaptcha"] as MutableMap<String, Any?>

    @After
    fun tearDown() {
        loginCaptcha()["sliderCaptchaEnabled"] = true
        session.logout()
    }

    /**
     * Up to 500 rounds of 50 ms of looper time plus a 20 ms sleep, about 35 s of real time. A
     * timeout throws an AssertionError that names what was awaited.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(500) {
            // the header's flows debounce on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** An account registered on the stand-in and logged in through the API, as the login screen does. */
    private fun logIn(email: String) = runBlocking {
        val captcha: CaptchaData = apiService().getCaptcha().data!!
        val image = ImageIO.read(ByteArrayInputStream(captcha.toCaptcha().image))
        val y = captcha.tileY + AuthRoutes.TILE / 2
        val x = (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == AuthRoutes.GAP_RGB }
        apiService().sendVerificationCode(SendVerificationCodeRequest(email, "register", captcha.captchaId, "$x,${captcha.tileY}"))
        val name = email.substringBefore('@')
        apiService().register(RegisterRequest(email, name, "Secret123", AuthRoutes.get().code(email, "register")))
        val data = apiService().login(LoginRequest(name, "Secret123")).data!!
        session.saveLogin(LoginInfo(UserInfo.fromLoginData(data), data.token))
    }

    /** Logs [email]'s account in from another device too (its device-id header is [deviceId]). */
    private fun logInFrom(deviceId: String, email: String) = runBlocking {
        // The next request carries the new ANDROID_ID as its device id. A login with null data
        // fails the test on !!.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        apiService().login(LoginRequest(email.substringBefore('@'), "Secret123")).data!!
    }

    /** The device list with this phone ("this-phone") and a tablet logged in to one account. */
    private fun deviceList(): Pair<DeviceListActivity, DeviceListAdapter> {
        // Set before the phone's own login and again after the tablet's, so later requests come
        // from this-phone.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "this-phone")
        logIn("eve@example.com")
        logInFrom("tablet-1", "eve@example.com")
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "this-phone")
        val screen = Robolectric.buildActivity(DeviceListActivity::class.java).setup().get()
        val adapter = screen.adapter
        // Two rows are expected: this phone and the tablet.
        waitFor("the devices") { adapter.itemCount == 2 }
        return screen to adapter
    }

    /**
     * On every poll the list is measured and laid out at a fixed 1080×1920, so view holders are
     * bound without waiting for a frame. The row's binding is returned once the holder for that
     * position exists.
     */
    private fun DeviceListActivity.row(position: Int): DeviceItemBinding {
        val list = refreshLayout.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list)!!
        var holder: LayoutViewHolder? = null
        waitFor("row $position") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            holder = list.findViewHolderForAdapterPosition(position) as LayoutViewHolder?
            holder != null
        }
        return holder!!.binding
    }

    private fun mineTab(): Pair<MainHomeActivity, MineFragment> {
        // Extra tab index 2 opens the mine tab, and currentFragment is then cast to MineFragment.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainHomeActivity::class.java).putExtra("extra_initial_tab", 2)
        val home = Robolectric.buildActivity(MainHomeActivity::class.java, intent).setup().get()
        return home to home.currentFragment as MineFragment
    }

    private fun MineFragment.text(id: Int) = requireView().findViewById<TextView>(id)!!.text.toString()

    private fun MineFragment.menu() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMenu)!!
        .adapter as MineMenuAdapter

    @Test
    fun loggedOutTabOffersLogInAndItsHeaderSendsThere() {
        val (home, mine) = mineTab()
        // Waits for both the visitor name and a filled menu before checking the menu's items.
        waitFor("the visitor header") { mine.text(R.id.tvUserName) == "登录/注册" && mine.menu().itemCount > 0 }

        // The friend invite code entry is not offered when logged out.
        assertTrue(mine.menu().currentList.none { it.type == MenuType.FRIEND_INVITE_CODE })
        mine.requireView().findViewById<View>(R.id.layoutUserHeader)!!.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // a log-in made while the tab stays open makes its log-out row usable
        val logout = mine.requireView().findViewById<View>(R.id.itemLogout)!!
        // Not clickable while logged out.
        assertFalse(logout.isClickable)
        logIn("hal@example.com")
        // The tab reacts to the session, so a login made through the API enables the row without
        // reopening the tab.
        waitFor("the log-out row") { logout.isClickable }
    }

    @Test
    fun headerShowsThePaidPlanOfTheBillingPolicy() {
        logIn("ben@example.com")
        // Paid until 60 s short of ten days from now. The header still shows "10", so the
        // remaining days are rounded up.
        MineRoutes.get().setPaid("ben@example.com", System.currentTimeMillis() / 1000 + 10 * 86400 - 60)
        val (_, mine) = mineTab()

        // onResume refreshes the policy from the server
        waitFor("the paid plan") { mine.text(R.id.tvCurrentSubscribeValue) == "月度会员" }
        assertEquals("ben@example.com", mine.text(R.id.tvUserName))
        assertEquals("会员", mine.text(R.id.tvMemberBadge))
        assertEquals("10", mine.text(R.id.tvRemainingTimeValue))
        assertEquals("天", mine.text(R.id.tvRemainingTimeUnit))
        // The banner is hidden for a paid plan.
        assertEquals(View.GONE, mine.requireView().findViewById<View>(R.id.proBanner)!!.visibility)
        // The invite code entry shows up for this logged-in, paid account.
        waitFor("the invite code entry") { mine.menu().currentList.any { it.type == MenuType.FRIEND_INVITE_CODE } }
    }

    @Test
    fun unpaidPolicyStaysInForceOnTheHeader() {
        logIn("cat@example.com")
        val (_, mine) = mineTab()

        // Waits for the entitlement as well as the text, so the check does not pass on text drawn
        // before the policy loads.
        waitFor("the unpaid plan") { session.entitlementFlow.value != null && mine.text(R.id.tvCurrentSubscribeValue) == "免费版" }
        assertEquals("免费用户", mine.text(R.id.tvMemberBadge))
        // no paid time: the user's expiry is 0, which the header shows as unlimited on every draw
        assertEquals("不限时", mine.text(R.id.tvRemainingTimeValue))
        assertEquals("", mine.text(R.id.tvRemainingTimeUnit))
        // The banner is shown for the unpaid plan.
        assertEquals(View.VISIBLE, mine.requireView().findViewById<View>(R.id.proBanner)!!.visibility)
    }

    @Test
    fun settingsRowsOpenTheirScreensAndLoggedOutDevicesSendToLogIn() {
        // No login in this test, so every screen below sees a logged-out session.
        val (_, mine) = mineTab()
        mine.requireView().findViewById<View>(R.id.ivSettings)!!.performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, opened.component!!.className)

        val settings = Robolectric.buildActivity(SettingsActivity::class.java, opened).setup().get()
        val binding = settings.binding as SettingsBinding
        // Logged out, so the log-out button is hidden.
        assertEquals(View.GONE, binding.btnLogout.visibility)
        settings.findViewById<View>(R.id.itemLinePreference)!!.performClick()
        assertEquals(LinePreferenceActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        binding.itemDevice.performClick()
        // The devices row needs a login, so logged out it opens the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun friendInviteCodeBindsOnceAndTheBoundCodeLocksTheField() {
        logIn("ben@example.com")
        // Ben's own code, which dan binds below.
        val friendCode = AuthRoutes.get().accounts["ben@example.com"]!!.inviteCode
        logIn("dan@example.com")
        val screen = Robolectric.buildActivity(FriendInviteCodeActivity::class.java).setup().get()
        val binding = screen.binding as InviteCodeBinding

        // the format rule: 10 capitals or digits
        binding.etInviteCode.setText("ab12")
        // Four characters, so confirm stays disabled.
        assertFalse(binding.btnConfirm.isEnabled)
        binding.etInviteCode.setText(friendCode)
        // A real 10-character code enables confirm.
        assertTrue(binding.btnConfirm.isEnabled)
        binding.btnConfirm.performClick()

        // The bound-code flow changes once the server accepts the code.
        waitFor("the bound code") { session.boundInviteCodeFlow.value == friendCode }
        waitFor("the locked field") { !binding.etInviteCode.isEnabled }
        assertFalse(binding.btnConfirm.isEnabled)
        // The server records dan's account id as bound to ben's code.
        assertEquals(friendCode, MineRoutes.get().boundCodes[AuthRoutes.get().accounts["dan@example.com"]!!.id])
        assertEquals(screen.getString(R.string.mine_invite_code_bound_tip), binding.tvTip.text.toString())
        // Ten characters passes the check; nine fails it.
        assertTrue(FriendInviteCodeActivity.isValidInviteCode("AB12CD34EF"))
        assertFalse(FriendInviteCodeActivity.isValidInviteCode("AB12CD34E"))
    }

    @Test
    fun devicesListTheCurrentOneFirstAndDeleteRemovesAnother() {
        val (screen, adapter) = deviceList()

        // the stand-in lists the tablet first (older id): this phone comes first here
        assertEquals(listOf("this-phone", "tablet-1"), adapter.currentList.map { it.deviceId })
        assertEquals(View.VISIBLE, screen.row(0).tvCurrent.visibility)
        // The current device's row shows no delete button.
        assertEquals(View.GONE, screen.row(0).btnDelete.visibility)
        assertEquals(View.GONE, screen.row(1).tvCurrent.visibility)

        // Row 1 is the tablet.
        screen.row(1).btnDelete.performClick()
        waitFor("the list without the tablet") { adapter.currentList.map { it.deviceId } == listOf("this-phone") }
        assertEquals("已删除", ShadowToast.getTextOfLatestToast())
        // The server's device table keeps only this phone.
        assertEquals(listOf("this-phone"), MineRoutes.get().devices.values.map { it.deviceId })
    }

    @Test
    fun deletingADeviceAlreadyGoneRefreshesTheList() {
        val (screen, adapter) = deviceList()
        val tablet = MineRoutes.get().devices.values.first { it.deviceId == "tablet-1" }
        // the tablet was removed elsewhere meanwhile: the server answers 1021
        MineRoutes.get().devices.remove(tablet.id)

        // The server answers 1021 for the missing tablet. The screen shows the message and reloads
        // the list from the server, which no longer has the tablet.
        screen.row(1).btnDelete.performClick()
        waitFor("the refreshed list") { adapter.currentList.map { it.deviceId } == listOf("this-phone") }
        assertEquals("设备不存在或已被移除", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun iconChoiceSwitchesTheLauncherAliasAndIsRemembered() {
        // Clears the remembered alias, so the screen starts on the default icon with restore
        // disabled.
        PrefsHolder.getPrefs().remove("app_icon_settings.current_launcher_alias")
        val (home, mine) = mineTab()
        waitFor("the menu") { mine.menu().itemCount > 0 }
        val list = mine.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvMenu)!!
        // Gives -1 if there is no ICON_MASK entry, and the holder lookup below would then throw.
        val entry = mine.menu().currentList.indexOfFirst { it.type == MenuType.ICON_MASK }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(entry)!!.itemView.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(IconMaskActivity::class.java.name, opened.component!!.className)

        val pm = RuntimeEnvironment.getApplication().packageManager
        // Enabled state of an activity-alias, looked up by its full class name under
        // com.at.welnonix.app.
        fun state(alias: String) = pm.getComponentEnabledSetting(ComponentName(RuntimeEnvironment.getApplication(), "com.at.welnonix.app.$alias"))
        val screen = Robolectric.buildActivity(IconMaskActivity::class.java, opened).setup().get()
        val icons = (screen.binding as IconMaskBinding).rvIcons
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        icons.layout(0, 0, 1080, 1920)
        assertFalse((screen.binding as IconMaskBinding).btnRestore.isEnabled)
        // Holder position is taken to equal the enum ordinal, so the list shows icons in
        // IconMaskType order.
        icons.findViewHolderForAdapterPosition(IconMaskType.BLUE.ordinal)!!.itemView.performClick()

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("LauncherBlue"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("LauncherDefault"))
        // remembered: the screen opened again shows the blue style chosen
        val again = Robolectric.buildActivity(IconMaskActivity::class.java).setup().get()
        assertEquals(IconMaskType.BLUE, ((again.binding as IconMaskBinding).rvIcons.adapter as IconAdapter).selected)
        // Restore is enabled once a non-default icon is chosen.
        assertTrue((again.binding as IconMaskBinding).btnRestore.isEnabled)

        (again.binding as IconMaskBinding).btnRestore.performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state("LauncherDefault"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("LauncherBlue"))
        // Restore stores the default alias's full name as the current one.
        assertEquals("com.at.welnonix.app.LauncherDefault", PrefsHolder.getPrefs().getString("app_icon_settings.current_launcher_alias", null))
    }

    @Test
    fun theStartUpBillingTaskKeepsAnUnpaidPolicyAndShowsAPaidOne() {
        logIn("fay@example.com")
        // the start-up task 4 (WARM_BILLING_CACHE) loads the policy from the server
        runBlocking { StartupTaskCoroutine(2, 4, null).invoke(this) }
        // A new account gets an unpaid policy: type none, no connect, group 1.
        assertEquals("none", session.entitlementFlow.value!!.entitlement.entitlementType)
        assertFalse(session.billingPolicyFlow.value!!.isAllowConnect())
        assertEquals(1, session.userInfoFlow.value!!.group)

        // Paid for three days. Running the task again replaces the policy it loaded before.
        MineRoutes.get().setPaid("fay@example.com", System.currentTimeMillis() / 1000 + 3 * 86400)
        runBlocking { StartupTaskCoroutine(2, 4, null).invoke(this) }
        assertEquals("paid_subscription", session.entitlementFlow.value!!.entitlement.entitlementType)
        assertEquals("月度会员", session.entitlementFlow.value!!.entitlement.planName)
        assertTrue(session.billingPolicyFlow.value!!.isAllowConnect())
        // A paid policy puts the user in group 2, the same as in LoginTest.
        assertEquals(2, session.userInfoFlow.value!!.group)
    }

    @Test
    fun atStartTheSavedSessionComesBackAndTheServersUnpaidPolicyStaysInForce() {
        logIn("gus@example.com")
        // Waits for the stored login, which may be written after saveLogin returns.
        waitFor("the saved login") { PrefsHolder.prefs().getString("key_login_info", null) != null }
        val savedLogin = PrefsHolder.prefs().getString("key_login_info", null)!!
        // the process ends: nothing in memory; the last run stored the login and a paid policy
        session.logout()
        PrefsHolder.prefs().putString("key_login_info", savedLogin)
        val storedPaid = BillingPolicyData.Policy(entitlementType = "paid_subscription", entitlementName = "月度会员",
            allowConnect = true, expiredAt = 0L, unlimitedTraffic = true)
        // A paid policy written as Moshi JSON under key_billing_policy, in the form the session
        // reads at restore.
        PrefsHolder.prefs().putString("key_billing_policy",
            Moshi.Builder().build().adapter(BillingPolicyData.Policy::class.java).toJson(storedPaid))

        // what the application runs at start
        SessionRestoreTask().restoreSession(RuntimeEnvironment.getApplication() as ArkApplication)
        // The login comes back from prefs at once, before any reply from the server.
        assertTrue(session.isLoggedIn)
        assertEquals("gus@example.com", session.userInfoFlow.value!!.email)
        // the server's policy replaces the stored one: unpaid
        waitFor("the server's policy") { session.entitlementFlow.value?.entitlement?.entitlementType == "none" }
        assertFalse(session.billingPolicyFlow.value!!.isAllowConnect())
    }
}
