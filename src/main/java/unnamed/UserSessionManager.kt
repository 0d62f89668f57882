/*
 * Holds the signed-in session as a process-wide singleton: the LoginInfo, the user profile,
 * entitlement and billing policy, plus a few flags and strings, each exposed as a read-only
 * StateFlow over a private MutableStateFlow. Writers take the instance monitor, update the flow
 * and, for most values, persist JSON or strings to PrefsHolder's preferences; restoreEntitlement
 * and restoreBillingPolicy read them back. saveLogin and setUserInfo go through updateLoginState
 * and pushLoginInfo, so the flows and the stored login move together. applyBillingPolicy turns a
 * policy into entitlement data and syncs the user's group and expiry. logout resets the login,
 * flags, invite code, share text, entitlement and billing flow and their keys in one synchronized
 * block.
 */
package unnamed

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.at.welnonix.mine.entity.LoginInfo
import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.entity.auth.BillingPolicyData
import com.at.welnonix.mine.entity.auth.ConnectPermission
import com.at.welnonix.mine.entity.auth.EntitlementData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class UserSessionManager {

    // ── StateFlow 包装，集中外部访问 ──
    @JvmField internal val userInfoState = MutableStateFlow<UserInfo?>(null)

    /**
     * Copies loginInfo into both flows. A null loginInfo returns early and leaves the flows
     * untouched, so this never clears state.
     */
    fun updateLoginState() {
        val info = loginInfo ?: return
        userInfoState.value = info.userInfo
        loginInfoState.value = info
    }

    @Volatile @JvmField internal var accessToken: String? = null
    val userInfoFlow: StateFlow<UserInfo?> = userInfoState.asStateFlow()

    @JvmField internal val loginInfoState = MutableStateFlow<LoginInfo?>(null)
    val loginInfoFlow: StateFlow<LoginInfo?> = loginInfoState.asStateFlow()

    private val trialFlagState = MutableStateFlow(false)
    val trialFlagFlow: StateFlow<Boolean> = trialFlagState.asStateFlow()

    @JvmField internal val channelWebsiteUrlState = MutableStateFlow("")
    val channelWebsiteUrlFlow: StateFlow<String> = channelWebsiteUrlState.asStateFlow()

    /**
     * Starts as an empty string rather than null, matching setBoundInviteCode, which stores null
     * as empty.
     */
    @JvmField internal val boundInviteCodeState =
        MutableStateFlow<String?>("")
    val boundInviteCodeFlow: StateFlow<String?> = boundInviteCodeState.asStateFlow()

    @JvmField internal val shareTextState =
        MutableStateFlow<String?>("")
    val shareTextFlow: StateFlow<String?> = shareTextState.asStateFlow()

    private val pendingFlagState = MutableStateFlow(false)

    /**
     * The source for the login flows. saveLogin, setUserInfo and logout write it under the
     * monitor, and pushLoginInfo compares against it by identity.
     */
    @JvmField internal var loginInfo: LoginInfo? = null
    private val entitlementState =
        MutableStateFlow<EntitlementStateEvent?>(null)
    val entitlementFlow: StateFlow<EntitlementStateEvent?> = entitlementState.asStateFlow()

    private val billingPolicyState =
        MutableStateFlow<ConnectPermission?>(null)
    val billingPolicyFlow: StateFlow<ConnectPermission?> = billingPolicyState.asStateFlow()

    @Volatile @JvmField internal var billingPolicy: BillingPolicyData.Policy? = null
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings; work runs on the IO
     * dispatcher.
     */
    val sessionScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    internal val syncMutex = Mutex()

    /** The current login's token, null when logged out (IMineService.token). */
    val tokenFlow: StateFlow<String?> by lazy {
        // Collection starts eagerly in sessionScope on first access. The initial value is read
        // from loginInfoFlow right away, so the token is correct before the first mapped emission.
        loginInfoFlow.map { it?.userToken }.stateIn(sessionScope, SharingStarted.Eagerly, loginInfoFlow.value?.userToken)
    }
    private var refreshJob: Job? = null

    init {
        sessionScope.launch(block = SessionCoroutine(this, null, 0))
        Handler(Looper.getMainLooper())
    }


    /**
     * Empty when logged out or when the profile has no id, so callers never get null.
     */
    val userId: String
        get() = if (isLoggedIn) userInfoFlow.value?.getUserId() ?: "" else ""

    /**
     * A LoginInfo whose userToken is null or empty counts as logged out.
     */
    val isLoggedIn: Boolean
        get() = !loginInfoFlow.value?.userToken.isNullOrEmpty()

    /**
     * loginInfo is captured now and written later on the IO scope. The identity check under the
     * monitor skips the write if a newer login or a logout replaced loginInfo meanwhile, so an
     * older snapshot cannot overwrite newer data or undo a logout's key removal.
     */
    internal fun pushLoginInfo() {
        val info = loginInfo ?: return
        // CoroutineActionLambda's default case (IoTaskLambda 5) does this write on the IO scope;
        // joined here until IoTaskLambda (no file) is in and that case compiles.
        sessionScope.launch {
            synchronized(this@UserSessionManager) {
                if (loginInfo === info) {
                    PrefsHolder.prefs().putString("key_login_info", loginInfoAdapter.toJson(info))
                }
            }
        }
    }

    /**
     * Each non-null argument replaces one field through copy, and null arguments leave fields
     * alone. With no user info, info stays null and nothing is saved. Example: passing only gold =
     * 50 yields a copy that differs only in goldCoin. setUserInfo takes the same monitor again,
     * which JVM monitors allow.
     */
    fun updateUserFields(
        vipType: Int? = null,
        vipValue: Int? = null,
        vipExpireTime: Int? = null,
        gold: Int? = null,
        grabCount: Int? = null
    ) {
        synchronized(this) {
            var info = loginInfo?.userInfo
            if (vipType != null) info = info?.copy(group = vipType)
            if (vipValue != null) info = info?.copy(goldTag = vipValue)
            if (vipExpireTime != null) info = info?.copy(expireTime = vipExpireTime)
            if (gold != null) info = info?.copy(goldCoin = gold)
            if (grabCount != null) info = info?.copy(consumption = grabCount)
            info?.let { setUserInfo(it) }
        }
    }

    /**
     * Returns null with no request when logged out; otherwise the loader runs on the IO dispatcher
     * and its result is returned.
     */
    suspend fun fetchUserInfo(): BillingPolicy? {
        if (!isLoggedIn) {
            return null
        }
        return withContext(Dispatchers.IO) { BillingPolicyLoader(this@UserSessionManager).load() }
    }

    fun setPendingFlag(value: Boolean?) {
        // Both null and false count as false.
        val incoming = value == true
        synchronized(this) {
            if (pendingFlagState.value != incoming) {
                pendingFlagState.value = incoming
            }
        }
    }

    fun setTrialFlag(value: Boolean) {
        synchronized(this) {
            if (trialFlagState.value != value) {
                trialFlagState.value = value
            }
        }
    }

    /**
     * null is stored as empty. Prefs are written only on a change, so repeating the same URL does
     * no disk write.
     */
    fun setChannelWebsiteUrl(value: String?) {
        val target = value ?: ""
        synchronized(this) {
            if (channelWebsiteUrlState.value != target) {
                channelWebsiteUrlState.value = target
                PrefsHolder.prefs().putString(
                    "key_channel_website_url",
                    target
                )
            }
        }
    }

    fun setBoundInviteCode(value: String?) {
        val target = value ?: ""
        synchronized(this) {
            if (boundInviteCodeState.value != target) {
                boundInviteCodeState.value = target
                PrefsHolder.prefs().putString(
                    "key_bound_invite_code",
                    target
                )
            }
        }
    }

    fun restoreEntitlement() {
        val json = PrefsHolder.prefs().getString("key_entitlement", null)
        // Missing, empty or unparseable JSON all end as null: runCatching swallows parse
        // exceptions, and fromJson may itself return null.
        val data = if (!json.isNullOrEmpty()) kotlin.runCatching {
            entitlementAdapter.fromJson(
                json
            )
        }.getOrNull() else null
        entitlementState.value = data?.let { EntitlementStateEvent(it) }
    }

    fun restoreBillingPolicy() {
        val json = PrefsHolder.prefs().getString("key_billing_policy", null)
        // The field and the flow are both set, so a bad stored value clears both of them.
        val p = if (!json.isNullOrEmpty()) kotlin.runCatching {
            billingPolicyAdapter.fromJson(
                json
            )
        }.getOrNull() else null
        billingPolicy = p
        billingPolicyState.value = p?.let { ConnectPermission(it) }
    }

    fun applyBillingPolicy(p: BillingPolicyData.Policy) {
        // A supplied remainingDurationSeconds is used as is. Otherwise, with expiredAt in epoch
        // seconds: now + 600 gives 600, a past time gives 0, and null or a value of 0 or less
        // gives -1.
        val remaining = p.remainingDurationSeconds ?: run {
            val exp = p.expiredAt ?: 0L
            if (exp <= 0L) -1L else (exp - System.currentTimeMillis() / 1000L).let {
                if (it < 0L) 0L else it
            }
        }
        val data = EntitlementData(
            entitlementType = p.entitlementType ?: "",
            planName = p.entitlementName ?: "",
            allowConnect = p.allowConnect ?: false,
            expiredAt = p.expiredAt ?: 0L,
            periodicReset = p.periodicReset ?: false,
            remainingDurationSeconds = remaining,
            unlimitedTraffic = p.unlimitedTraffic ?: false,
            trafficRemainingBytes = p.trafficRemainingBytes ?: 0L
        )
        // The entitlement flow and its stored JSON are updated together under the monitor.
        synchronized(this) {
            val json = entitlementAdapter.toJson(data)
            entitlementState.value = EntitlementStateEvent(data)
            PrefsHolder.prefs().putString("key_entitlement", json)
        }

        // Sync the user's group and expiry with the entitlement.
        val currentUser = loginInfo?.userInfo ?: return
        // Example: a non-paid type gives 0; paid with expiredAt of 0 or less gives Int.MAX_VALUE;
        // otherwise expiredAt is clamped to Int.MAX_VALUE so the Long fits the Int field.
        val expire = when {
            data.entitlementType != "paid_subscription" -> 0
            data.expiredAt <= 0L -> Int.MAX_VALUE
            else -> data.expiredAt.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        }
        val group = when {
            data.entitlementType != "paid_subscription" -> 1
            else -> 2
        }
        // Skips setUserInfo when nothing changed, avoiding a prefs write and a snapshot save.
        if (currentUser.group == group && currentUser.expireTime == expire) return
        setUserInfo(
            currentUser.copy(
                group = group,
                expireTime = expire
            )
        )
    }

    /**
     * channelWebsiteUrlState and its key are left unchanged here.
     */
    fun logout() {
        synchronized(this) {
            val context: Application = Preconditions2.getApplication()
            val info = loginInfo
            accessToken = info?.token
            PrefsHolder.prefs().remove("key_login_info");
            loginInfo = null
            userInfoState.value = null
            loginInfoState.value = null
            trialFlagState.value = false
            PrefsHolder.prefs().remove("key_bound_invite_code");
            boundInviteCodeState.value = ""
            PrefsHolder.prefs().remove("key_share_text");
            shareTextState.value = ""
            pendingFlagState.value = false
            entitlementState.value = null
            PrefsHolder.prefs().remove("key_entitlement")
            billingPolicyState.value = null
            PrefsHolder.prefs().remove("key_billing_policy");
            // With a speed service, disconnectServerNode receives a TaskRunner built from the
            // context and this manager; without one, the token is dropped at once.
            val speed = SpeedServiceHolder.getSpeedService()
            if (speed != null) {
                // TaskRunner's default case: once the node is disconnected, the core connection is
                // made sure of and the old token dropped.
                speed.disconnectServerNode(TaskRunner(7, context, this) as () -> Unit)
            } else {
                // Joined when AdSourceHolder compiles: AdSourceHolder.reset(context)
                accessToken = null
            }
        }
    }

    /**
     * Merges cached profile data into the incoming user info before storing it. It then sets the
     * flows, schedules the prefs write and records a snapshot keyed by id, using an empty string
     * when id is null.
     */
    @Synchronized
    fun saveLogin(info: LoginInfo) {
        val cachedInfo = UserProfileCache.applyCachedProfile(info.userInfo)
        loginInfo = info.copy(cachedInfo);
        updateLoginState();
        pushLoginInfo();
        val cachedUid = cachedInfo.id ?: "";
        UserProfileCache.saveSnapshotEntry(
            cachedUid,
            cachedInfo.email,
            cachedInfo.name,
            cachedInfo.nickname,
            cachedInfo.inviteCode,
            cachedInfo.headImg
        );
    }

    /**
     * Updates the field, the flow and the stored JSON together; the entitlement state is left as
     * is.
     */
    @Synchronized
    fun saveBillingPolicy(policy: BillingPolicyData.Policy) {
        billingPolicy = policy
        billingPolicyState.value = ConnectPermission(policy)
        PrefsHolder.prefs().putString("key_billing_policy", billingPolicyAdapter.toJson(policy))
    }

    /**
     * When loginInfo is null, the copy stays null and updateLoginState returns early, so the flows
     * keep their old values, yet the profile snapshot is still saved.
     */
    @Synchronized
    fun setUserInfo(info: UserInfo) {
        loginInfo = loginInfo?.copy(info);
        updateLoginState();
        pushLoginInfo();
        val uid = info.id ?: "";
        UserProfileCache.saveSnapshotEntry(
            uid,
            info.email,
            info.name,
            info.nickname,
            info.inviteCode,
            info.headImg
        );
    }

    companion object {

        /**
         * Each adapter is built once per process and reused by every read and write of its key.
         */
        @JvmField internal val entitlementAdapter: JsonAdapter<EntitlementData> =
            Moshi.Builder().build().adapter(EntitlementData::class.java)

        private val billingPolicyAdapter: JsonAdapter<BillingPolicyData.Policy> =
            Moshi.Builder().build().adapter(BillingPolicyData.Policy::class.java)

        private val loginInfoAdapter: JsonAdapter<LoginInfo> =
            Moshi.Builder().build().adapter(LoginInfo::class.java)

        /**
         * One manager per process, created on first access. SYNCHRONIZED lazy makes concurrent
         * first calls build only one instance.
         */
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserSessionManager() }

    }
}
