/*
 * Wraps a value so that equality and hash code depend on the value alone; the dirty and changed
 * flags and the tracker play no part.
 */
package unnamed;

public final class KeyHolder {
    public boolean dirty;
    public final Object value;
    public Tracker tracker = new Tracker(1);
    public boolean changed;

    public KeyHolder(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (KeyHolder.class != obj.getClass()) {
            return false;
        }
        // A null value makes both equals and hashCode throw NullPointerException.
        return this.value.equals(((KeyHolder) obj).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }
}
