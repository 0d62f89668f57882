package unnamed;

public final class PrivateToThisVisibility extends ActionCallback {
    /**
     * Single shared instance.
     */
    public static final PrivateToThisVisibility PRIVATE_TO_THIS = new PrivateToThisVisibility("private_to_this", false);

    @Override // unnamed.ActionCallback
    public final String getDisplayString() {
        // Shows "private" with the finer scope inside a comment.
        return "private/*private to this*/";
    }

    public PrivateToThisVisibility(String str, boolean z) {
        super(str, z);
    }
}
