/*
 * After a one-second pause, drains the pending ad-jump domains from RoutingRulesStore.adDomainSet
 * and applies them as bypass rules only while AdSourceHolder's service reports Started. Domains
 * are put back when the service is absent or not started, when the apply returns false, or when it
 * is cancelled. restoreAdDomains puts back only the domains still found in recentAdDomains.
 */
package unnamed

import android.content.Context
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

/**
 * 应用广告跳绕过规则，未连接、未应用成功或被取消时恢复待处理的域名
 */
private suspend fun applyAdJumpRulesAndClear(context: Context) {
    // 延迟 1 秒，被取消时直接结束
    try {
        delay(1000)
    } catch (e: CancellationException) {
        return
    }
    val adDomains: String

    // 广告跳：从内存收集并清除
    synchronized(RoutingRulesStore.adDomainSet) {
        // Joining and clearing happen under one lock on the set, so the whole batch is taken out
        // in a single step.
        adDomains = RoutingRulesStore.adDomainSet.joinToString("\n")
        RoutingRulesStore.adDomainSet.clear()
    }

    val service = AdSourceHolder.service
    val isStarted = service != null && runCatching { service.currentState() }.getOrNull() == ServiceState.Started
    if (!isStarted) {
        Logger3.log("RoutingRulesStore", "ad jump domains cached, bypass apply pending until connected")
        restoreAdDomains(adDomains)
        return
    }

    val applied = try {
        RoutingRulesStore.addBypassRules(context, "adJump", adDomains)
    } catch (e: CancellationException) {
        restoreAdDomains(adDomains)
        throw e
    }
    if (!applied) {
        restoreAdDomains(adDomains)
    }
}

// 将仍属于最近广告域名的条目放回待处理集合
private fun restoreAdDomains(adDomains: String) {
    synchronized(RoutingRulesStore.adDomainSet) {
        synchronized(RoutingRulesStore.recentAdDomains) {
            // Locks are taken in the order adDomainSet, then recentAdDomains. An empty batch joins
            // to "", which splits to one blank piece that the filter drops.
            val domainsToRestore = adDomains.split('\n')
                .filter { it.isNotBlank() && RoutingRulesStore.recentAdDomains.contains(it) }
            RoutingRulesStore.adDomainSet.addAll(domainsToRestore)
        }
    }
}

// 以给定上下文和参数执行处理并返回其结果
private suspend fun handleWithContext(context: Context, value: String) =
    ContextTaskHandler.handle(context, value)
