/*
 * Calls four certificate and trust-token endpoints, each running on Dispatchers.IO inside one
 * apiClient.request block that receives a client. Every call fetches the client's secret key,
 * encrypts its plaintext input with it, and sends the cipher text, the key and the plaintext
 * together. sendRequest and query store the returned id in the cache shared through the companion,
 * and query also reads that cache to decide its status-3 outcome. checkCertificate alone can fail
 * before any request when the base URL's host matches cachedHost.
 */
package unnamed

import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CertificateChecker {
    private val apiClient = ApiClient(ProviderFactory(4))

    companion object {
        // Lives in the companion, so every instance shares the same cache.
        private val cache: AppHelpers = AppHelpers(18)
        @Volatile
        private var cachedHost: String? = null
        @Volatile
        private var instance: CertificateChecker? = null

        // Returns the host of the configured base URL, or null when the host is empty or the URL
        // cannot be parsed.
        private fun getHost2(): String? = try {
            URI(StringUtils.toText(ServerConfig.baseUrl).toString()).host?.takeIf { it.isNotEmpty() }
        } catch (t: Throwable) {
            null
        }
    }

    suspend fun checkCertificate(site: String): Result<Any?> {
        val host = getHost2()
        // This only matches when both hosts are non-null and equal ignoring case; in that case a
        // 404 ErrorResponse is returned without contacting the server.
        if (host?.equals(cachedHost, ignoreCase = true) == true) {
            return Result.failure(
                ErrorResponse(404, 404, "凭证检查接口不可用")
            )
        }
        return withContext(Dispatchers.IO) {
            apiClient.request { client ->
                val secretKey = client.getSecretKey()
                val encrypted = StringUtils.encrypt(site, secretKey)
                val response = client.getOutCertificate(
                    OutCertificateRequest(encrypted, secretKey, site)
                )
                if (response.isSuccess() && response.data != null) {
                    response.data
                } else {
                    throw ApiException(response.message ?: "error")
                }
            }
        }
    }

    suspend fun sendRequest(certificate: String): Result<Any?> = withContext(Dispatchers.IO) {
        apiClient.request { client ->
            val secretKey = client.getSecretKey()
            val encrypted = StringUtils.encrypt(certificate, secretKey)
            val response = client.getCreateOutCertificate(
                CreateOutCertificateRequest(encrypted, secretKey, certificate, null, null, 2)
            )
            if (!response.isSuccess() || response.data == null) {
                throw response.exception(PlatformHelpers.getText(response, "请求证书失败"))
            }
            // The new id is cached before passState selects SUCCESS or PROCESSING.
            CertificateChecker.cache.invoke(response.data.id)
            if (response.data.passState) CertificateInfo.SUCCESS else CertificateInfo.PROCESSING
        }
    }

    suspend fun refresh(): Result<Any?> = withContext(Dispatchers.IO) {
        apiClient.request { client ->
            val secretKey = client.getSecretKey()
            // The body encrypts the base URL text itself, and the endpoint is called with the
            // fixed code "103".
            val s = StringUtils.encrypt(StringUtils.toText(ServerConfig.baseUrl), secretKey)
            val response = client.getValidateTrustToken(
                "103",
                TrustTokenCheckRequest(s, secretKey, url = StringUtils.toText(ServerConfig.baseUrl))
            )
            if (response.isSuccess() && response.data != null) {
                response.data
            } else {
                throw response.exception(PlatformHelpers.getText(response, "token校验失败"))
            }
        }
    }

    suspend fun query(certificate: String): Result<Any?> = withContext(Dispatchers.IO) {
        apiClient.request { client ->
            val secretKey = client.getSecretKey()
            val encrypted = StringUtils.encrypt(certificate, secretKey)
            val response = client.getQueryStatus104OrderId(
                "104", QueryStatusByOrderIdRequest(encrypted, secretKey, certificate)
            )
            // Unlike the other methods, a failed or empty response here yields a null value
            // instead of throwing.
            if (!response.isSuccess() || response.data == null) return@request null
            // The entry for this certificate is read before the new id is stored, so the status-3
            // branch sees the earlier state.
            val cache = CertificateChecker.cache.get(certificate)
            CertificateChecker.cache.invoke(response.data.id)
            // Status 1 maps by passState and status 2 maps to FAILED. Status 3 clears the cache
            // and returns an UNKNOWN info only if the earlier read found an entry. Any other
            // status gives null.
            when (response.data.status) {
                1 -> if (response.data.passState) CertificateInfo.SUCCESS else CertificateInfo.PROCESSING
                2 -> CertificateInfo.FAILED
                3 -> if (cache == null) null else {
                    CertificateChecker.cache.invoke(null)
                    CertificateInfo("", StateSign.UNKNOWN, 0L)
                }
                else -> null
            }
        }
    }
}
