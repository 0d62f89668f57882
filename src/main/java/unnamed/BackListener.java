package unnamed;

/** Told when the user asks to go back (title bar back button, or the back key through BaseActivity). */
public interface BackListener {
    void onBack();
}
