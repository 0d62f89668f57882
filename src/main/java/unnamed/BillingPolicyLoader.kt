/*
 * Fetches the billing policy under the session manager's syncMutex, then saves and applies it and
 * returns the billing policy flow's value afterwards. A bad response or a thrown error is logged
 * and yields null. Any outcome except cancellation notifies the speed service before the lock is
 * released.
 */
package unnamed

import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

class BillingPolicyLoader(
    private val billingViewModel: UserSessionManager,
) {
    /**
     * 获取并应用计费策略配置。
     * 返回最终生效的 BillingPolicy；失败返回 null（原状态不变）。
     */
    suspend fun load(): BillingPolicy? {
        billingViewModel.syncMutex.withLock {
            val result = try {
                val response = apiService().getBillingPolicy()
                val policy = response.data?.policy
                if (response.isOk() && policy != null) {
                    billingViewModel.saveBillingPolicy(policy)
                    billingViewModel.applyBillingPolicy(policy)
                    billingViewModel.billingPolicyFlow.value
                } else {
                    AppLogger.log("[Mine] billing-policy fail: ${response.msg}", null)
                    null
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the catch-all below cannot turn it into a null
                // result.
                throw e
            } catch (t: Throwable) {
                AppLogger.log("[Mine] billing-policy error: ${t.message}", null)
                null
            }
            // 后台拉取结束，通知测速服务
            SpeedServiceHolder.getSpeedService()?.noteBackgroundWake()
            return result
        }
    }
}
