package unnamed;

import com.at.arknetprod2.R;

/** Styleable arrays the widgets read their attributes with. */
public final class Styleables {
    /** DiversityImageView's corner attributes (indices in the order of res/values/attrs.xml). */
    public static final int[] TitleBarStyleable = R.styleable.DiversityImageView;

    private Styleables() {
    }
}
