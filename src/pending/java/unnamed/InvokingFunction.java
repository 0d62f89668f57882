/*
 * Uses its argument only for a null check and returns action.invoke(). With kind 0, an argument
 * that is not a DatabaseHandle throws ClassCastException; a null argument throws
 * NullPointerException for every kind.
 */
package unnamed;

public final class InvokingFunction implements ActionHandler2 {

    public final int kind;

    public final AnalyticsLogger action;

    @Override
    public final Object apply(Object o) {
        Object action;
        switch (this.kind) {
            case 0:
                ((DatabaseHandle) o).getClass();
                action = this.action.invoke();
                break;
            default:
                o.getClass();
                action = this.action.invoke();
                break;
        }
        return action;
    }

    public InvokingFunction(int kind, AnalyticsLogger action) {
        this.kind = kind;
        this.action = action;
    }
}
