/*
 * Adds a fixed set of client headers to outgoing OkHttp requests: device id, platform, model,
 * locale, time zone, user agent and, when one is configured, the channel code. A request that
 * carries a "base_url" header always gets them. For any other request, its path is first matched
 * against excludedPaths, and then its full URL against the trimmed base and backup hosts from
 * ApiHosts. Requests that match nothing are passed on unchanged.
 */
package unnamed;

import android.os.Build;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class CommonHeadersInterceptor implements Interceptor {
    /**
     * Despite the name, a path starting with one of these prefixes gets the headers without the
     * domain check.
     */
    public static final List excludedPaths = java.util.Arrays.asList(new String[]{"/api/v1/app/initialization", "/api/v1/communication-domains"});

    @Override // unnamed.Interceptor
    public final Response intercept(Chain interceptorChain) throws java.io.IOException {
        Request request = interceptorChain.request();
        request.getClass();
        HttpUrl httpUrl = request.url();
        // Only the presence of this header matters here; its value is not read.
        String baseUrl = request.headers().get("base_url");
        String channelCode = null;
        // Without a "base_url" header, the common headers are only added for the listed paths
        // or for URLs on one of the configured domains.
        addHeaders:
        {
            if (baseUrl == null) {
                String encodedPath = httpUrl.encodedPath();
                List list = excludedPaths;
                checkDomains:
                {
                    // Any prefix match jumps straight to adding headers; no match falls through to
                    // the domain check below.
                    if (list == null || !list.isEmpty()) {
                        Iterator it = list.iterator();
                        do {
                            if (!it.hasNext()) {
                                break checkDomains;
                            }
                        } while (!encodedPath.startsWith((String) it.next()));
                        break addHeaders;
                    }
                }
                String url = httpUrl.toString();
                java.util.ArrayList<String> domains = new java.util.ArrayList<>();
                String trimmed = kotlin.text.StringsKt.trimEnd(ApiHosts.baseUrl, new char[]{'/'});
                if (trimmed.length() <= 0) {
                    trimmed = null;
                }
                if (trimmed != null) {
                    domains.add(trimmed);
                }
                for (String fallbackDomain : ApiHosts.backupUrls) {
                    String trimmedFallback = kotlin.text.StringsKt.trimEnd(fallbackDomain, new char[]{'/'});
                    if (trimmedFallback.length() <= 0) {
                        trimmedFallback = null;
                    }
                    if (trimmedFallback != null) {
                        domains.add(trimmedFallback);
                    }
                }
                List allowedDomains = domains;
                // With no configured hosts at all, every request falls through and gets the
                // headers.
                if (!allowedDomains.isEmpty()) {
                    if (allowedDomains.isEmpty()) {
                        return interceptorChain.proceed(request);
                    }
                    ListIterator it2 = allowedDomains.listIterator(0);
                    do {
                        if (!it2.hasNext()) {
                            return interceptorChain.proceed(request);
                        }
                    } while (!url.startsWith((String) it2.next()));
                }
            }
        }
        Request.Builder builder = request.newBuilder();
        Preconditions2.getApplication();
        String code;
        // An empty channel code leaves the "channel-code" header out instead of sending an empty
        // value.
        if (ApiHosts.channelCode.length() > 0) {
            code = ApiHosts.channelCode;
        } else {
            code = "";
        }
        if (code.length() > 0) {
            channelCode = code;
        }
        if (channelCode != null) {
            builder.header("channel-code", channelCode);
        }
        // header() replaces any value of the same name already on the request.
        builder.header("device-id", ApiHosts.deviceId(Preconditions2.getApplication()));
        builder.header("platform", "android");
        builder.header("model", Build.MODEL);
        builder.header("locale", Locale.getDefault().toLanguageTag());
        builder.header("distribution-channel", "free");
        // Falls back to a fixed agent string when the JVM reports no "http.agent" property.
        String property = System.getProperty("http.agent");
        if (property == null) {
            property = "WelnoNixAndroid";
        }
        builder.header("user-agent", property);
        builder.header("timezone", TimeZone.getDefault().getID());
        request = builder.build();
        return interceptorChain.proceed(request);
    }

    @Override // unnamed.Interceptor
    public final int getOrder() {
        return 1;
    }
}
