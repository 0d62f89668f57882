package unnamed

/** How an ad binder's player plays: muted, and looping. */
data class PlayerConfig(val muted: Boolean, val repeatEnabled: Boolean)
