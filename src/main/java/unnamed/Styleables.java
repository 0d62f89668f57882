package unnamed;

import com.at.arknetprod2.R;

/** Attribute sets read by index under the callers' names. */
public final class Styleables {
    /** DiversityImageView's corner attributes, in the index order its init reads them by. */
    public static final int[] TitleBarStyleable = {
        R.attr.div_cornerSize, R.attr.div_cornerSizeBottomLeft, R.attr.div_cornerFamilyBottomLeft,
        R.attr.div_cornerSizeTopLeft, R.attr.div_cornerFamilyTopLeft, R.attr.div_cornerSizeBottomRight,
        R.attr.div_cornerFamilyBottomRight, R.attr.div_cornerSizeTopRight, R.attr.div_cornerFamilyTopRight,
        R.attr.div_cornerFamily,
    };

    private Styleables() {
    }
}
