package unnamed;

public final class RemainderOperation extends BaseOperation {
    @Override
    public final int remainder(int dividend, int divisor) {
        return dividend % divisor;
    }

    @Override
    public final int getOperandCount(int operand) {
        return 1;
    }
}
