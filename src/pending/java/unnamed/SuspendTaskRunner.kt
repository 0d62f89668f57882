package unnamed

/**
 * 在 runGuarded 中执行编号为 [mode] 的任务，结果以 Result 返回。
 */
suspend fun NavHomeViewModel.refreshFromNetwork(mode: Int): Result<Any?> =
    runGuarded { runTask(mode) }
