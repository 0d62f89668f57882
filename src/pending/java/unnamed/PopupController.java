package unnamed;

/**
 * The contract for a popup: its content, whether it is showing, and show/dismiss.
 */
public interface PopupController {
    PopupContent getContent();

    boolean isShowing();

    void dismiss();

    void show();
}
