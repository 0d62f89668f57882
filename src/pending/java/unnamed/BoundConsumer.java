/*
 * Binds a fixed argument to a ResponseDispatcher so that it can act as a Consumer2, forwarding
 * each response and timeline.
 */
package unnamed;

public final class BoundConsumer implements Consumer2 {

    public final ResponseDispatcher handler;
    public final Object argument;

    public BoundConsumer(ResponseDispatcher handler, Object argument) {
        this.handler = handler;
        this.argument = argument;
    }

    @Override
    public final void accept(Response response, Timeline timeline) {
        handler.dispatch(argument, response, timeline);
    }
}
