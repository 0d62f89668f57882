/*
 * Caches profile fields per user id as one JSON snapshot in preferences, which is read into memory
 * once. applyCachedProfile fills a blank invite code or head image from the cache, and
 * saveSnapshotEntry prunes stale entries, merges in new non-blank fields and writes the whole map
 * back. Writers replace the map under the lock instead of changing it in place, so readers of the
 * volatile field only ever see a whole map.
 */
package unnamed

import com.at.welnonix.mine.entity.UserInfo
import com.at.welnonix.mine.manager.UserProfileSnapshotEntry
import com.at.welnonix.mine.manager.UserProfileSnapshotFile
import com.squareup.moshi.JsonAdapter
import java.util.Collections

internal object UserProfileCache {

    private const val PROFILE_SNAPSHOT_KEY = "user.profile.snapshot.v1"

    private val snapshotAdapter: JsonAdapter<UserProfileSnapshotFile> =
        com.squareup.moshi.Moshi.Builder().build()
            .adapter(UserProfileSnapshotFile::class.java)

    @Volatile
    private var loaded = false

    @Volatile
    private var entries: Map<String, UserProfileSnapshotEntry> = emptyMap()

    private val lock = Any()

    fun applyCachedProfile(info: UserInfo): UserInfo {
        val id = info.id.orEmpty()
        if (id.isBlank()) return info
        loadSnapshot()
        // A user with no snapshot entry gets the passed info back unchanged.
        val cached = entries[id] ?: return info
        return info.copy(
            inviteCode = info.inviteCode.takeUnless { it.isNullOrBlank() } ?: cached.inviteCode,
            headImg = info.headImg?.takeUnless { it.isNullOrBlank() } ?: cached.headImg,
        )
    }

    fun loadSnapshot() {
        if (loaded) return
        synchronized(lock) {
            // This second check inside the lock means that two threads passing the first check
            // together parse the preferences only once. A missing or unparsable value leaves the
            // map empty but still marks it loaded.
            if (loaded) return
            val raw = PrefsHolder.prefs().getString(PROFILE_SNAPSHOT_KEY, null)
            if (!raw.isNullOrBlank()) {
                val parsed = runCatching { snapshotAdapter.fromJson(raw) }.getOrNull()
                if (parsed == null) {
                    // 解析失败：记录后按空快照处理，下次写入会覆盖
                    AppLogger.warn("[Mine] profile snapshot parse fail, treat as empty", null)
                } else {
                    entries = parsed.users
                }
            }
            loaded = true
        }
    }

    fun saveSnapshotEntry(
        userId: String,
        email: String?,
        name: String?,
        nickname: String?,
        inviteCode: String?,
        headImg: String?,
    ) {
        if (userId.isBlank()) return
        loadSnapshot()
        synchronized(lock) {
            val now = System.currentTimeMillis()
            val expiredThreshold = 7L * 24 * 60 * 60 * 1000
            // Before merging, this drops entries whose last save is more than seven days
            // (604,800,000 ms) old, and an entry exactly at the limit is kept.
            entries = entries.filterValues { now - it.updatedAt <= expiredThreshold }
            val existing = entries[userId]
            // Each field takes the new value unless it is null or blank and otherwise falls back
            // to the old entry's value, while updatedAt always moves to now.
            val merged = UserProfileSnapshotEntry(
                userId = userId,
                email = email.takeUnless { it.isNullOrBlank() } ?: existing?.email,
                name = name.takeUnless { it.isNullOrBlank() } ?: existing?.name,
                nickname = nickname.takeUnless { it.isNullOrBlank() } ?: existing?.nickname,
                inviteCode = inviteCode.takeUnless { it.isNullOrBlank() } ?: existing?.inviteCode,
                headImg = headImg.takeUnless { it.isNullOrBlank() } ?: existing?.headImg,
                updatedAt = now,
            )
            entries = if (entries.isEmpty()) {
                Collections.singletonMap(userId, merged)
            } else {
                entries.toMutableMap().apply { put(userId, merged) }
            }
            // If writing fails, the updated map stays in memory for this process but is lost on
            // restart.
            runCatching {
                PrefsHolder.prefs().putString(
                    PROFILE_SNAPSHOT_KEY,
                    snapshotAdapter.toJson(UserProfileSnapshotFile(entries)),
                )
            }.onFailure {
                // 写入失败：内存仍可用，但未持久化，记录后继续
                AppLogger.error("[Mine] profile snapshot write fail: " + it.message, null)
            }
        }
    }
}
