/*
 * Adds a bearer token to outgoing requests and picks up renewed tokens from responses. The token
 * comes from the session's login info. When that is empty, the session's access token is used, but
 * only on the node-disconnect path. A token is attached unless the path matches a public path, and
 * when no base_url header is present the URL must also start with the configured base or a backup
 * host. After the request proceeds, an X-Renewed-Token header that differs from the current token
 * is written into the session under a lock.
 */
package unnamed

import com.at.welnonix.mine.entity.LoginInfo

/**
 * 认证拦截器 - 为需要登录状态的请求自动添加 Authorization 头，
 * 并在服务器返回 X-Renewed-Token 时更新本地令牌
 */
class AuthInterceptor : Interceptor {

    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
        val savedLoginInfo: LoginInfo? = UserSessionManager.instance.loginInfoFlow.value

        val token = savedLoginInfo?.userToken

        // This is a substring match, so any path that contains this segment counts as the
        // disconnect call.
        val isDisconnectApi = chain.request().url.encodedPath.contains("/nodes/disconnect")

        // 使用 disconnectToken 作为备用令牌
        val disconnectToken = UserSessionManager.instance.accessToken

        // Example: an empty userToken on a disconnect request with a non-empty access token sends
        // the access token, while on any other path no token is sent.
        val effectiveToken = if (!token.isNullOrEmpty()) {
            token
        } else if (isDisconnectApi && !disconnectToken.isNullOrEmpty()) {
            disconnectToken
        } else {
            null
        }

        val request = if (!effectiveToken.isNullOrEmpty()) {
            // 公开API路径列表
            val publicApiPaths = ApiPaths.publicPaths

            val chainRequest = chain.request()
            val path = chainRequest.url.encodedPath

            // This is also a substring match, so one listed public path turns off auth for every
            // path that contains it.
            val isPublicApi = publicApiPaths.any { path.contains(it) }

            val shouldAddAuth = if (isPublicApi) {
                false
            } else {
                // A request that carries a base_url header skips the host check and gets the
                // header.
                val hasBaseUrl = chainRequest.headers.get("base_url") != null
                if (!hasBaseUrl) {
                    val requestUrl = chainRequest.url.toString()
                    // Slashes are trimmed from both ends of each configured host and empty entries
                    // are dropped, so a base ending in '/' still prefixes the request URL.
                    val allowedPrefixes = buildList {
                        add(ApiHosts.baseUrl.trim('/'))
                        addAll(ApiHosts.backupUrls.map { it.trim('/') })
                    }.filter { it.isNotEmpty() }
                    if (allowedPrefixes.isNotEmpty()) {
                        allowedPrefixes.any { prefix -> requestUrl.startsWith(prefix) }
                    } else {
                        true // 没配置前缀列表时不阻断
                    }
                } else {
                    true
                }
            }

            if (shouldAddAuth) {
                chain.request().newBuilder()
                    .header("Authorization", "Bearer $effectiveToken")
                    .build()
            } else {
                chainRequest
            }
        } else {
            chain.request()
        }


        val response = chain.proceed(request)

        /* ── 自动续期：拦截服务器返回的 X-Renewed-Token ── */
        val renewedToken = response.header("X-Renewed-Token")
        if (!renewedToken.isNullOrBlank()) {
            val loginInfo: LoginInfo? = UserSessionManager.instance.loginInfoFlow.value
            if (loginInfo != null && renewedToken != loginInfo.userToken) {
                /* 静默更新本地缓存 */
                val store = UserSessionManager.instance
                // The refresh token is carried over unchanged from the flow value, and only the
                // access token is replaced.
                val refreshToken = loginInfo.userRefreshToken
                // Locking on the session object keeps concurrent responses from interleaving the
                // read, copy and write of loginInfo. The inner check makes a repeated renewed
                // token a no-op.
                synchronized(store) {
                    val cached = store.loginInfo
                    if (cached != null && (cached.token != renewedToken || cached.tokenRefresh != refreshToken)) {
                        store.loginInfo = cached.copy(token = renewedToken, tokenRefresh = refreshToken)
                        store.pushLoginInfo()
                        store.updateLoginState()
                    }
                }
            }
        }

        return response
    }

    override fun getOrder(): Int {
        return 3
    }
}
