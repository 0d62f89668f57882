package unnamed

import android.content.Context
import android.net.Uri
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun List<Uri>.processChoiceLimitImages(
    context: Context,
    maxChoice: Int,
    onLog: (String) -> Unit,
    addImagesToView: (List<Uri>) -> Unit,
    setUiMetrics: () -> Unit
) {
    try {
        // 去重后的数量超出上限时只提示，仍继续处理
        if (distinct().size > maxChoice) {
            onLog("本次最多还能选择${maxChoice}")
        }

        val appContext = context.applicationContext
        val resultUris = withContext(Dispatchers.IO) {
            copyImagesToCache(maxChoice, this@processChoiceLimitImages, appContext)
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
