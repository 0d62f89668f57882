/*
 * Holds one proxy node as parsed by Moshi and turns it into the mobile library's connection
 * objects. Both converters copy the same connection fields, but the profile also sets a tun
 * inbound with fake IP, copies reality fields only for reality security, and attaches the
 * extracted geo rule lists.
 */
package com.at.welnonix.speed.entity

import welnonix.mobile.OutboundNode
import welnonix.mobile.Profile
import com.squareup.moshi.JsonClass
import unnamed.Preconditions2

/**
 * Properties with defaults fall back to them when absent from the JSON, so a node without
 * countryCode gets UN and one without latencyMs gets 0.
 */
@JsonClass(generateAdapter = true)
data class NodeInfo(
    val id: String,
    val name: String,
    val subtitle: String,
    val host: String,
    val port: Int,
    val protocol: String,
    val serverDomain: String,
    val security: String,
    val password: String,
    val realityServerName: String = "",
    val realityPublicKey: String = "",
    val realityShortId: String = "",
    val latencyMs: Int = 0,
    val countryCode: String = "UN",
    val tlsServerName: String = "",
) {
    // Entry format: serverDomain|host|port
    fun toNodeList(): String = "$serverDomain|$host|$port"

    /**
     * Copies the reality fields whatever the security value, unlike toProfileBase.
     */
    fun toOutboundNode(): OutboundNode = OutboundNode().also {
        it.proxyType = protocol
        it.serverHost = host
        it.serverDomain = serverDomain
        it.tlsServerName = tlsServerName
        // The port is widened to Long to match the target's property type.
        it.serverPort = port.toLong()
        it.security = security
        it.password = password
        it.realityServerName = realityServerName
        it.realityPublicKey = realityPublicKey
        it.realityShortID = realityShortId
    }

    fun toProfileBase(): Profile = Profile().also {
        it.inbound = "tun"
        it.setFakeIP(true)
        it.proxyType = protocol
        it.serverHost = host
        it.serverDomain = serverDomain
        it.tlsServerName = tlsServerName
        it.serverPort = port.toLong()
        it.security = security
        it.password = password

        // Reality parameters are only set for reality security
        if (it.security == "reality") {
            it.realityServerName = realityServerName
            it.realityPublicKey = realityPublicKey
            it.realityShortID = realityShortId
        }
        // Geo lists are read from the extracted rule sets each time a profile is built.
        it.geositeCN = Preconditions2.geositeCnRules
        it.geositeNotCN = Preconditions2.geositeNonCnRules
        it.geoipCN = Preconditions2.geoipCnRules
    }
}
