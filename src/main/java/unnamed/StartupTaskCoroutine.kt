package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine that runs one start-up task: the application builds it as
 * `new StartupTasksJob(2, 0, null)`, the speed screens as `AuthTask(2, 4|7, null)` and
 * `NodeListTask(2, 5|6, null)`, each with the task's position in [StartupTasksJob] (0 warms the
 * initialization cache, 4 the billing policy, 5/6 the free/pro node lists, 7 probes the server).
 * The first argument is the lambda's arity, the last its continuation.
 */
class StartupTaskCoroutine(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    private val task: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = StartupTasksJob.entries[task].run()
}
