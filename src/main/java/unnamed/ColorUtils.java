/*
 * Converts CIE XYZ values to packed sRGB colors, alpha-composites two ARGB colors, and replaces a
 * color's alpha byte. compositeArgb computes the result alpha once and passes it to
 * compositeChannel for each of red, green and blue.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final ThreadLocal threadLocalBuffer = new ThreadLocal();

    /**
     * Inputs are on a 0–100 scale because the matrix result is divided by 100. For example, x = y
     * = z = 0 gives black.
     */
    public static int xyzToRgb(double x, double y, double z) {
        double r = (((x * 3.2406d) + (y * -1.5372d)) + (-0.4986d * z)) / 100.0d;
        double g = (((x * -0.9689d) + (y * 1.8758d)) + (0.0415d * z)) / 100.0d;
        double b = (((x * 0.0557d) + (y * -0.204d)) + (z * 1.057d)) / 100.0d;
        // Applies sRGB gamma encoding. Values at or below 0.0031308 take the linear 12.92 slope,
        // and larger values take the 1/2.4 power curve.
        if (r > 0.0031308d) {
            r = (Math.pow(r, 1.0d / 2.4d) * 1.055d) - 0.055d;
        } else {
            r *= 12.92d;
        }
        if (g > 0.0031308d) {
            g = (Math.pow(g, 1.0d / 2.4d) * 1.055d) - 0.055d;
        } else {
            g *= 12.92d;
        }
        if (b > 0.0031308d) {
            b = (Math.pow(b, 1.0d / 2.4d) * 1.055d) - 0.055d;
        } else {
            b *= 12.92d;
        }
        // Out-of-gamut input can produce negative values or values above 1, so each channel is
        // rounded and then clamped to 0–255.
        int red = (int) Math.round(r * 255.0d);
        if (red < 0) {
            red = 0;
        } else if (red > 255) {
            red = 255;
        }
        int green = (int) Math.round(g * 255.0d);
        if (green < 0) {
            green = 0;
        } else if (green > 255) {
            green = 255;
        }
        int blue = (int) Math.round(b * 255.0d);
        if (blue < 0) {
            blue = 0;
        } else if (blue > 255) {
            blue = 255;
        }
        return Color.rgb(red, green, blue);
    }

    public static int compositeArgb(int foreground, int background) {
        int alpha = Color.alpha(background);
        int alpha2 = Color.alpha(foreground);
        // Result alpha is 255 minus the product of both transparencies. For example, 128 over 128
        // gives (127*127)/255 = 63, so the result alpha is 192.
        int inverseAlpha = ((255 - alpha2) * (255 - alpha)) / 255;
        return Color.argb(255 - inverseAlpha, compositeChannel(Color.red(foreground), alpha2, Color.red(background), alpha, 255 - inverseAlpha), compositeChannel(Color.green(foreground), alpha2, Color.green(background), alpha, 255 - inverseAlpha), compositeChannel(Color.blue(foreground), alpha2, Color.blue(background), alpha, 255 - inverseAlpha));
    }

    public static int compositeChannel(int fgComponent, int fgAlpha, int bgComponent, int bgAlpha, int alpha) {
        // A fully transparent result would divide by zero, so the channel is returned as 0.
        if (alpha == 0) {
            return 0;
        }
        // The background component is weighted by its own alpha and by the foreground's
        // transparency. The foreground is weighted by its alpha, and the sum is divided by
        // resultAlpha*255 using integer division.
        return (((255 - fgAlpha) * (bgComponent * bgAlpha)) + (fgComponent * 255 * fgAlpha)) / (alpha * 255);
    }

    public static int withAlpha(int color, int alpha) {
        // Out-of-range alpha is reported and 0 is returned, instead of being shifted into the top
        // byte.
        if (alpha < 0 || alpha > 255) {
            CoroutineErrors.reportError("alpha must be between 0 and 255.");
            return 0;
        }
        // Keeps the low 24 RGB bits and puts alpha in the top byte.
        return (alpha << 24) | (color & 16777215);
    }
}
