/*
 * Builds and caches one shared OkHttp client from static configuration: timeouts, a retry
 * interceptor, one connectivity interceptor per registered provider, and a sorted list of app and
 * built-in interceptors. getClient builds the client on first use and returns that same instance
 * afterwards. Changes to the static lists or timeouts only reach a client built later, such as one
 * from a direct buildClient call.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class HttpClientFactory {
    public static final String TAG = "HttpClientFactory";
    /**
     * Volatile so the unlocked first check in getClient sees a fully built client.
     */
    public static volatile OkHttpClient client;
    public static volatile String reportBaseUrl;
    public static final ArrayList networkInterceptors;
    public static final ArrayList contextProviders;
    public static long connectTimeout;
    public static long readTimeout;
    public static long writeTimeout;
    public static TimeUnit timeUnit;

    static {
        // NetConfig.REPORT_BASE_URL (analytics) is not built yet; AptabaseTracker sets it.
        reportBaseUrl = null;
        networkInterceptors = new ArrayList();
        contextProviders = new ArrayList();
        // All three timeouts are read together with timeUnit, so 50000 means 50 seconds.
        connectTimeout = 50000L;
        readTimeout = 50000L;
        writeTimeout = 50000L;
        timeUnit = TimeUnit.MILLISECONDS;
    }

    /**
     * Interceptor order is: retry first, then the connectivity interceptors from the providers,
     * then the app's ordered interceptors (networkInterceptors and the built-in ones) by their
     * order value: ServerStatus(-2), CommonHeaders(1), Auth(3), Logging(5), ContentSecurity(6).
     */
    public static OkHttpClient buildClient() {
        RetryInterceptor retry = new RetryInterceptor();
        // Added before every other interceptor, so retry is the outermost one and wraps all the
        // rest.
        retry.retries = 2;
        Dispatcher dispatcher = new Dispatcher();
        // At most 4 requests run at once across all hosts; further calls wait in the dispatcher
        // queue.
        dispatcher.setMaxRequests(4);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTimeout, timeUnit);
        builder.readTimeout(readTimeout, timeUnit);
        builder.writeTimeout(writeTimeout, timeUnit);
        builder.dispatcher(dispatcher);
        builder.addInterceptor(retry);

        Iterator providerIterator = contextProviders.iterator();

        while (providerIterator.hasNext()) {
            NetworkListener contextProvider = (NetworkListener) providerIterator.next();
            Context context = contextProvider.context;
            // Only the first provider's context supplies the shared connectivity manager. Later
            // providers reuse it but still add their own interceptor.
            if (ConnectivityInterceptor.connectivityManager == null) {
                Object systemService = context.getApplicationContext().getSystemService("connectivity");
                systemService.getClass();

                ConnectivityInterceptor.connectivityManager = (ConnectivityManager) systemService;
            }

            // One interceptor per provider, so two providers add two ConnectivityInterceptors
            // sharing the same manager.
            builder.addInterceptor(new ConnectivityInterceptor());
        }

        ArrayList<Interceptor> ordered = new ArrayList<>();
        Iterator interceptorIterator = networkInterceptors.iterator();

        while (interceptorIterator.hasNext()) {
            Interceptor interceptor = (Interceptor) interceptorIterator.next();
            interceptor.getClass();

            ordered.add(interceptor);
        }
        for (Interceptor builtIn : new Interceptor[]{new ServerStatusInterceptor(), new CommonHeadersInterceptor(), new AuthInterceptor()}) {
            boolean registered = false;
            for (Interceptor i : ordered) {
                // Exact class comparison: a registered instance of a built-in's class replaces it,
                // but a registered subclass does not.
                registered |= i.getClass() == builtIn.getClass();
            }
            if (!registered) {
                ordered.add(builtIn);
            }
        }
        // The sort is stable, so interceptors with equal order keep list order, with registered
        // ones ahead of built-ins; an app interceptor sharing CommonHeaders' order runs before it.
        ordered.sort(Comparator.comparingInt(Interceptor::getOrder));
        for (Interceptor interceptor : ordered) {
            builder.addInterceptor(interceptor);
        }

        return builder.build();
    }

    // Lazily creates the shared client with double-checked locking.
    public static OkHttpClient getClient() {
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
