package unnamed;

import java.util.Arrays;

public final class ChannelMapping extends BinaryVersion {
    /**
     * Passes the int array straight to BinaryVersion; defaultMapping holds 1, 0 and 7.
     */
    public static final ChannelMapping defaultMapping = new ChannelMapping(Arrays.copyOf(new int[]{1, 0, 7}, 3));

    static {
        new ChannelMapping(Arrays.copyOf(new int[0], 0));
    }

    public ChannelMapping(int[] numbers) {
        super(numbers);
    }
}
