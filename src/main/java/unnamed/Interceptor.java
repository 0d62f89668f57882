package unnamed;

/**
 * An OkHttp interceptor with its place in the chain: HttpClientFactory attaches them in
 * ascending order.
 */
public interface Interceptor extends okhttp3.Interceptor {
    int getOrder();
}
