/*
 * Pairs twelve lowercase brand strings with a BatteryVendor value, where several brands share one
 * vendor: xiaomi, redmi, poco, oppo, oneplus and realme all map to MIUI.
 */
package unnamed;

import java.util.List;

public abstract class OemBrandMatcher {
    /**
     * The pairs sit in a list rather than a map, so their order is kept as written and a brand
     * string could appear more than once.
     */
    public static final List<kotlin.Pair<String, BatteryVendor>> brandVendors = kotlin.collections.CollectionsKt.listOf(new kotlin.Pair[]{
            new kotlin.Pair( "xiaomi",   BatteryVendor.MIUI    ),
            new kotlin.Pair( "redmi",    BatteryVendor.MIUI    ),
            new kotlin.Pair( "poco",     BatteryVendor.MIUI    ),
            new kotlin.Pair( "huawei",   BatteryVendor.EMUI    ),
            new kotlin.Pair( "honor",    BatteryVendor.EMUI    ),
            new kotlin.Pair( "samsung",  BatteryVendor.SAMSUNG ),
            new kotlin.Pair( "oppo",     BatteryVendor.MIUI    ),
            new kotlin.Pair( "oneplus",  BatteryVendor.MIUI    ),
            new kotlin.Pair( "realme",   BatteryVendor.MIUI    ),
            new kotlin.Pair( "vivo",     BatteryVendor.VIVO    ),
            new kotlin.Pair( "iqoo",     BatteryVendor.VIVO    ),
            new kotlin.Pair( "meizu",    BatteryVendor.FLYME   )
    });
}
