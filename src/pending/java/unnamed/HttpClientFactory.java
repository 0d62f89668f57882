package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import com.at.skysdk.constants.NetConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class HttpClientFactory {
    /**
     * Volatile so the unlocked first check in getClient never sees a partly built client.
     */
    public static volatile NetClient client;
    public static volatile String reportBaseUrl;
    public static final ArrayList networkInterceptors;
    public static final ArrayList contextProviders;
    public static long connectTimeout;
    public static long readTimeout;
    public static long writeTimeout;
    public static TimeUnit timeUnit;

    static {
        String str = NetConfig.REPORT_BASE_URL;
        reportBaseUrl = str;
        networkInterceptors = new ArrayList();
        contextProviders = new ArrayList();
        connectTimeout = 50000L;
        readTimeout = 50000L;
        writeTimeout = 50000L;
        timeUnit = TimeUnit.MILLISECONDS;
    }

    /**
     * Interceptor order is: retry first, then the connectivity interceptors from the providers,
     * then networkInterceptors in the order they were added.
     */
    public static NetClient buildClient() {
        RetryInterceptor retry = new RetryInterceptor(new RetryPolicy());
        // With 2 retries, a failing request is tried at most three times in total.
        retry.retries = 2;
        RequestDispatcher dispatcher = new RequestDispatcher(1);
        synchronized (dispatcher) {
            dispatcher.maxRequests = 4;
        }

        // Applied after maxRequests is set, so the limit of 4 concurrent requests takes effect.
        dispatcher.applyLimits();
        dispatcher.refresh();
        NetClientBuilder builder = new NetClientBuilder();
        builder.connectTimeout = SocketCloser.convert(connectTimeout, timeUnit);
        builder.readTimeout = SocketCloser.convert(readTimeout, timeUnit);
        builder.writeTimeout = SocketCloser.convert(writeTimeout, timeUnit);
        builder.dispatcher = dispatcher;
        builder.interceptors.add(retry);

        Iterator providerIterator = contextProviders.iterator();

        while (providerIterator.hasNext()) {
            ContextProvider contextProvider = (ContextProvider) providerIterator.next();
            Context context = contextProvider.context;
            // Only the first provider's context supplies the shared connectivity manager. Later
            // providers reuse it but still add their own interceptor and router.
            if (ViewFinder.connectivityManager == null) {
                Object systemService = context.getApplicationContext().getSystemService("connectivity");
                systemService.getClass();

                ViewFinder.connectivityManager = (ConnectivityManager) systemService;
            }

            builder.addInterceptor(new ConnectivityInterceptor());
            builder.addRouter(new Router());
        }

        Iterator interceptorIterator = networkInterceptors.iterator();

        while (interceptorIterator.hasNext()) {
            RequestConverter interceptor = (RequestConverter) interceptorIterator.next();
            // Throws NullPointerException on a null entry, so no null interceptor is added.
            interceptor.getClass();

            builder.interceptors.add(interceptor);
        }

        return new NetClient(builder);
    }

    // Lazily creates the shared client with double-checked locking.
    public static NetClient getClient() {
        if (client == null) {
            synchronized (HttpClientFactory.class) {
                if (client == null) {
                    client = buildClient();
                }
            }
        }

        return client;
    }
}
