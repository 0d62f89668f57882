/*
 * Walks an array of step kinds in order and dispatches each one by its enum ordinal.
 */
package unnamed

// 依次处理各步骤：第一类步骤跳过，另外两类交给 host 处理，并传入步骤下标
internal suspend fun scheduleSteps(
    steps: Array<StepKind>,
    host: CollectableFlow,
    target: StepTarget,
) {
    // Steps run one after another. An ordinal above 2 throws and leaves the later steps
    // unprocessed.
    steps.forEachIndexed { index, step ->
        when (step.ordinal) {
            0 -> Unit
            1 -> host.prepareStep(target, index)
            2 -> host.applyStep(target, index)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
