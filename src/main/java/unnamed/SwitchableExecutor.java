/*
 * An Executor whose behavior is fixed at construction: switcher 0 starts a new thread for each
 * task, and any other value hands the task to ArkRouter.runOnMainThread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class SwitchableExecutor implements Executor {
    public final int switcher;

    public SwitchableExecutor(int switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (switcher) {
            case 0: {
                new Thread(runnable).start();
                break;
            }
            default: {
                ArkRouter.runOnMainThread(runnable);
                break;
            }
        }
    }
}
