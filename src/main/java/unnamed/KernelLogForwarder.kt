package unnamed

import welnonix.mobile.KernelLogCallback

/**
 * The core's kernel log callback: each line is queued on the service's command queue, which a
 * job of the service drains to the log while the box runs. A full queue drops the line.
 */
class KernelLogForwarder(val service: BoxService) : KernelLogCallback {
    override fun onKernelLog(level: String, msg: String) {
        // The realtime log's buffer (ConfigHolder.onKernelLog) keeps the line for the log viewer.
        LogRepository.onKernelLog(level, msg)
        service.commandQueue.trySend("[$level] $msg")
    }
}
