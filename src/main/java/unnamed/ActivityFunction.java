package unnamed;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A one-argument callback chosen by kind. Kind 3 (the application's CommonUtils.hostListener): the
 * hosts of the ads' jump links join the bypass list (RoutingRulesStore), so they open outside the
 * tunnel.
 */
public final class ActivityFunction implements Function1<Object, Object> {
    public final int kind;
    public final Object target;

    public ActivityFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        RoutingRulesStore.INSTANCE.addAdJumpDomains((Context) this.target, (List<String>) value);
        return Unit.INSTANCE;
    }
}
