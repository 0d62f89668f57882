package unnamed;

/**
 * Several states share a level: stopped and private-to-this are 0, started and resumed are 1,
 * destroyed is 2.
 */
public abstract class StateLevels {
    public static final ImmutableMapBuilder stateLevels;

    static {
        ImmutableMapBuilder builder = new ImmutableMapBuilder();
        builder.put(PrivateToThisVisibility.PRIVATE_TO_THIS, 0);
        builder.put(StoppedState.INSTANCE, 0);
        builder.put(StartedState.INSTANCE, 1);
        builder.put(ResumedState.INSTANCE, 1);
        builder.put(DestroyedState.INSTANCE, 2);
        stateLevels = builder.build();
    }
}
