/*
 * Runnable bound to a PictureFragment: id 0 scrolls its list to the fragment's target position and
 * records it as the last visible position, and any other id reloads the fragment.
 */
package unnamed;

public final class ScrollRunnable implements Runnable {
    public final int classId;
    public final PictureFragment host;

    public ScrollRunnable(PictureFragment pictureFragment, int i) {
        this.classId = i;
        this.host = pictureFragment;
    }

    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                // Both calls read targetPosition when the runnable runs, not when it was created.
                this.host.recyclerView.scrollToPosition(this.host.targetPosition);
                this.host.recyclerView.setLastVisiblePosition(this.host.targetPosition);
                return;
            default:
                this.host.reload();
                return;
        }
    }
}
