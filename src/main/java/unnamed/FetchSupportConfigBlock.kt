package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The block DomainRaceLambda runs on Dispatchers.IO: asks the [seeds] for the communication
 * domains (BaseUrlManager.fetchSeedConfig) and returns the first valid answer or null.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun FetchSupportConfigBlock(seeds: List<String>, unused: Any?, flags: Int): suspend CoroutineScope.() -> Any? =
    { BaseUrlManager.fetchSeedConfig(seeds) }
