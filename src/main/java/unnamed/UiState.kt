package unnamed

/** A screen's state held by a view model. */
interface UiState

/** The page part of a screen's state. */
interface PageStatus

/** A page that is ready to show its content. */
class ReadyState : PageStatus {
    companion object {
        @JvmField
        val DEFAULT = ReadyState()
    }
}
