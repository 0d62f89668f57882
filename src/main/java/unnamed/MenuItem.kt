package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One row of the mine tab's menu: its entry, icon and label. */
data class MenuItem(
    val type: MenuType,
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
)
