package unnamed

/** Ticket categories (TicketMapper.parseTicketType); [label] is shown when the server gives no name. */
enum class TicketType(@JvmField val label: String) {
    FUNCTION_ABNORMAL("功能异常"),
    EXPERIENCE("体验问题"),
    SUGGESTION("建议反馈"),
    BILLING("账单问题"),
    OTHER("其他"),
}
