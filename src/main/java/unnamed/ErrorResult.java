/*
 * Bundles a drawable, a Coil ImageRequest and a Throwable into an immutable value. Its equality
 * and hash cover all three, and createSession hands the request back.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class ErrorResult extends SessionFactory {
    public final Throwable throwable;
    public final Drawable drawable;
    public final coil.request.ImageRequest request;

    public ErrorResult(Drawable drawable, coil.request.ImageRequest request, Throwable th) {
        this.drawable = drawable;
        this.request = request;
        this.throwable = th;
    }

    @Override // unnamed.SessionFactory
    public final coil.request.ImageRequest createSession() {
        return this.request;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ErrorResult) {
                ErrorResult errorResult = (ErrorResult) obj;
                // Drawable and request are compared through CommonUtils.objectsEqual, but the
                // throwable uses its own equals, so a null throwable in this object throws
                // NullPointerException.
                if (CommonUtils.objectsEqual(this.drawable, errorResult.drawable) && CommonUtils.objectsEqual(this.request, errorResult.request) && this.throwable.equals(errorResult.throwable)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Drawable drawable = this.drawable;
        // Folds the hashes as ((drawableHash * 31) + requestHash) * 31 + throwableHash, with 0
        // standing in for a null drawable; request and throwable must be non-null here.
        return this.throwable.hashCode() + ((this.request.hashCode() + ((drawable != null ? drawable.hashCode() : 0) * 31)) * 31);
    }
}
