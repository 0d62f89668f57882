package unnamed

/** How a bottom sheet opens (BaseBottomSheetBindingFragment.getSheetMode). */
enum class SheetMode {
    /** As tall as its content, expanded. */
    FIT_CONTENT,

    /** Below the status bar, full height. */
    FULL_SCREEN,
}
