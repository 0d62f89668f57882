package unnamed;

public final class BooleanConfigTask extends ToggleCallback {
    /**
     * Level given at construction alongside the boolean passed to ToggleCallback.
     */
    public final int level;

    public BooleanConfigTask(boolean configValue, int configLevel) {
        super(configValue);
        this.level = configLevel;
    }

    private final void clearLevel() {
    }

    private final void resetLevel() {
    }

    @Override
    public final void handle() {
        int i = this.level;
    }
}
