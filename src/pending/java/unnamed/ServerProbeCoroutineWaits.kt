package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// ServerProbeCoroutine's two members that wait (the rest of the class is built, in
// src/main/java/unnamed/ServerProbeCoroutine.kt); nothing calls either. retryRecovery waits for
// DomainManager's recovery members (retryCount, recover, recoveryUrl, recoveryTag, retrying), which
// no class has; awaitPreparation for TunnelSpeedController.preparing, which no class has.

    /**
     * Increments the retry count before the attempt. The retrying flag is cleared whether recovery
     * succeeds or throws, because runCatching absorbs the error.
     */
    suspend fun ServerProbeCoroutine.retryRecovery() {
        DomainManager.retryCount.incrementAndGet()
        val result = runCatching {
            DomainManager.recover(DomainManager.recoveryUrl, DomainManager.recoveryTag)
        }
        result.exceptionOrNull()?.let { LogUtil.debug(" recovery retry error: " + it.message) }
        DomainManager.retrying.set(false)
    }

    /**
     * Polls every 200 ms until preparation clears or the scope is cancelled. It always returns
     * true.
     */
    suspend fun CoroutineScope.awaitPreparation(): Boolean {
        while (isActive && TunnelSpeedController.preparing.get()) {
            delay(200L)
        }
        return true
    }
