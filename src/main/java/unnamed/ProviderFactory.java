/*
 * A Kotlin Function0 whose invoke returns a different product for each index fixed at
 * construction: HTTP API services, shared repositories, a derived OkHttpClient, a main-thread
 * Handler or a constant. Some cases build a new object on every call, while others return whatever
 * the called accessor returns. The index is final, so one instance always yields the same kind of
 * product.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.at.welnonix.member.promo.entity.RewardListData;
import com.at.welnonix.member.promo.entity.RewardSummaryData;
import com.at.welnonix.member.promo.http.RewardApiServiceKt;
import com.at.welnonix.mine.http.ApiExtKt;
import com.at.welnonix.mine.ui.notification.NotificationDetailActivity;
import com.at.welnonix.mine.ui.notification.NotificationListActivity;
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity;
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity;
import com.at.welnonix.mine.ui.ticket.TicketListActivity;
import com.at.welnonix.nav.NavDefaultHome;
import com.at.welnonix.nav.http.NavApiExtKt;
import com.at.welnonix.speed.entity.NodeInfo;
import com.at.welnonix.speed.http.NodeApiExtKt;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

public final class ProviderFactory implements Function0 {
    public final int index;

    public ProviderFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Indices with no case here, such as 0, 5 or 17, fall through to the default.
        switch (index) {
            case 3: {
                return NavApiExtKt.navApiService();
            }
            case 4: {
                return NodeApiExtKt.nodeApiService();
            }
            case 6: {
                int flag = NotificationDetailActivity.STABLE;
                return CoroutineRequester.Companion.getDefault();
            }
            case 7: {
                int flag = NotificationListActivity.STABLE;
                return CoroutineRequester.Companion.getDefault();
            }
            case 8: {
                return ApiExtKt.apiService();
            }
            case 13: {
                return RewardApiServiceKt.rewardApiService();
            }
            case 14: {
                Function0 logger = AnalyticsReporter.channelCodeProvider;
                return "";
            }
            case 15: {
                int flag = TicketCreateActivity.FLAG_NONE;
                return TicketUploadRepository.Companion.getInstance();
            }
            case 16: {
                int state = TicketDetailActivity.STATE_IDLE;
                return TicketUploadRepository.Companion.getInstance();
            }
            case 18: {
                int flag = TicketListActivity.FLAG_NONE;
                return TicketUploadRepository.Companion.getInstance();
            }
            case 19: {
                return ApiExtKt.apiService();
            }
            case 20: {
                ApiFactory factory = ApiFactory.INSTANCE;
                // The new client shares the current client's dispatcher and connection pool, so
                // both use the same threads and reuse the same connections. Every other setting
                // starts from OkHttp's defaults, so interceptors and timeouts are not carried
                // over.
                OkHttpClient client = ApiFactory.currentService();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.dispatcher(client.dispatcher());
                builder.connectionPool(client.connectionPool());
                return builder.build();
            }
            case 21: {
                return Boolean.TRUE;
            }
            case 22: {
                // Anything posted to this handler runs on the main thread.
                return new Handler(Looper.getMainLooper());
            }
            // The other kinds wait in src/pending/java/unnamed/ProviderFactoryCases.java.
            // Any index other than 0 to 22, including negatives, yields a new UserSessionManager.
            default: {
                // Returns a new instance on every call, so callers that need one shared session
                // must cache the result themselves.
                return new UserSessionManager();
            }
        }
    }
}
