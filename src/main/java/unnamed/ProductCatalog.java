/*
 * Builds static, in-memory product data: three plans, four traffic packages, the first plan as the
 * default, and a lazily filled list of three mock orders dated from a fixed timestamp. formatPrice
 * renders prices for display.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public abstract class ProductCatalog {
    public static MemberProduct DEFAULT_PRODUCT;
    public static final List PLANS;
    public static final List TRAFFIC_PACKAGES;
    public static final ArrayList mockOrders;
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    static {
        MemberTab tab = MemberTab.PLAN;
        List plans = CollectionsKt.listOf(new MemberProduct[]{new MemberProduct("plan_month", tab, "包月", 9.9, "¥12", "这是一段描述文案", true), new MemberProduct("plan_quarter", tab, "包季", 28.0, "", "这是一段描述文案", false), new MemberProduct("plan_year", tab, "包年", 98.0, "", "这是一段描述文案", false)});
        PLANS = plans;
        MemberTab trafficTab = MemberTab.TRAFFIC;

        TRAFFIC_PACKAGES = CollectionsKt.listOf(new MemberProduct[]{new MemberProduct("traffic_5", trafficTab, "5GB", 9.9, "¥12", "", false), new MemberProduct("traffic_30", trafficTab, "30GB", 19.9, "", "", false), new MemberProduct("traffic_50", trafficTab, "50GB", 29.9, "", "", false), new MemberProduct("traffic_100", trafficTab, "100GB", 49.9, "", "", false)});
        // DEFAULT_PRODUCT starts as the plan_month entry, the first of PLANS.
        DEFAULT_PRODUCT = (MemberProduct) CollectionsKt.first(plans);
        mockOrders = new ArrayList();
    }

    public static long fixedTimeMillis() {
        try {
            // Parsing uses the default locale and time zone, so the resulting millis vary with
            // device settings; a null parse result falls back to the current time.
            Date date = (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())).parse("2026-07-21 13:39");

            return date != null ? date.getTime() : System.currentTimeMillis();
        } catch (Throwable e) {
            // Any parse failure escapes unchecked and unchanged through rethrow.
            throw rethrow(e);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static List getMockOrders() {
        ArrayList orders = mockOrders;
        // Orders are built only on the first call; later calls reuse the same three entries.
        if (orders.isEmpty()) {
            for (int i = 0; i < 3; ++i) {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
                // Order i is shifted back i days (86400000 ms), so i = 2 starts two days before
                // the fixed time and ends one minute (60000 ms) later.
                String orderNo = f.format(new Date(fixedTimeMillis() - (long) i * 86400000L));

                long startTime = fixedTimeMillis() - (long) i * 86400000L;
                long endTime = fixedTimeMillis() - (long) i * 86400000L + 60000L;
                orders.add(new MemberOrder(orderNo, "银行卡支付", 9.9, "银行卡支付", startTime, endTime));
            }
        }

        // Returns a copy, so callers can't change mockOrders through it.
        return CollectionsKt.toList(orders);
    }

    public static String formatPrice(double price) {
        // Whole prices drop the fraction, so 28.0 gives ¥28, while 9.9 goes to the one-decimal
        // branch and gives ¥9.9.
        if (price % 1.0 == 0.0) {
            return "¥" + (int) price;
        }
        return String.format(Locale.US, "¥%.1f", Arrays.copyOf(new Object[]{price}, 1));
    }
}
