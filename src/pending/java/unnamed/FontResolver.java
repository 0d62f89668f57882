/*
 * Static helpers for choosing a font by style and for reading XmlPullParser attributes and tags,
 * plus abstract hooks that a subclass implements to build a Typeface from font infos or from a
 * font family. createFromResourceFont copies a font resource into a temporary file, loads a
 * Typeface from it and deletes the file on every exit path. readClockReference and validate do not
 * depend on the font code.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class FontResolver {

    public FontResolver() {
        new ConcurrentHashMap<>();
    }

    // Picks the font closest to the requested style: bit 0 selects bold, bit 1 italic.
    public static FontInfo findBestFont(FontInfo[] fontInfoArr, int i) {
        FontInfo fontInfo = null;
        boolean z = (i & 1) != 0;
        boolean z2 = (i & 2) != 0;
        int i2 = Integer.MAX_VALUE;
        for (FontInfo fontInfo2 : fontInfoArr) {
            // Weight distance counts double and an italic mismatch adds only 1, so weight
            // dominates. For example, asking for bold (i=1) among an upright 400 font and an
            // italic 700 font scores 600 and 1, and the italic 700 font wins.
            int abs = (Math.abs(fontInfo2.weight - (z ? 700 : 400)) * 2) + (fontInfo2.italic == z2 ? 0 : 1);
            // The strict comparison keeps the first of two equal scores. An empty array returns
            // null.
            if (fontInfo == null || i2 > abs) {
                fontInfo = fontInfo2;
                i2 = abs;
            }
        }
        return fontInfo;
    }

    public static String findAttributeValue(XmlPullParser xmlPullParser, String str) {
        String str2 = null;
        // Attribute names are compared exactly and the first match wins; null is returned when no
        // attribute has that name.
        int attributeCount = xmlPullParser.getAttributeCount();
        int i = 0;
        while (true) {
            if (i >= attributeCount) {
                break;
            } else if (xmlPullParser.getAttributeName(i).equals(str)) {
                str2 = xmlPullParser.getAttributeValue(i);
                break;
            } else {
                i++;
            }
        }
        return str2;
    }

    public static boolean isEndTag(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
        // 3 and 2 are XmlPullParser's END_TAG and START_TAG event types. The name is compared only
        // after the event type matches, because the && stops early.
        return xmlPullParser.getEventType() == 3 && xmlPullParser.getName().equals(str);
    }

    public static boolean isStartTag(XmlPullParser xmlPullParser, String str) throws XmlPullParserException {
        return xmlPullParser.getEventType() == 2 && xmlPullParser.getName().equals(str);
    }

    // Reads the 33-bit clock reference from a transport stream packet with the given PID.
    public static long readClockReference(ByteReader reader, int position, int pid) {
        // The long sentinel value is returned whenever no clock reference can be read: fewer than
        // 5 bytes, the 0x800000 bit set, a PID mismatch, or no qualifying adaptation field.
        reader.setPosition(position);
        if (reader.bytesLeft() < 5) {
            return -9223372036854775807L;
        }
        int header = reader.readInt();
        if ((0x800000 & header) != 0) {
            return -9223372036854775807L;
        }
        // The PID occupies bits 8 to 20 of the header, which the mask 0x1fff00 and the shift by 8
        // extract.
        if ((0x1fff00 & header) >> 8 != pid) {
            return -9223372036854775807L;
        }
        // Each check after the first consumes a byte, so the order is required. The 0x20 flag must
        // be set, the adaptation-field length must be at least 7, at least 7 bytes must remain,
        // and the next flag byte must have 0x10 set.
        if ((header & 0x20) != 0 && reader.readUnsignedByte() >= 7 && reader.bytesLeft() >= 7
                && (reader.readUnsignedByte() & 0x10) == 16) {
            byte[] bytes = new byte[6];
            reader.readBytes(bytes, 0, 6);
            // The 33 bits come from the first four bytes plus the top bit of the fifth byte. For
            // example, bytes 00 00 00 01 80 give (1 << 1) | 1 = 3.
            return (bytes[0] & 0xffL) << 25 | (bytes[1] & 0xffL) << 17 | (bytes[2] & 0xffL) << 9
                    | (bytes[3] & 0xffL) << 1 | (0xffL & bytes[4]) >> 7;
        }
        return -9223372036854775807L;
    }

    public static final void validate(Scope scope, int kind, Handle handle, Provider provider) {
        scope.getClass();
        if (kind == 0) {
            throw null;
        }
        handle.getClass();
        provider.getClass();
        ((HandleImpl) handle).target.refresh();
        provider.get().getClass();
    }

    public Typeface createFromFontInfoWithFallback(Context context, List list, int i) {
        // The base version always throws, so only subclasses that override it can serve this call.
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public abstract Typeface createFromFontInfo(Context context, FontInfo[] fontInfoArr, int i);

    public abstract Typeface createFromFontFamily(Context context, FontFamilyEntry fontFamilyEntry, Resources resources, int i);

    public Typeface createFromResourceFont(Context context, Resources resources, int i, String str, int i2) {
        File tempFile = FontFileUtils.createTempFile(context);
        // Without a temporary file, null is returned and the resource is never read.
        if (tempFile == null) {
            return null;
        }
        Typeface typeface = null;
        try {
            boolean writeResourceToFile = FontFileUtils.writeResourceToFile(tempFile, resources, i);
            if (writeResourceToFile) {
                typeface = Typeface.createFromFile(tempFile.getPath());
            }
        } catch (RuntimeException unused) {
            tempFile.delete();
            return null;
        } catch (Throwable th) {
            tempFile.delete();
            throw th;
        }
        tempFile.delete();
        return typeface;
    }
}
