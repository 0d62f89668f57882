/*
 * Plugs Moshi into Retrofit. For each request or response body type, it asks the shared Moshi
 * instance for an adapter keyed by the type and any JSON qualifier annotations. It then wraps that
 * adapter in a request or response converter.
 */
package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class MoshiConverterFactory extends Converter.Factory {
    public final Moshi moshi;

    public MoshiConverterFactory(Moshi moshi) {
        this.moshi = moshi;
    }

    public static Set getJsonQualifiers(Annotation[] annotationArr) {
        LinkedHashSet linkedHashSet = null;
        for (Annotation annotation : annotationArr) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (linkedHashSet == null) {
                    linkedHashSet = new LinkedHashSet();
                }
                linkedHashSet.add(annotation);
            }
        }
        return linkedHashSet != null ? Collections.unmodifiableSet(linkedHashSet) : Collections.EMPTY_SET;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
        // Qualifiers come from the parameter annotations; the method annotations in the second
        // array are not consulted.
        Set jsonQualifiers = getJsonQualifiers(annotationArr);
        JsonAdapter adapter = this.moshi.adapter(type, jsonQualifiers, null);
        return new JsonRequestBodyConverter(adapter);
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        Set jsonQualifiers = getJsonQualifiers(annotationArr);
        JsonAdapter adapter = this.moshi.adapter(type, jsonQualifiers, null);
        return new BomAwareJsonConverter(adapter);
    }
}
