/*
 * Keeps ConnectionState.availability in step with call outcomes. Any response that comes back,
 * whatever its HTTP status, sets it to Available, while an IOException on a call that was not
 * canceled marks the server unavailable; in both IOException cases the exception is rethrown.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

import kotlinx.coroutines.flow.MutableStateFlow;
import okhttp3.Response;

/** 请求异常时标记服务器不可用；响应成功时标记可用 */
public final class ServerStatusInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        try {
            Response response = chain.proceed(chain.request());
            MutableStateFlow availability = ConnectionState.availability;
            Object value = availability.getValue();
            NetworkAvailability available = NetworkAvailability.Available;
            // Writes only on a change, so repeated successes leave the flow alone.
            if (value != available) {
                availability.setValue(available);
            }
            return response;
        } catch (IOException e) {
            if (chain.call().isCanceled()) {
                Log.i("ServerStatus", "[ServerStatus] request canceled, skip status update: " + e.getMessage());
            } else {
                Log.e("ServerStatus", "[ServerStatus] request io failure -> unavailable: " + e.getMessage());
                ConnectionState.markUnavailable();
            }
            throw e;
        }
    }

    @Override
    public final int getOrder() {
        return -2;
    }
}
