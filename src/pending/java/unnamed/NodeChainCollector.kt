/*
 * Lazily yields a DeferredJob's child jobs: a ChildJobNode state yields its one job, and a
 * PendingResultHolder's node list is walked from next() until it loops back to the list itself.
 */
package unnamed

// 产出作业自身所持的子作业，或沿节点链依次产出每个子节点的作业
private fun DeferredJob.collectNodeChain(): Sequence<DeferredJob> = sequence {
    when (val state = currentState()) {
        is ChildJobNode -> {
            yield(state.job)
        }
        is PendingResultHolder -> {
            val list = state.nodeList() ?: return@sequence

            var node = list.next() as BaseFlags
            while (node != list) {
                if (node is ChildJobNode) {
                    yield(node.job)
                }
                node = node.nextNode()
            }
        }
    }
}
