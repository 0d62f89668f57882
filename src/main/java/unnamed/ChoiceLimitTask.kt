package unnamed

import android.content.Context
import android.net.Uri
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

private suspend fun List<Uri>.processChoiceLimitImages(
    context: Context,
    maxChoice: Int,
    onLog: (String) -> Unit,
    addImagesToView: (List<String>) -> Unit,
    setUiMetrics: () -> Unit
) {
    try {
        // 去重后的数量超出上限时只提示，仍继续处理
        if (distinct().size > maxChoice) {
            onLog("本次最多还能选择${maxChoice}")
        }

        val appContext = context.applicationContext
        val resultUris = withContext(Dispatchers.IO) {
            TicketImageCopier.copyImages(maxChoice, this@processChoiceLimitImages, appContext)
        }

        addImagesToView(resultUris)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onLog(e.message ?: "")
    } finally {
        setUiMetrics()
    }
}

/**
 * The ticket screen's copy of picked images as a coroutine body (TicketCreateActivity.compressImages
 * launches it): copies and compresses up to [maxChoice] of [uris], hands the copies' paths to
 * [addImagesToView], reports a message through [onLog] and always ends with [setUiMetrics].
 */
class ChoiceLimitTask(
    private val uris: List<Uri>,
    private val maxChoice: Int,
    private val onLog: (String) -> Unit,
    private val addImagesToView: (List<String>) -> Unit,
    private val context: Context,
    private val setUiMetrics: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = {
            uris.processChoiceLimitImages(context, maxChoice, onLog, addImagesToView, setUiMetrics)
        }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }
}
