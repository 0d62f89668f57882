package unnamed;

import com.at.welnonix.member.promo.entity.RewardListData;
import com.at.welnonix.member.promo.entity.RewardSummaryData;
import com.at.welnonix.mine.ui.notification.NotificationDetailActivity;
import com.at.welnonix.mine.ui.notification.NotificationListActivity;
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity;
import com.at.welnonix.mine.ui.ticket.TicketListActivity;
import com.at.welnonix.nav.NavDefaultHome;
import com.at.welnonix.speed.entity.NodeInfo;

import java.util.HashMap;

// The cases of the merged ProviderFactory that wait; its built cases (kinds 3, 4, 6-8, 13-16, 18-22
// and the default) are in src/main/java/unnamed/ProviderFactory.java. They join it when what they
// name exists:
// - 0, 1, 5, 10, 11, 12: Moshi under its shortened name (com.squareup.moshi.d with a, built from
//   IntOptions(1); no file), NavDefaultHomeLoader.moshi (the built loader keeps its Moshi private),
//   RewardJson (no file);
// - 2: CategoryTracker.categories (the built CategoryTracker is the nav screen's tracker, no such map);
// - 17: TicketDetailHelper (no file);
// - 9: InstanceProvider (no file).
public final class ProviderFactoryCases implements AnalyticsLogger {
    public final int index;

    public ProviderFactoryCases(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                // Cases 0 and 10 build a new instance on every call, while cases 1, 11 and 12
                // reuse a shared one through getValue().
                IntOptions options = new IntOptions(1);
                return new com.squareup.moshi.d(options);
            }
            case 1: {
                return ((com.squareup.moshi.d) NavDefaultHomeLoader.moshi.getValue()).a(NavDefaultHome.class);
            }
            case 2: {
                HashMap categories = CategoryTracker.categories;
                return null;
            }
            case 5: {
                IntOptions options = new IntOptions(1);
                return new com.squareup.moshi.d(options).a(NodeInfo.class);
            }
            case 9: {
                return InstanceProvider.provide();
            }
            case 10: {
                IntOptions options = new IntOptions(1);
                return new com.squareup.moshi.d(options);
            }
            case 11: {
                return ((com.squareup.moshi.d) RewardJson.moshi.getValue()).a(RewardSummaryData.class);
            }
            case 12: {
                return ((com.squareup.moshi.d) RewardJson.moshi.getValue()).a(RewardListData.class);
            }
            case 17: {
                int state = TicketDetailActivity.STATE_IDLE;
                return new TicketDetailHelper();
            }
        }
        return null;
    }
}
