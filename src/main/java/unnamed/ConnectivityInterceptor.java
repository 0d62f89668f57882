package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Response;

/** Fails a request at once, without a connection attempt, while the device has no network. */
public final class ConnectivityInterceptor implements okhttp3.Interceptor {
    public static volatile ConnectivityManager connectivityManager;

    @Override
    public Response intercept(Chain chain) throws IOException {
        ConnectivityManager manager = connectivityManager;
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (manager != null && (info == null || !info.isConnected())) {
            throw new IOException("no network connection");
        }
        return chain.proceed(chain.request());
    }
}
