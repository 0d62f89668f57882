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

// The cases of the merged ProviderFactory that wait; its built cases (kinds 3, 4, 8, 13, 14, 19-22
// and the default) are in src/main/java/unnamed/ProviderFactory.java. They join it when what they
// name exists:
// - 0, 1, 5, 10, 11, 12: Moshi under its shortened name (com.squareup.moshi.d with a, built from
//   IntOptions(1); no file), NavDefaultHomeLoader.moshi (the built loader keeps its Moshi private),
//   RewardJson (no file);
// - 2: CategoryTracker.categories (the built CategoryTracker is the nav screen's tracker, no such map);
// - 6, 7, 15, 16, 17, 18: the class-initialising reads NotificationDetailActivity.FLAG_NONE,
//   NotificationListActivity.NO_FLAG, TicketCreateActivity.FLAG_NONE, TicketDetailActivity.STATE_IDLE,
//   TicketListActivity.FLAG_NONE (no member), CoroutineRequester.Companion.getInstance (the built
//   one has getDefault), TicketDetailHelper (no file);
//   the built screens make these lazies themselves;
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
            case 6: {
                int flag = NotificationDetailActivity.FLAG_NONE;
                // Cases 6 and 7 hand out the same singleton, as do 15, 16 and 18 for
                // TicketUploadRepository.
                return CoroutineRequester.Companion.getInstance();
            }
            case 7: {
                int flag = NotificationListActivity.NO_FLAG;
                return CoroutineRequester.Companion.getInstance();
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
            case 15: {
                int flag = TicketCreateActivity.FLAG_NONE;
                return TicketUploadRepository.Companion.getInstance();
            }
            case 16: {
                int state = TicketDetailActivity.STATE_IDLE;
                return TicketUploadRepository.Companion.getInstance();
            }
            case 17: {
                int state = TicketDetailActivity.STATE_IDLE;
                return new TicketDetailHelper();
            }
            case 18: {
                int flag = TicketListActivity.FLAG_NONE;
                return TicketUploadRepository.Companion.getInstance();
            }
        }
        return null;
    }
}
