package unnamed

/** The entries of the mine tab's menu (MineFragment.buildMenuItems). */
enum class MenuType {
    ICON_MASK,
    REWARD_RECORD,
    FAQ,
    TG,
    FRIEND_INVITE_CODE,
}
