/*
 * Continuation that holds the result and state of a suspended
 * NotificationServiceImpl.fetchNotificationIds call.
 */
package unnamed;

import com.at.welnonix.mine.NotificationServiceImpl;

import kotlin.coroutines.Continuation;

public final class NotificationIdsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final NotificationServiceImpl service;
    public Object result;
    public int resultLabel;

    public NotificationIdsContinuation(NotificationServiceImpl service, Continuation continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of the label, then re-enters fetchNotificationIds with this same
        // object, which carries the stored result.
        this.resultLabel |= 1 << 31;
        return this.service.fetchNotificationIds(this);
    }
}
