/*
 * Declares one operation that turns an OkHttp interceptor chain into a response.
 */
package unnamed;

public interface RequestConverter {
   okhttp3.Response map(okhttp3.Interceptor.Chain chain);
}
