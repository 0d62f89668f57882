package unnamed

import com.at.welnonix.export.marketing.entity.AdItem

/**
 * The splash page's state (SplashAdController.pageState): initial, the quiet bootstrap's countdown,
 * an ad on screen, done (go home) or idle.
 */
interface KeepaliveState2

object InitialPageState : KeepaliveState2

object QuietBootstrapState : KeepaliveState2

/** Initialization is done: the splash opens the main screen (SplashActivity's InitializedState). */
object KeepaliveStateActive : KeepaliveState2

object KeepaliveStateIdle : KeepaliveState2

/** The splash ad is shown (SplashActivity's ReadyState). */
data class AdDisplayState(val ad: AdItem) : KeepaliveState2
