/*
 * Pairs a copy of the given cipher suite names with a list of encoded values, one per name, built
 * by of().
 */
package unnamed;

import java.io.IOException;

public final class CipherSuites {
    public final String[] cipherSuiteNames;
    public final ValueList tlsVersions;

    public CipherSuites(String[] cipherSuiteNames, ValueList tlsVersions) {
        this.cipherSuiteNames = cipherSuiteNames;
        this.tlsVersions = tlsVersions;
    }

    public static CipherSuites of(String... cipherSuites) {
        try {
            if (false) {
                throw (IOException) null;
            }
            EncodedValue[] byteStrings = new EncodedValue[cipherSuites.length];
            Buffer buffer = new Buffer();

            for(int i = 0; i < cipherSuites.length; ++i) {
                String it = cipherSuites[i];
                // Each name is written into the one shared buffer and its first byte is dropped.
                // The remaining contents become that name's entry, at the same index as the name.
                Encoding.writeTo(buffer, it);
                buffer.readByte();
                byteStrings[i] = buffer.readByteString(buffer.size);
            }

            // The names array is cloned, so later changes by the caller do not reach this object.
            // An IOException from encoding surfaces as an AssertionError.
            return new CipherSuites((String[])cipherSuites.clone(),
                    Preconditions2.immutableList(byteStrings));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
