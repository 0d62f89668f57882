/*
 * Resumes submitTicketForm on the owning TicketUploadRepository. invokeSuspend stores the resumed
 * value, sets the top bit of label and calls the method again with itself as continuation.
 * COROUTINE_SUSPENDED passes straight back, and any other result is wrapped in ResultUtils.
 */
package unnamed;

public final class InvokeSuspendContinuation extends Continuation2 {

	public int label;
	public Object result;
	public final TicketUploadRepository owner;

	public InvokeSuspendContinuation(TicketUploadRepository ticketUploadRepository, Continuation2 continuation) {
		super(continuation);
		this.owner = ticketUploadRepository;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= 0x80000000;
		Object submitTicketForm = this.owner.submitTicketForm(null, null, null, null, null, null, null, this);
		if (submitTicketForm == e70.COROUTINE_SUSPENDED) {
			return submitTicketForm;
		}
		return new ResultUtils(submitTicketForm);
	}
}
