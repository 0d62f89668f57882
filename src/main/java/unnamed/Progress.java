/*
 * Carries a progress value as a signal, with equality, hashing and text all based on that single
 * int.
 */
package unnamed;

public final class Progress extends AbstractSignal {
    public final int progress;

    public Progress(int progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two Progress objects are equal when their values match, which is consistent with
        // hashCode returning the value itself.
        return (obj instanceof Progress) && this.progress == ((Progress) obj).progress;
    }

    @Override
    public final int hashCode() {
        return this.progress;
    }

    @Override
    public final String toString() {
        return PlatformHelpers.concatInt(this.progress, "Progress(progress=", ")");
    }
}
