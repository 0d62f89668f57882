package unnamed;

/** The version numbers read from a stream (CommonUtils.readIntArray), in order. */
public final class IntArrayHolder {
    public final int[] numbers;

    public IntArrayHolder(int... numbers) {
        this.numbers = numbers;
    }
}
