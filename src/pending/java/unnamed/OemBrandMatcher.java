package unnamed;

import java.util.List;

public abstract class OemBrandMatcher {
    /**
     * Lowercase brand names paired with a vendor; several brands share one vendor.
     */
    public static final List brandVendors = ArrayUtils.listOf(new Pair2[]{
            new Pair2( "xiaomi",   BatteryVendor.MIUI    ),
            new Pair2( "redmi",    BatteryVendor.MIUI    ),
            new Pair2( "poco",     BatteryVendor.MIUI    ),
            new Pair2( "huawei",   BatteryVendor.EMUI    ),
            new Pair2( "honor",    BatteryVendor.EMUI    ),
            new Pair2( "samsung",  BatteryVendor.SAMSUNG ),
            new Pair2( "oppo",     BatteryVendor.MIUI    ),
            new Pair2( "oneplus",  BatteryVendor.MIUI    ),
            new Pair2( "realme",   BatteryVendor.MIUI    ),
            new Pair2( "vivo",     BatteryVendor.VIVO    ),
            new Pair2( "iqoo",     BatteryVendor.VIVO    ),
            new Pair2( "meizu",    BatteryVendor.FLYME   )
    });
}
