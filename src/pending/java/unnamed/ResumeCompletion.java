/*
 * Job node that, when its job ends, passes the job's exception to a continuation. The exception is
 * set unless the continuation is done and its handler accepts it, and the result is sent only if
 * it is still not done.
 */
package unnamed;

public final class ResumeCompletion extends JobNode {
    public final ResultDispatcher continuation;

    @Override
    public final boolean isCancellable() {
        return true;
    }

    public ResumeCompletion(ResultDispatcher resultDispatcher) {
        this.continuation = resultDispatcher;
    }

    @Override
    public final void resume(Throwable th) {
        JobHandle job = getJob();
        ResultDispatcher cVar = this.continuation;
        Throwable exception = cVar.getException(job);
        // An exception is skipped only when the continuation is done and its config handler takes
        // it.
        if (!cVar.isDone() || !((ExceptionHandler) cVar.config).canHandle(exception)) {
            cVar.setException(exception);
            if (!cVar.isDone()) {
                cVar.dispatchResult();
            }
        }
    }
}
