/*
 * Immutable description of one data request: URI, start position, HTTP method, body and headers, a
 * position offset, a length, a key and flags. The constructor checks the numbers and copies the
 * header map. toBuilder fills a DataSpecBuilder with the same values, and toString prints a
 * one-line summary.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataSpec {
    public final long length;
    public final int httpMethod;
    public final Uri uri;
    public final long position;
    public final byte[] httpBody;

    static {
        ModuleRegistry.registerModule("media3.datasource");
    }

    public DataSpec(Uri uri, long j, int i, byte[] bArr, Map map, long j2, long j3, String str, int i2) {
        // position plus positionOffset must not be negative, the offset itself must be
        // non-negative, and length must be positive or exactly -1.
        Preconditions2.checkArgument(j + j2 >= 0);
        Preconditions2.checkArgument(j2 >= 0);
        Preconditions2.checkArgument(j3 > 0 || j3 == -1);
        uri.getClass();
        this.uri = uri;
        this.position = j;
        this.httpMethod = i;
        // An empty body is stored as null, so code reading httpBody only needs a null check.
        this.httpBody = (bArr == null || bArr.length == 0) ? null : bArr;
        // Headers are copied into a new map and wrapped read-only, so later edits to the caller's
        // map do not show here.
        this.httpRequestHeaders = Collections.unmodifiableMap(new HashMap(map));
        this.positionOffset = j2;
        this.length = j3;
        this.key = str;
        this.flags = i2;
    }

    public static String getHttpMethodName(int i) {
        if (i == 1) {
            return "GET";
        }
        if (i == 2) {
            return "POST";
        }
        if (i == 3) {
            return "HEAD";
        }
        d22.s();
        return null;
    }

    @Override
    public final String toString() {
        // The summary leaves out position, the body and the headers.
        return TextUtil.append(new StringBuilder("DataSpec[").append(getHttpMethodName(this.httpMethod)).append(" ").append(this.uri).append(", ").append(this.positionOffset)
                .append(", ").append(this.length).append(", ").append(this.key).append(", "), this.flags, "]");
    }
    public final Map httpRequestHeaders;
    public final long positionOffset;
    public final String key;
    public final int flags;

    public final DataSpecBuilder toBuilder() {
        DataSpecBuilder builder = new DataSpecBuilder();
        builder.uri = this.uri;
        builder.position = this.position;
        builder.httpMethod = this.httpMethod;
        // The body array and header map are shared with the builder, not copied.
        builder.httpBody = this.httpBody;
        builder.httpRequestHeaders = this.httpRequestHeaders;
        builder.positionOffset = this.positionOffset;
        builder.length = this.length;
        builder.key = this.key;
        builder.flags = this.flags;
        return builder;
    }
}
