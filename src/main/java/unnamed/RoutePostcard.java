package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * STOPGAP for the member branch only (see Router): a path and its extras, and a start of the
 * activity registered for the path. The start branch's router replaces it at merge.
 */
public final class RoutePostcard {
    /** Path -> activity; the real router keeps these in its generated route tables. */
    public static final Map<String, Class<?>> routes = new HashMap<>();

    static {
        routes.put("/member/checkout", com.at.welnonix.member.subscription.MemberCheckoutActivity.class);
        routes.put("/member/order/records", com.at.welnonix.member.subscription.MemberOrderRecordsActivity.class);
        routes.put("/member/order/detail", com.at.welnonix.member.subscription.MemberOrderDetailActivity.class);
    }
    public final String path;
    public final String group;
    public final Bundle extras = new Bundle();

    public RoutePostcard(String path, String group) {
        this.path = path;
        this.group = group;
    }

    public final void putString(String key, String value) {
        this.extras.putString(key, value);
    }

    public static Object navigateWithContext(RoutePostcard postcard, Context context, int mask) {
        Class<?> target = routes.get(postcard.path);
        if (target == null || context == null) {
            return null;
        }
        Intent intent = new Intent(context, target).putExtras(postcard.extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return null;
    }
}
