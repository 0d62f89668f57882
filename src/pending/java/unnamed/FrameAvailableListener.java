/*
 * Frame listener that only raises the owner's frameAvailable flag on each new frame. It does not
 * touch the texture, and the flag stays set until something resets it.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final SurfaceTextureHolder owner;

    public FrameAvailableListener(SurfaceTextureHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.owner.frameAvailable.set(true);
    }
}
