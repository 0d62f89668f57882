package unnamed

import com.at.welnonix.main.entity.CommunicationDomainsData

/**
 * Written here (no file in the first commit): the two answers of
 * ServerProbeCoroutine.requestCommunicationDomains.
 */
data class ProbeFailure(val message: String?)

data class CommDomainsResult(val domains: List<String>, val data: CommunicationDomainsData?)
