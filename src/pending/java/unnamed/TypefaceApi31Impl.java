/*
 * Builds a Font for a font entry whose URI uses the systemfont scheme, taking the family name from
 * the URI authority and applying optional variation settings; every other case returns null.
 */
package unnamed;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

public final class TypefaceApi31Impl extends TypefaceBaseImpl
{
    @Override
    public final Font createFont(final FontEntry fontEntry) {
        final Uri uri = fontEntry.uri;
        final String variationSettings = fontEntry.variationSettings;
        String authority;
        if (Objects.equals(uri.getScheme(), "systemfont")) {
            authority = uri.getAuthority();
        }
        else {
            authority = null;
        }
        if (authority != null) {
            final Typeface requested = Typeface.create(authority, 0);
            final Typeface fallback = Typeface.create(Typeface.DEFAULT, 0);
            Typeface typeface;
            // A family that resolves to the same typeface as the default is treated as not found,
            // so no default font is returned in its place.
            if (requested != null && !requested.equals((Object)fallback)) {
                typeface = requested;
            }
            else {
                typeface = null;
            }
            if (typeface != null) {
                final Font font = TypefaceFonts.getFont(typeface);
                if (font != null) {
                    // Without variation settings the system font is returned as is; otherwise a
                    // copy with the settings is built, and a failed copy is logged and yields
                    // null.
                    if (TextUtils.isEmpty((CharSequence)variationSettings)) {
                        return font;
                    }
                    try {
                        return new Font.Builder(font).setFontVariationSettings(variationSettings).build();
                    }
                    catch (final IOException ex) {
                        Log.e("TypefaceCompatApi31Impl", "Failed to clone Font instance. Fall back to provider font.");
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
