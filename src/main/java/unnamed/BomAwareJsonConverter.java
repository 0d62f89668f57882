package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.ByteString;
import retrofit2.Converter;

/**
 * Parses a JSON body with a Moshi adapter, skipping a leading UTF-8 byte order mark.
 */
public final class BomAwareJsonConverter implements Converter<ResponseBody, Object> {
    public final JsonAdapter adapter;

    public static final ByteString utf8Bom;

    static {
        utf8Bom = ByteString.decodeHex("EFBBBF");
    }

    public BomAwareJsonConverter(JsonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(ResponseBody obj) {
        BufferedSource source = obj.source();

        try {
            // Only a mark at offset 0 is skipped; without one, the body is read from the start.
            if (source.rangeEquals(0L, utf8Bom)) {
                source.skip(utf8Bom.size());
            }

            JsonReader reader = JsonReader.of(source);

            Object result = adapter.fromJson(reader);
            // Anything after the value makes the body invalid.
            if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
                return null;
            }
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            obj.close();
        }
    }
}
