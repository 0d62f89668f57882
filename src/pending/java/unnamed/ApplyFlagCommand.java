/*
 * Applies the command by dispatching code 8 with a null argument to the target.
 */
package unnamed;

public final class ApplyFlagCommand extends CommandBase {
    @Override // unnamed.CommandBase
    public final void apply(CommandTarget commandTarget) {
        commandTarget.dispatch(8, null);
    }
}
