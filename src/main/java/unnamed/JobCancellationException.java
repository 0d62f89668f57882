/*
 * A CancellationException tied to the Job it came from. It has value equality over the message,
 * the job and the cause, and it records no stack trace.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
    /**
     * Transient, so it is left out of serialization and is null in a deserialized copy.
     */
    public final transient kotlinx.coroutines.Job job;

    public JobCancellationException(String message, Throwable cause, kotlinx.coroutines.Job job) {
        super(message);
        this.job = job;
        // The cause is attached only when present, leaving a null cause uninitialized so it can
        // still be set later.
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof JobCancellationException) {
            JobCancellationException jobCancellationException = (JobCancellationException) obj;
            return CommonUtils.objectsEqual(jobCancellationException.getMessage(), getMessage()) && CommonUtils.objectsEqual(jobCancellationException.job, this.job) && CommonUtils.objectsEqual(jobCancellationException.getCause(), getCause());
        }
        return false;
    }

    /**
     * Constructing the exception never walks the stack, and getStackTrace returns an empty array.
     */
    @Override // java.lang.Throwable
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    /**
     * Requires a non-null message and job, since both are dereferenced; a null cause contributes
     * 0.
     */
    @Override
    public final int hashCode() {
        String message = getMessage();
        int hashCode = (this.job.hashCode() + ((message.hashCode() + 0) * 31)) * 31;
        Throwable cause = getCause();
        return hashCode + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + this.job;
    }
}
