package unnamed

/** One FAQ row; [id] is the title, or "faq_N" for an untitled entry. */
data class FaqEntry(
    val id: String,
    val title: String,
    val content: String,
)
