package unnamed;

import com.at.arknetprod2.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The launcher icon styles IconMaskActivity offers. LOGO is the default launcher entry
 * (com.at.welnonix.app.LauncherDefault) and has no alias of its own; every other style names the
 * activity-alias "com.at.welnonix.app." + alias that the manifest declares. The order is the
 * adapter's positions.
 */
public enum IconMaskType {
    LOGO(null, R.drawable.ic_launcher, R.string.mine_icon_mask_logo),
    BLUE("LauncherBlue", R.drawable.mine_icon_mask_blue, R.string.mine_icon_mask_blue),
    GREEN("LauncherGreen", R.drawable.mine_icon_mask_green, R.string.mine_icon_mask_green),
    ORANGE("LauncherOrange", R.drawable.mine_icon_mask_orange, R.string.mine_icon_mask_orange);

    public static final List<IconMaskType> ALL = Collections.unmodifiableList(Arrays.asList(values()));

    public final String alias;
    public final int iconRes;
    public final int label;

    IconMaskType(String alias, int iconRes, int label) {
        this.alias = alias;
        this.iconRes = iconRes;
        this.label = label;
    }
}
