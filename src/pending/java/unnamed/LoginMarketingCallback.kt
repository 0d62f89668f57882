/*
 * Implements ValueCollector by dispatching on kind, reusing the three Any? fields for different
 * objects. In kind 0 they hold the navigator and two activities. In other kinds they hold the
 * coroutine context, its context elements and a CoroutineDispatch wrapped around the downstream
 * collector.
 */
package unnamed

import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.mine.entity.LoginInfo

/**
 * kind 为 0：收集登录信息，首次检测到登录时通知营销服务；
 * 其他 kind：在保存的上下文中把值转发给下游
 */
class LoginMarketingCallback private constructor(
    val kind: Int,
    val owner: Any?,
    val activity: Any?,
    val appContext: Any?,
) : ValueCollector {

    constructor(downstream: ValueCollector, context: CoroutineScopeContext) :
        this(1, context, CoroutineIntrinsics.contextElements(context), CoroutineDispatch(downstream, null, 28))

    constructor(owner: MainNavigator, trafficSource: TrafficSourceProvider, activity: MainHomeActivity, appContext: MainHomeActivity) :
        this(0, owner, activity, appContext)

    suspend fun onLoginResult(info: LoginInfo?) {
        val owner = owner as MainNavigator
        val loggedIn = !info?.userToken.isNullOrEmpty()
        // The marketing call fires only on a change from logged out to logged in. Repeated
        // logged-in values, or any logged-out value, just record the state.
        if (owner.wasLoggedIn || !loggedIn) {
            owner.wasLoggedIn = loggedIn
            return
        }
        val activity = activity as MainHomeActivity
        val appContext = appContext as MainHomeActivity
        try {
            // 需要时先等待页面状态满足条件
            if (activity.waitForReadyState) {
                FlowAwaits.firstMatching(activity.readyState, InviterQueryRequest(2, 1, null))
            }
        } catch (_: Throwable) {
            owner.wasLoggedIn = loggedIn
            return
        }
        // 通知营销服务用户已登录
        try {
            MarketingServiceProvider.get().onUserLoggedIn(appContext)
        } catch (_: Throwable) {
        }
        // The state is recorded even if the marketing call threw, so a failed notification is not
        // retried on the next value.
        owner.wasLoggedIn = loggedIn
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> onLoginResult(value as LoginInfo?)
            else -> ConnectivityChecker.runInContext(
                this.owner as CoroutineScopeContext,
                value,
                activity,
                this.appContext as CoroutineDispatch
            )
        }
    }
}
