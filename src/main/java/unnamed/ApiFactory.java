package unnamed;

import com.squareup.moshi.Moshi;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds one shared ServiceClient and hands out proxy implementations of API interfaces backed by
 * it.
 */
public final class ApiFactory {
    public static final ApiFactory INSTANCE = new ApiFactory();

    public static final Moshi moshi = new Moshi.Builder().build();

    public static volatile Retrofit apiInstance = null;

    public static String cachedBaseUrl = null;

    public static OkHttpClient currentService() {
        return HttpClientFactory.getClient();
    }

    /**
     * Points the services at a new base URL: the next create() rebuilds the Retrofit instance.
     */
    public final void setBaseUrl(String url) {
        String pathSegment = kotlin.text.StringsKt.trimEnd(url.trim(), new char[]{'/'});
        // A blank or slash-only URL leaves the host untouched, but the cache is still cleared
        // below.
        if (pathSegment.length() != 0) {
            if (HttpUrl.parse(pathSegment) != null || HttpUrl.parse(pathSegment.concat("/")) != null) {
                ServerConfig.host = pathSegment;
            }
        }

        // Clears under the same lock create() holds, so a rebuild cannot interleave with the
        // reset.
        synchronized (this) {
            apiInstance = null;
            cachedBaseUrl = null;
        }
    }

    /** A Retrofit implementation of apiClass on the current base URL. */
    public static <T> T create(Class<T> apiClass) {
        Retrofit client;
        synchronized (INSTANCE) {
            String baseUrl = kotlin.text.StringsKt.trimEnd(ServerConfig.host.concat(""), new char[]{'/'}) + "/";
            if (apiInstance == null || !java.util.Objects.equals(cachedBaseUrl, baseUrl)) {
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(baseUrl);
                builder.callFactory(HttpClientFactory.getClient());

                Moshi moshiInstance = moshi;
                if (moshiInstance == null) {
                    throw new NullPointerException("moshi == null");
                }

                builder.addConverterFactory(new MoshiConverterFactory(moshiInstance));
                builder.addCallAdapterFactory(new ResponseAdapterFactory(moshiInstance));

                apiInstance = builder.build();
                cachedBaseUrl = baseUrl;
            }
            client = apiInstance;
        }

        // Retrofit itself refuses anything but an interface that extends nothing.
        return client.create(apiClass);
    }
}
