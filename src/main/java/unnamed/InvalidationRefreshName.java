/*
 * A coroutine context element registered under CoroutineName's key, so it takes CoroutineName's
 * slot in a context, with the fixed name "Room Invalidation Tracker Refresh". Equality and hashing
 * go by the name alone, and toString prints it in CoroutineName's format.
 */
package unnamed;

public final class InvalidationRefreshName extends kotlin.coroutines.AbstractCoroutineContextElement {

    public final String name;
    public static final kotlinx.coroutines.CoroutineName.Key key = kotlinx.coroutines.CoroutineName.Key;

    public InvalidationRefreshName() {
        super(key);
        this.name = "Room Invalidation Tracker Refresh";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InvalidationRefreshName)) {
            return false;
        }
        return CommonUtils.objectsEqual(this.name, ((InvalidationRefreshName) obj).name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return "CoroutineName(" + this.name + ')';
    }
}
