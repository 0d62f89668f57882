/*
 * Holds one PictureFragment reference and adds no behaviour.
 */
package unnamed;

public final class SettingsHolder2 {
    public final PictureFragment fragment;

    public SettingsHolder2(PictureFragment pictureFragment) {
        this.fragment = pictureFragment;
    }
}
