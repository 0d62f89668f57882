package unnamed;

import com.at.arknetprod2.R;

/** The attributes TitleBar reads, in the index order its readAttributes uses. */
public final class TitleBarStyleable {
    public static final int[] titleBarAttrs = {
        R.attr.tb_backIcon, R.attr.tb_itemHeight, R.attr.tb_itemWidth, R.attr.tb_immersion,
        R.attr.tb_subtitleColor, R.attr.tb_subtitleSize, R.attr.tb_buttonPadding,
        R.attr.tb_buttonTextColor, R.attr.tb_buttonTextSize, R.attr.tb_fixedHeight,
        R.attr.tb_centerAlign, R.attr.tb_textSideMargin, R.attr.tb_textPadding,
        R.attr.tb_titleColor, R.attr.tb_titleSize,
    };

    private TitleBarStyleable() {
    }
}
