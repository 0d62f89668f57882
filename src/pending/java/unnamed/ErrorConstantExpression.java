package unnamed;

/**
 * Constant that carries only an error message. evaluate always throws, and accept returns an error
 * type built from the message.
 */
public final class ErrorConstantExpression extends ConstantExpression {
    public final String message;

    public ErrorConstantExpression(String str) {
        super(Unit.INSTANCE);
        this.message = str;
    }

    @Override
    public final TypeContext accept(ValueVisitor valueVisitor) {
        valueVisitor.getClass();
        String[] strArr = {this.message};
        return ErrorBuilder.create(ErrorKind.ERROR_CONSTANT_VALUE, strArr);
    }

    @Override
    public final Object evaluate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return this.message;
    }
}
