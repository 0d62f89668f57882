/*
 * Holds one immutable int resource id on top of BaseFlags.
 */
package unnamed;

public final class ResourceIdHolder extends BaseFlags {
    public final int resId;

    public ResourceIdHolder(final int resId) {
        this.resId = resId;
    }
}
