/*
 * Writes one log line per node-switch outcome, success at info level and failure at error level. A
 * null fromId prints as "null".
 */
package unnamed

/** Logs the outcome of a node switch. */
object SwitchReporter {
    fun reportSuccess(realId: String, fromId: String?, toId: String) {
        Logger3.info("[NodeSwitch] ok realId=$realId from=$fromId to=$toId", null)
    }

    fun reportFailure(realId: String, reason: String, fromId: String?, toId: String) {
        Logger3.error("[NodeSwitch] fail realId=$realId reason=$reason from=$fromId to=$toId", null)
    }
}
