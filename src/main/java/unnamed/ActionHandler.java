/*
 * Declares one abstract callback that concrete handlers implement to process an ActionEvent.
 */
package unnamed;

public abstract class ActionHandler {
    public abstract void handle(ActionEvent action);
}
