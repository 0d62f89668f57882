package unnamed

/** How a bottom sheet opens (BaseBottomSheetBindingFragment): as tall as its content, or over the whole screen below the status bar. */
enum class SheetMode {
    FIT_CONTENT,
    FULL_SCREEN,
}
