/*
 * Value describing one app entry by package name, display name, enabled flag and index letter. It
 * also provides the static comparator that orders such entries.
 */
package unnamed;

public final class ModeApp {
    public final String packageName;
    public final String name;
    public final boolean enabled;
    public final String letter;
    public static final java.util.Comparator<ModeApp> sortOrder;

    static {
        // Builds the comparator chain used to order apps
        // KeyExtractor 15 and ComparatorChain 5, 6, 7: enabled apps first, then by index letter,
        // then by name ignoring case.
        java.util.Comparator<ModeApp> first = java.util.Comparator.comparing(app -> !app.enabled);
        String.CASE_INSENSITIVE_ORDER.getClass();
        // Letters compare in String's case-sensitive natural order, so "Z" sorts before "a".
        java.util.Comparator<ModeApp> second = first.thenComparing(app -> app.letter);
        // Ties on the letter fall to the name compared without case, for example "alpha" before
        // "Beta".
        sortOrder = second.thenComparing(app -> app.name, String.CASE_INSENSITIVE_ORDER);
    }

    public ModeApp(final String packageName, final String name, final String letter, final boolean enabled) {
        // Only letter is null-checked. packageName and name are dereferenced later by equals and
        // hashCode.
        letter.getClass();
        this.packageName = packageName;
        this.name = name;
        this.enabled = enabled;
        this.letter = letter;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ModeApp) {
            final ModeApp other = (ModeApp) o;
            return this.packageName.equals(other.packageName)
                    && this.name.equals(other.name)
                    && this.enabled == other.enabled
                    && java.util.Objects.equals(this.letter, other.letter);
        }
        return false;
    }


    @Override
    public final int hashCode() {
        int result = this.packageName.hashCode() * 31;
        // The name's hash and the flag's 1231 or 1237 are added at the same level before one more
        // multiply by 31.
        result = ((result + this.name.hashCode()) + ((this.enabled) ? 1231 : 1237)) * 31;
        // letter is non-null because of the constructor check, so its hashCode can be called
        // directly even though equals uses Objects.equals.
        return this.letter.hashCode() + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ModeApp(packageName=").append(this.packageName).append(", name=").append(this.name).append(", enabled=")
                .append(this.enabled).append(", letter=").append(this.letter)
                .append(")").toString();
    }

}
