/*
 * Works on a TunnelService in one of two ways. Mode 0 batches queued pairs while the scope is
 * active, and any other mode tears the tunnel down. Teardown closes the tun descriptor, removes
 * the kernel log callback, cancels the log job and drains the queue. It then stops and clears the
 * box, posts a reset event if one is pending, and finishes on the main dispatcher.
 */
package unnamed

import android.os.ParcelFileDescriptor
import welnonix.mobile.Box
import java.util.ArrayList

public suspend fun ScopeHandle.tunnelStopCoroutine(service: TunnelService, mode: Int) {
    if (mode == 0) {
        // Every 200 ms, hand all queued pairs over as one batch while the scope stays active.
        while (ConnectivityChecker.isActive(this)) {
            Delays.delay(200L)
            val firsts = ArrayList<Any?>()
            val seconds = ArrayList<Any?>()
            while (true) {
                var item = service.pendingPairs.tryReceive()
                // A ChannelFailure result becomes null, so the cast below yields null and the
                // inner drain loop ends.
                if (item is ChannelFailure) {
                    item = null
                }
                val pair = item as ValuePair? ?: break
                firsts.add(pair.first)
                seconds.add(pair.second)
            }
            // firsts[i] and seconds[i] come from the same pair. A window with no pairs submits
            // nothing, and submit errors are swallowed so the loop keeps running.
            if (firsts.isNotEmpty()) {
                try {
                    service.dispatcher.submit(BatchTask(1, firsts, seconds))
                } catch (e2: Throwable) {
                }
            }
        }
        return
    }
    val fd: ParcelFileDescriptor? = service.tunFd
    if (fd != null) {
        fd.close()
        service.tunFd = null
    }
    try {
        val box: Box? = service.box
        if (box != null) {
            box.setKernelLogCallback(null)
        }
    } catch (e3: Throwable) {
    }
    val job = service.logJob
    job?.cancel(null)
    service.logJob = null
    // Drop whatever is still queued.
    while (service.pendingPairs.tryReceive() !is ChannelFailure) { }
    try {
        val box: Box? = service.box
        if (box != null) {
            box.stop()
        }
    } catch (e4: Throwable) {
    }
    service.box = null
    service.profileName = ""
    val resetFlag = ResetFlag.INSTANCE
    // The flag is cleared before posting, so one pending reset produces one event.
    if (ResetFlag.pending) {
        ResetFlag.pending = false
        EventBus.default.post(ResetEvent(resetFlag))
    }
    val defaultDispatcher = DispatcherRegistry.defaultDispatcher
    CoroutineBuilders.withContext(MainDispatcherHolder.dispatcher, ServiceBlock(service, null, 1))
}
