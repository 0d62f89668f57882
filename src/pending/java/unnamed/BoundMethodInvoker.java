/*
 * Calls a reflected Method with an argument array, with kind2 choosing how the first argument is
 * used: as the receiver, as a checked but unused receiver, or as an ordinary argument.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class BoundMethodInvoker extends FieldOrMethodInvoker
{
    public final int kind2;
    
    public BoundMethodInvoker(final Method method) {
        super(method, false, 6);
        // The one-argument constructor selects kind2 0, the mode that treats the first argument as
        // the receiver.
        this.kind2 = 0;
    }
    
    public BoundMethodInvoker(final Method method, final boolean b, final int n, final int kind2) {
        super(method, b, n);
        this.kind2 = kind2;
    }
    
    @Override
    public final Object setField(final Object[] array) throws IllegalAccessException, InvocationTargetException {
        switch (this.kind2) {
            default: {
                // Any kind2 other than 0 or 1 passes the whole array with no receiver.
                ArgumentChecker.checkArguments(this, array);
                return this.callMethod(null, array);
            }
            case 1: {
                ArgumentChecker.checkArguments(this, array);
                // The first argument is checked as a receiver, but the method is then called with
                // a null receiver and only the remaining arguments.
                this.checkReceiver(ArrayUtilsKt.first(array));
                Object[] rest;
                if (array.length <= 1) {
                    rest = new Object[0];
                }
                else {
                    rest = ArrayUtilsKt.copyOfRange(array, 1, array.length);
                }
                return this.callMethod(null, rest);
            }
            case 0: {
                ArgumentChecker.checkArguments(this, array);
                // For example, [obj, x, y] calls the method on obj with [x, y]; a one-element
                // array gives an empty argument list.
                final Object receiver = array[0];
                Object[] rest;
                if (array.length <= 1) {
                    rest = new Object[0];
                }
                else {
                    rest = ArrayUtilsKt.copyOfRange(array, 1, array.length);
                }
                return this.callMethod(receiver, rest);
            }
        }
    }
}
