package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/**
 * Builds one shared ServiceClient and hands out proxy implementations of API interfaces backed by
 * it.
 */
public final class ApiFactory {
    public static final ApiFactory INSTANCE = new ApiFactory();

    public static final com.squareup.moshi.d moshi = new com.squareup.moshi.d(new JsonBuilder(1));

    public static volatile AnalyticsLogger callFactory = new AppDependencyProvider(6);

    public static final HttpCallFactory converterFactory = new HttpCallFactory(
            new RequestDefaults(),
            new AppDependencyProvider(7),
            new AppDependencyProvider(8));

    public static volatile ServiceClient apiInstance = null;

    public static String cachedBaseUrl = null;

    public static HttpClient currentService() {
        return (HttpClient) FabricHolder.holder.get().httpClient;
    }

    /**
     * Rewrites the base URL in place on the live client objects, then drops the cached
     * ServiceClient so the next create() rebuilds it.
     */
    public final void setBaseUrl(String url) {
        FabricHolder service = FabricHolder.holder.get();
        HttpUrl currentUrl = (HttpUrl) service.baseUrl;
        String pathSegment = StringUtils.trimEnd(StringUtils.trim(url).toString(), '/');
        // A blank or slash-only URL leaves the live objects untouched, but the cache is still
        // cleared below.
        if (pathSegment.length() != 0) {
            String currentText = currentUrl.toString();
            if (!pathSegment.equals(StringUtils.trimEnd(currentText, '/'))) {
                try {
                    HttpUrl newUrl = HttpUrl.parse(pathSegment);
                    // If the trimmed text does not parse, one retry appends a slash; if that also
                    // fails, execution ends in the catch below.
                    if (newUrl == null) {
                        newUrl = HttpUrl.parse(pathSegment.concat("/"));
                    }

                    String newUrlText = newUrl.toString();
                    FabricHolder.updateUrl(currentUrl, newUrl, newUrlText);
                    // The baseUrl field is read from ServiceClient by reflection so its HttpUrl
                    // can be updated in place.
                    Field field = ServiceClient.class.getDeclaredField("baseUrl");
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }

                    Object clientUrl = Objects.requireNonNull(field.get((ServiceClient) service.serviceClient));
                    FabricHolder.updateUrl((HttpUrl) clientUrl, newUrl, newUrlText);
                    EndpointConfig endpoint = (EndpointConfig) service.endpoint;
                    endpoint.baseUrl = pathSegment;
                    ((HostConfig) service.hostConfig).baseUrl = pathSegment;
                    ((ConcurrentHashMap) service.serviceCache).clear();
                } catch (Exception e) {
                    // Failures are only printed; the cache reset below still runs.
                    e.printStackTrace();
                }
            }
        }

        // Clears under the same lock create() holds, so a rebuild cannot interleave with the
        // reset.
        synchronized (this) {
            apiInstance = null;
            cachedBaseUrl = null;
        }
    }

    public final synchronized Object create(Class apiClass) {
        String baseUrl = StringUtils.trimEnd(ServerConfig.host.concat(""), '/') + "/";
        if (apiInstance == null || !CommonUtils.objectsEqual(cachedBaseUrl, baseUrl)) {
            RequestBuilder builder = new RequestBuilder(7);
            builder.baseUrl(baseUrl);

            HttpCallFactory factory = converterFactory;
            MathUtils.checkNotNull(factory, "factory == null");
            builder.callFactory = factory;

            com.squareup.moshi.d moshiInstance = moshi;
            if (moshiInstance == null) {
                throw new NullPointerException("moshi == null");
            }

            JsonConverterFactory jsonConverter = new JsonConverterFactory(moshiInstance);
            ((ArrayList) builder.converterFactories).add(jsonConverter);
            ResponseAdapterFactory adapterFactory = new ResponseAdapterFactory(moshiInstance);
            ((ArrayList) builder.adapterFactories).add(adapterFactory);

            apiInstance = builder.build();
            cachedBaseUrl = baseUrl;
        }

        ServiceClient client = apiInstance;
        Object apiProxy = null;
        // Only interfaces that extend nothing get a proxy; anything else goes to
        // CoroutineErrors.fail, and null is returned if that call returns.
        if (apiClass.isInterface()) {
            if (apiClass.getInterfaces().length <= 0) {
                apiProxy = Proxy.newProxyInstance(apiClass.getClassLoader(), new Class[]{apiClass}, new ServiceInvocationHandler(client, apiClass));
            } else {
                CoroutineErrors.fail("API interfaces must not extend other interfaces.");
            }
        } else {
            CoroutineErrors.fail("API declarations must be interfaces.");
        }

        return apiProxy;
    }
}
