package unnamed

import org.robolectric.RuntimeEnvironment

/** What the application does for requests at start (ArkApplication.initSdk), for the tests. */
object AppNetwork {
    /** Sealed requests on a fresh client, and [seeds] as the hosts the race starts from. */
    fun start(seeds: List<String>, fallbacks: List<String>) {
        AppContext.init(RuntimeEnvironment.getApplication())
        BaseUrlManager.seedUrls = seeds
        BaseUrlManager.normalizedSeeds = BaseUrlManager.seedUrls
        BaseUrlManager.cachedFallbacks = fallbacks
        BaseUrlManager.confirmedBaseUrl = null
        ApiHosts.baseUrl = ""
        ApiHosts.backupUrls = emptyList()
        sealRequests()
    }

    /** The HTTP log and the content-security interceptor on a fresh client, with the shipped key. */
    fun sealRequests() {
        PrefsHolder.store().putBoolean("content_security_enabled", true)
        ContentSecurityInterceptor.cachedKeyName = "client-rsa-prod2-v1"
        ContentSecurityInterceptor.publicKeyPath = "client-bff-rsa-prod2.public.pem"
        synchronized(HttpClientFactory::class.java) {
            HttpClientFactory.networkInterceptors.clear()
            HttpClientFactory.networkInterceptors.add(LoggingInterceptor())
            HttpClientFactory.networkInterceptors.add(ContentSecurityInterceptor())
            HttpClientFactory.client = null
        }
    }
}
