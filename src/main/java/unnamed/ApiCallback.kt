package unnamed

import java.io.IOException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Written here (no file in the first commit): the callback of AuthInitCoroutine's
 * fetchCommunicationDomains. It resumes with the domain list of a successful
 * /api/v1/communication-domains reply from [host], else with null (a failed call, an error reply,
 * a body that does not parse), and only while the caller still waits.
 */
class ApiCallback(
    private val cont: CancellableContinuation<List<String>?>,
    private val host: String,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        CommDomainLog.logInfo("communication domains error from $host: ${e.message}")
        if (cont.isActive) cont.resume(null)
    }

    override fun onResponse(call: Call, response: Response) {
        val parsed = runCatching {
            response.use { r -> r.body?.string()?.let { BaseUrlManager.apiResponseAdapter.fromJson(it)?.copy(httpStatus = r.code) } }
        }
        parsed.exceptionOrNull()?.let { CommDomainLog.logInfo("communication domains parse error from $host: ${it.message}") }
        val reply = parsed.getOrNull()
        val domains = if (reply != null && reply.isSuccessful()) reply.data?.domains else null
        if (cont.isActive) cont.resume(domains)
    }
}
