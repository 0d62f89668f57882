package unnamed;

import java.io.IOException;

import okhttp3.Response;

/**
 * Repeats a request that failed with an I/O error up to {@link #retries} more times; a cancelled
 * call is not repeated.
 */
public final class RetryInterceptor implements okhttp3.Interceptor {
    public int retries;

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            if (chain.call().isCanceled()) {
                break;
            }
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                last = e;
            }
        }
        throw last != null ? last : new IOException("Canceled");
    }
}
