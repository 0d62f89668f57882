package unnamed

import android.content.Context
import com.at.welnonix.speed.entity.RoutingRulesData
import com.at.welnonix.speed.http.isOk
import com.at.welnonix.speed.http.routingRulesApiService
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps the kernel bypass list (server entries, comm domains, recent ad jump domains) and the
 * outbound blacklist in prefs, and pushes them to CoreManager. A stored hash of the last accepted
 * push lets an identical list skip the kernel call.
 */
object RoutingRulesStore {

    private const val TAG = "RoutingRulesStore"
    private const val KEY_BYPASS_SERVER = "routing_rules.bypass.server"
    private const val KEY_BYPASS_COMM = "routing_rules.bypass.comm"
    private const val KEY_BYPASS_HASH = "routing_rules.bypass.hash"
    private const val KEY_OUTBOUND_BLACKLIST_IPS = "outbound_blacklist.ips"
    private const val KEY_OUTBOUND_BLACKLIST_DOMAINS = "outbound_blacklist.domains"
    private const val KEY_OUTBOUND_BLACKLIST_HASH = "outbound_blacklist.hash"

    private const val MAX_AD_JUMP_DOMAINS = 50
    internal val recentAdDomains = linkedSetOf<String>()
    internal val adDomainSet = linkedSetOf<String>()

    /** Serializes every push of the bypass list to the kernel. */
    private val mutex = Mutex()
    /** true once the last applyBypassRules confirmed the full bypass set in the kernel
     *  ("applied" or "unchanged"). addBypassRules refreshes the stored hash only while set. */
    @Volatile
    private var baselineReady = false
    private var applyJob: Job? = null

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmField
    var commJob: Job? = null

    /**
     * Delta-append [rules] (newline separated) to the kernel bypass list without
     * rebuilding. Serialized via [mutex].
     */
    internal suspend fun addBypassRules(context: Context, from: String, rules: String): Boolean {
        // Nothing to add counts as success and never takes the mutex.
        if (rules.isBlank()) return true
        return mutex.withLock {
            val accepted = try {
                CoreManager.addBypass(context, rules)
            } catch (e: CancellationException) {
                // Cancellation propagates instead of being logged and returned as a rejected add.
                throw e
            } catch (e: Throwable) {
                Logger3.e(TAG, "bypass add error from=" + from + " " + e.message)
                false
            }
            if (accepted) {
                if (!baselineReady) {
                    // The full set is not confirmed yet; the next full apply seeds the hash.
                    Logger3.i(TAG, "bypass add ok but full baseline unconfirmed, skip hash refresh")
                } else {
                    // The delta joins a confirmed full set, so the stored hash follows the live list.
                    PrefsHolder.getPrefs().putString(KEY_BYPASS_HASH, sha256Hex(buildBypassList()))
                }
                // rules is not blank here, so delta is at least 1; "a.com\nb.com" gives 2.
                val delta = rules.count { it == '\n' } + 1
                Logger3.i(TAG, "bypass added from=" + from + " delta=" + (delta))
            } else {
                // Kernel rejected the add; the next full sync restores coverage.
                Logger3.e(TAG, "bypass add rejected (kernel false) from=$from, covered by next full sync")
            }
            accepted
        }
    }

    /** Normalize a comma/newline-separated domain string into the stored bypass format. */
    fun updateCommDomains(context: Context, comm: String) {
        // The coroutine below may outlive the caller, so only the application context is captured.
        val appCtx = context.applicationContext
        val domains = comm.split(',', '\n')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        val commStr = domains.joinToString("\n")
        val prefs = PrefsHolder.getPrefs()
        val old = prefs.getString(KEY_BYPASS_COMM, "") ?: ""
        // Input is compared after normalizing, so "a.com, b.com" and "a.com\nb.com" both become
        // "a.com\nb.com" and the second call writes and pushes nothing.
        if (commStr == old) return

        prefs.putString(KEY_BYPASS_COMM, commStr)
        Logger3.i(TAG, "comm domains updated count=" + (domains.size))

        scope.launch {
            // Push only the domains missing from the previous list.
            val previous = old.split('\n').toSet()
            // Additions alone go out as a delta; when domains were dropped from comm, the full list
            // is re-applied so the kernel no longer holds them.
            if (previous.any { it.isNotEmpty() && it !in domains }) {
                applyBypassRules(appCtx, "comm")
            } else {
                addBypassRules(appCtx, from = "comm", rules = domains.filter { it !in previous }.joinToString("\n"))
            }
        }
    }

    fun addAdJumpDomains(context: Context, domains: List<String>) {
        if (domains.isEmpty()) return
        val appCtx = context.applicationContext
        val accepted = kotlin.collections.LinkedHashSet<String>()
        synchronized(recentAdDomains) {
            for (raw in domains) {
                val d = raw.trim().lowercase()
                if (d.isEmpty()) continue
                // A domain already present is skipped and keeps its original position, so first()
                // is always the oldest insertion.
                if (!recentAdDomains.add(d)) continue
                accepted.add(d)
                // Caps the recent set at MAX_AD_JUMP_DOMAINS; the oldest entry also leaves
                // adDomainSet.
                if (recentAdDomains.size > MAX_AD_JUMP_DOMAINS) {
                    val evict = recentAdDomains.first()
                    recentAdDomains.remove(evict)
                    synchronized(adDomainSet) { adDomainSet.remove(evict) }
                }
            }
        }
        if (accepted.isEmpty()) return
        Logger3.i(TAG, "ad jump domains ${accepted.size} new total=${recentAdDomains.size}")
        synchronized(adDomainSet) { adDomainSet.addAll(accepted) }
        // Cancels an earlier sync still in flight, so a burst of calls ends in one sync that sees
        // the latest domains.
        applyJob?.cancel()
        applyJob = scope.launch { syncRoutingRules(appCtx) }
    }


    /**
     * Merge server, comm and recent ad jump entries into one de-duplicated,
     * newline-separated bypass list.
     */
    fun buildBypassList(): String {
        val prefs = PrefsHolder.getPrefs()
        val server = prefs.getString(KEY_BYPASS_SERVER, "") ?: ""
        val comm = prefs.getString(KEY_BYPASS_COMM, "") ?: ""
        // Snapshot under the same lock addAdJumpDomains uses, since that set is changed from other
        // threads.
        val recentDomains = synchronized(recentAdDomains) {
            recentAdDomains.joinToString("\n")
        }
        // Order is server, comm, then ad domains, and toSet keeps first occurrences, so equal
        // inputs give the same string and hash. Server "a\nb" plus comm "b\nc" gives "a\nb\nc".
        val combined = listOf(server, comm, recentDomains)
            .flatMap { it.split('\n') }
            .filter { it.isNotBlank() }
            .toSet()
            .joinToString("\n")
        return combined
    }

    private fun sha256Hex(value: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        // Lowercase hex, two characters per byte, 64 in all.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Push the full bypass list to the kernel unless its hash equals the last accepted push.
     * `from` is a tag for logs.
     */
    private suspend fun applyBypassRules(context: Context, from: String) {
        mutex.withLock {
            val rules         = buildBypassList()
            val bypassHash    = sha256Hex(rules)

            val prefs = PrefsHolder.getPrefs()
            // A missing hash never matches, so the first run always pushes.
            if (bypassHash == prefs.getString(KEY_BYPASS_HASH, null)) {
                Logger3.d(TAG, "bypass unchanged from=" + from)
                baselineReady = true
                return@withLock
            }

            val accepted = try {
                CoreManager.updateBypass(context, rules)
            } catch (e: Throwable) {
                Logger3.e(TAG, "bypass apply error from=" + from + " " + e.message)
                false
            }
            if (accepted) {
                // The hash is written only after the kernel accepted, so the stored value always
                // matches the last full list the kernel confirmed.
                prefs.putString(KEY_BYPASS_HASH, bypassHash)
                // An empty list counts 0 entries, because "" would otherwise count as one line.
                val delta = if (rules.isEmpty()) 0 else rules.count { it == '\n' } + 1
                Logger3.i(TAG, "bypass applied from=" + from + " entries=" + (delta))
            } else {
                // Kernel returned false without throwing. KEY_BYPASS_HASH stays unwritten so the next
                // sync/cache pass still detects the change and re-applies.
                Logger3.e(TAG, "bypass apply rejected (kernel false) from=" + from + ", retry next sync")
            }
            // A failed or rejected push clears baselineReady, so addBypassRules stops refreshing
            // the hash until a full apply succeeds.
            baselineReady = accepted
        }
    }

    /**
     * Fetch the routing rules and push them to the core. The outbound blacklist is pushed only
     * when its hash changed; on API failure the cached bypass list is re-applied.
     */
    suspend fun syncRoutingRules(context: Context) {
        val prefs = PrefsHolder.getPrefs()
        val remoteData: RoutingRulesData? = try {
            val resp = routingRulesApiService().getRoutingRules() // NOT-OK/null fall through to cache below
            if (!resp.isOk()) {
                Logger3.e(TAG, "sync failed code=${resp.code} msg=${resp.msg}")
                null
            } else {
                resp.data as RoutingRulesData?
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Logger3.e(TAG, "sync error ${error.message}")
            null
        }

        if (remoteData != null) {
            val ips = remoteData.outboundBlacklist.ips.joinToString(",")
            val domains = remoteData.outboundBlacklist.domains.joinToString(",")
            // The newline keeps the two fields apart: ips ["a","b"] and domains ["c"] hash
            // "a,b\nc", while ["a"] and ["b","c"] hash "a\nb,c".
            val blacklistHash = sha256Hex("$ips\n$domains")
            if (blacklistHash != prefs.getString(KEY_OUTBOUND_BLACKLIST_HASH, null)) {
                val blOk = try {
                    CoreManager.updateBlocklist(context, ips, domains)
                } catch (e: Throwable) {
                    Logger3.e(TAG, "blocklist apply error ${e.message}")
                    false
                }
                if (blOk) {
                    prefs.putString(KEY_OUTBOUND_BLACKLIST_IPS, ips)
                    prefs.putString(KEY_OUTBOUND_BLACKLIST_DOMAINS, domains)
                    // The hash is written last and only on acceptance, so a rejected blacklist is
                    // retried on the next sync.
                    prefs.putString(KEY_OUTBOUND_BLACKLIST_HASH, blacklistHash)
                    Logger3.i(TAG, "blocklist applied ips=${remoteData.outboundBlacklist.ips.size} domains=${remoteData.outboundBlacklist.domains.size}")
                } else {
                    Logger3.e(TAG, "blocklist apply rejected (kernel false), retry next sync")
                }
            }

            // Stored whether or not the blacklist push succeeded; the bypass apply is independent
            // of it.
            prefs.putString(KEY_BYPASS_SERVER, remoteData.bypassAddresses.joinToString("\n"))
            applyBypassRules(context, "sync")
            return
        }

        // Remote failed — fall back to cached data.
        applyBypassRules(context, "cache")
    }
}
