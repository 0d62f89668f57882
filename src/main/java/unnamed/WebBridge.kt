package unnamed

/** Receives the main process's answer to a page's command, as JSON. */
fun interface WebBridgeCallback {
    fun onResult(result: String)
}

/** The page's callback travelling with its command. */
class WebActionHolder(@JvmField val callback: WebBridgeCallback)

fun interface StringConsumer {
    fun accept(value: String)
}

/** The handler of the "toast" command in the main process. */
class ToastHandler
