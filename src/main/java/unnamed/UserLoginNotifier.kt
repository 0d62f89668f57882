/*
 * Collects login-info emissions and tells the marketing service only when the state goes from
 * logged out to logged in. The shared BooleanRef holds the last seen state. Before reporting, it
 * waits for the activity's readyState flow to emit true, but only when awaitReady is set.
 */
package unnamed

import com.at.welnonix.export.marketing.IMarketingService
import com.at.welnonix.main.ui.main.MainHomeActivity
import com.at.welnonix.mine.entity.LoginInfo

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class UserLoginNotifier(
    private val loginState: Ref.BooleanRef,
    scope: CoroutineScope,
    private val activity: MainHomeActivity,
    private val owner: MainHomeActivity,
) : FlowCollector<LoginInfo?> {

    override suspend fun emit(value: LoginInfo?) {
        // Null info, or a null or empty token, counts as logged out.
        val hasToken = !value?.userToken.isNullOrEmpty()
        // only a change from logged out to logged in is reported
        if (loginState.element || !hasToken) {
            loginState.element = hasToken
            return
        }
        try {
            if (activity.awaitReady) {
                activity.readyState.first { it }
            }
            IMarketingService.instance.onUserLoggedIn(owner)
        } catch (e: Throwable) {
        }
        // Updated even when waiting or reporting threw, so the same login is not reported again on
        // the next emission.
        loginState.element = hasToken
    }
}
