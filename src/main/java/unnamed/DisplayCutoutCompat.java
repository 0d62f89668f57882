/*
 * Thin value wrapper around a platform DisplayCutout that hands equality, hashing and string form
 * to the wrapped cutout.
 */
package unnamed;

import android.view.DisplayCutout;

public final class DisplayCutoutCompat {
    public final DisplayCutout cutout;

    public DisplayCutoutCompat(final DisplayCutout cutout) {
        this.cutout = cutout;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means a subclass instance never equals this wrapper, even if it
        // holds the same cutout.
        if (o == null || DisplayCutoutCompat.class != o.getClass()) {
            return false;
        }
        final DisplayCutoutCompat other = (DisplayCutoutCompat)o;
        // cutout is dereferenced here and in hashCode, so it must be non-null for both to work.
        return this.cutout.equals(other.cutout);
    }

    @Override
    public final int hashCode() {
        return this.cutout.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("DisplayCutoutCompat{");
        sb.append(this.cutout);
        sb.append("}");
        return sb.toString();
    }
}
