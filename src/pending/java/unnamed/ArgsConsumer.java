package unnamed;

public final class ArgsConsumer implements ListenerEvent {
    public final int index;
    public final PlaybackPosition first;
    public final PlaybackPosition second;

    public ArgsConsumer(int index, PlaybackPosition a, PlaybackPosition b) {
        this.index = index;
        this.first = a;
        this.second = b;
    }

    @Override
    public final void accept(Object obj) {
        PlayerListener listener = (PlayerListener) obj;
        // getClass() acts as a null check, so a null listener throws before the callback runs.
        listener.getClass();
        listener.onPositionChanged(this.index, this.first, this.second);
    }
}
