/*
 * Turns any request value into a JSON body. The Moshi adapter writes the value into an in-memory
 * Okio buffer, and those bytes become the body, tagged as UTF-8 JSON.
 */
package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Converter;

/** Writes a request body as JSON with the Moshi adapter of its type. */
public final class JsonRequestBodyConverter implements Converter<Object, RequestBody> {
    /**
     * The media type is parsed once and shared by every body this converter makes.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public final JsonAdapter adapter;

    public JsonRequestBodyConverter(JsonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter writer = JsonWriter.of(buffer);
        adapter.toJson(writer, value);
        // readByteString drains the buffer into an immutable byte string, so the body has a known
        // length and can be written more than once.
        return RequestBody.create(buffer.readByteString(), MEDIA_TYPE);
    }
}
