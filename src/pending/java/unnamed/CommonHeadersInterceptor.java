package unnamed;

import android.os.Build;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;

public final class CommonHeadersInterceptor implements Interceptor {
    /**
     * Matched as case-sensitive prefixes of the encoded path. A match adds the headers without any
     * domain check.
     */
    public static final List excludedPaths = ArrayUtils.listOf(new String[]{"/api/v1/app/initialization", "/api/v1/communication-domains"});

    @Override // unnamed.Interceptor
    public final HttpResponse intercept(InterceptorChain interceptorChain) {
        Request request = interceptorChain.request;
        request.getClass();
        HttpUrl httpUrl = request.url;
        String baseUrl = request.headers.get("base_url");
        String channelCode = null;
        // Without a "base_url" header, the common headers are only added for the listed paths
        // or for URLs on one of the configured domains.
        addHeaders:
        {
            // Any "base_url" header, even an empty one, skips both checks and always adds the
            // headers.
            if (baseUrl == null) {
                String encodedPath = httpUrl.encodedPath();
                List list = excludedPaths;
                checkDomains:
                {
                    if (list == null || !list.isEmpty()) {
                        Iterator it = list.iterator();
                        do {
                            if (!it.hasNext()) {
                                break checkDomains;
                            }
                        } while (!StringContainsKt.startsWith(encodedPath, (String) it.next(), false));
                        break addHeaders;
                    }
                }
                String url = httpUrl.toString();
                MutableStringList domains = InvocationInterceptor.createListBuilder();
                // Trailing slashes are trimmed. Blank entries are dropped because an empty prefix
                // would match every URL.
                String trimmed = StringUtils.trimEnd(DelayKt.primaryDomain, '/');
                if (trimmed.length() <= 0) {
                    trimmed = null;
                }
                if (trimmed != null) {
                    domains.add(trimmed);
                }
                for (String fallbackDomain : DelayKt.fallbackDomains) {
                    String trimmedFallback = StringUtils.trimEnd(fallbackDomain, '/');
                    if (trimmedFallback.length() <= 0) {
                        trimmedFallback = null;
                    }
                    if (trimmedFallback != null) {
                        domains.add(trimmedFallback);
                    }
                }
                List allowedDomains = InvocationInterceptor.buildList(domains);
                // With no domains configured at all, the request falls through and gets the
                // headers.
                if (!allowedDomains.isEmpty()) {
                    if (allowedDomains.isEmpty()) {
                        return interceptorChain.proceed(request);
                    }
                    ListIterator it2 = allowedDomains.listIterator(0);
                    ListIteratorWrapper iterator;
                    do {
                        iterator = (ListIteratorWrapper) it2;
                        if (!iterator.hasNext()) {
                            return interceptorChain.proceed(request);
                        }
                    } while (!StringContainsKt.startsWith(url, (String) iterator.next(), false));
                }
            }
        }
        RequestBuilder builder = request.newBuilder();
        Preconditions2.getApplication();
        String code;
        if (DelayKt.channelCode.length() > 0) {
            code = DelayKt.channelCode;
        } else {
            code = "";
        }
        // An empty channel code leaves out the channel-code header entirely.
        if (code.length() > 0) {
            channelCode = code;
        }
        if (channelCode != null) {
            builder.header("channel-code", channelCode);
        }
        builder.header("device-id", DelayKt.getDeviceId(Preconditions2.getApplication()));
        builder.header("platform", "android");
        builder.header("model", Build.MODEL);
        builder.header("locale", Locale.getDefault().toLanguageTag());
        builder.header("distribution-channel", "free");
        String property = System.getProperty("http.agent");
        // Falls back to a fixed agent string when the JVM property is not set.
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
