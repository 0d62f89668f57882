package unnamed;

import com.squareup.moshi.JsonAdapter;

/**
 * Parses a JSON body with a Moshi adapter, skipping a leading UTF-8 byte order mark.
 */
public final class BomAwareJsonConverter implements ObjectConverter {
    public final JsonAdapter adapter;

    public static final ByteSequence utf8Bom;

    static {
        ByteSequence empty = ByteSequence.EMPTY;
        utf8Bom = HexDecoding.decodeHex("EFBBBF");
    }

    public BomAwareJsonConverter(JsonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object obj) {
        InputStreamSource source = ((ConvertibleInput) obj).source();

        try {
            // Only a mark at offset 0 is skipped; without one, the body is read from the start.
            if (source.rangeEquals(0L, utf8Bom)) {
                source.skip(utf8Bom.bytes.length);
            }

            Utf8JsonReader reader = new Utf8JsonReader(source);

            Object result = adapter.fromJson(reader);
            reader.finishReading();
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            ((ConvertibleInput) obj).close();
        }
    }
}
