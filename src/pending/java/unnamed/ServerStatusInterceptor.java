package unnamed;

import java.io.IOException;

/** 请求异常时标记服务器不可用；响应成功时标记可用 */
public final class ServerStatusInterceptor implements Interceptor {

    @Override
    public final HttpResponse intercept(Chain chain) throws IOException {
        try {
            HttpResponse response = chain.proceed(chain.request);
            ObservableState availability = ConnectionState.availability;
            Object value = availability.getValue();
            NetworkAvailability available = NetworkAvailability.Available;
            // Updates only on a change, so observers are not notified for every successful
            // response.
            if (value != available) {
                availability.updateState(null, available);
            }
            return response;
        } catch (IOException e) {
            // A canceled call says nothing about the server, so availability is left unchanged.
            if (chain.call.canceled) {
                AppLogger.log("[ServerStatus] request canceled, skip status update: ", e.getMessage(), null);
            } else {
                Logger3.error("[ServerStatus] request io failure -> unavailable: " + e.getMessage(), null);
                ConnectionState.markUnavailable();
            }
            // Rethrown so the caller still gets the failure after the status update.
            throw e;
        }
    }

    @Override
    public final int getOrder() {
        return -2;
    }
}
