package unnamed;

// The cases of the merged AnswerAction that wait; its built cases (2, 3, 4, 6, 7, 8, 9 and the
// default) are in src/main/java/unnamed/AnswerAction.java. They join it when what they name exists:
// - cases 0 and 1 (the shell's and the marketing ad's window insets): ShellBinding (the built one,
//   in MarketingAdDialogParts.kt, is the connection ad's layout) and MarketingAdBinding have no
//   insetTarget/secondaryInsetTarget views that any layout or binding constructs, and
//   CoroutineUtils.applyInsets has no file;
// - case 5 (kotlinx-coroutines' SafeCollector context check, a library internal): FlowCollector2,
//   ContextElement2, CipherSuiteProvider as the element key, Router.jobKey, CoroutineJob,
//   ChildHandleOwner and ChildHandle under shortened names; the real library does this itself.
public final class AnswerActionCases {
    public final int type;
    public final Object target;
    public AnswerActionCases(int type, Object target) {
        this.type = type;
        this.target = target;
    }
    public final Object invoke(Object arg1, Object arg2) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                ShellBinding shellBinding = (ShellBinding) target;
                int intValue = ((Integer) arg1).intValue();
                // Both inset targets receive the same pair of values. arg1 and arg2 must be
                // non-null Integers.
                CoroutineUtils.applyInsets(shellBinding.insetTarget, intValue, ((Integer) arg2).intValue());
                CoroutineUtils.applyInsets(shellBinding.secondaryInsetTarget, intValue, ((Integer) arg2).intValue());
                return Unit.INSTANCE;
            }
            case 1: {
                MarketingAdBinding marketingAdBinding = (MarketingAdBinding) target;
                int intValue = ((Integer) arg1).intValue();
                CoroutineUtils.applyInsets(marketingAdBinding.insetTarget, intValue, ((Integer) arg2).intValue());
                return Unit.INSTANCE;
            }
            // Fold step over the emitting context. arg1 is the running count, which goes up by one
            // for each element identical to the collector's own.
            case 5: {
                FlowCollector2 flowCollector2 = (FlowCollector2) target;
                int intValue = ((Integer) arg1).intValue();
                ContextElement2 element = (ContextElement2) arg2;
                CipherSuiteProvider key = element.getKey();
                ContextElement2 e2 = flowCollector2.collectContext.get(key);
                if (key == Router.jobKey) {
                    CoroutineJob flowJob = null;
                    CoroutineJob collectJob = (CoroutineJob) e2;
                    CoroutineJob job = (CoroutineJob) element;
                    // walk up the job hierarchy until the collector's job or a non-scope job is reached
                    while (job != null) {
                        if (job != collectJob && job instanceof ChildHandleOwner) {
                            ChildHandle parentHandle = ((ChildHandleOwner) job).getParentHandle();
                            job = parentHandle != null ? parentHandle.getParent() : null;
                        } else {
                            flowJob = job;
                            break;
                        }
                    }
                    // The walk stops at collectJob or at the first job that is not a
                    // ChildHandleOwner. Any stop other than collectJob means the emission came
                    // from another coroutine.
                    if (flowJob != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + flowJob + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // When the collector has no job, the walk must have ended at null, so the
                    // count is not incremented.
                    if (collectJob != null) {
                        intValue++;
                    }
                } else if (element == e2) {
                    intValue++;
                } else {
                    // Integer.MIN_VALUE marks a mismatch. Later increments keep it negative for
                    // any realistic number of elements.
                    intValue = Integer.MIN_VALUE;
                }
                return intValue;
            }
            default:
                throw new IllegalArgumentException();
        }
    }
}
