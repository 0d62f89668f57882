/*
 * Gathers standalone helpers: building chained AppPermissionDelegate links that split a type's
 * arguments across nested declarations, and listing a node's parameters together with copies of
 * enclosing ones. The rest are zoom-order validation, dp-to-pixel conversion and mapping integer
 * codes to PorterDuff modes. Also included is a timeout runner in which withTimeout wraps the
 * continuation in a TimeoutTask and awaitWithTimeout runs and resolves the block.
 */
package unnamed

import android.content.Context
import android.graphics.PorterDuff
import android.util.TypedValue
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * 构建嵌套节点链：每层按自身声明的参数数量切分类型参数
 */
fun createNodeChain(
    argProcessor: AnnotatedTypeBase,
    endpoint: NodeType?,
    startIndex: Int
): AppPermissionDelegate? {
    // A null or error endpoint ends the chain with null.
    if (endpoint == null || ErrorChecks.isError(endpoint)) return null

    // With startIndex 0, a link declaring 2 parameters and 3 type arguments, the inner link takes
    // indices [0, 2) and its container starts at 2. A final link takes everything from startIndex,
    // and checkLocal is called when the count does not line up.
    val endIndex = startIndex + endpoint.declaredParameters().size
    if (!endpoint.isInner()) {
        // 最后一层：所有剩余参数都属于此端点
        if (endIndex != argProcessor.typeArguments().size) DescriptorChecks.checkLocal(endpoint)
        return AppPermissionDelegate(endpoint, argProcessor.typeArguments().subList(startIndex, argProcessor.typeArguments().size), null)
    }
    // 中间层：按自身参数数量切分，其余继续链式传递
    return AppPermissionDelegate(
        link = endpoint,
        argumentsList = argProcessor.typeArguments().subList(startIndex, endIndex),
        next = createNodeChain(argProcessor, endpoint.container() as? NodeType, endIndex)
    )
}

/**
 * The order must be strictly increasing, so equal values fail. For (1, 1, 3) only the minimum-zoom
 * message is reported.
 */
fun checkZoomLevels(minZoom: Float, mediumZoom: Float, maxZoom: Float) {
    if (minZoom >= mediumZoom) {
        CoroutineErrors.reportInvalidArgument("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value")
    } else if (mediumZoom >= maxZoom) {
        CoroutineErrors.reportInvalidArgument("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value")
    }
}

/**
 * 获取节点的参数列表；内部节点或位于 CallableNode 中时，追加外层节点的参数副本
 */
fun getFlattenedChildren(node: NodeType): List<Any?> {
    val descriptorArgs = node.declaredParameters()
    // A node that is not inner and not inside a CallableNode gets its own declared parameters
    // unchanged.
    if (!node.isInner() && node.container() !is CallableNode) return descriptorArgs

    val parentFunction = ParentFunctions.CONTAINER
    // Dropping the first generated element skips the node itself, so only its ancestors are
    // walked.
    val parents = SequenceOps.drop(SequenceOps.generate(node, parentFunction), 1)
    // 外层节点中经过筛选后展开得到的参数
    val outerParams = SequenceOps.toList(
        FlatMappedSequence(
            FilteredSequence(SequenceSource(6, parents), true, SequenceFilter.INSTANCE),
            TypeParameterMapper.INSTANCE,
            SequenceIterators.INSTANCE
        )
    )
    // 最近的外层 ModuleContext 的参数
    val iterator = SequenceOps.drop(SequenceOps.generate(node, parentFunction), 1).iterator()
    // This holds the nearest ancestor that is a ModuleContext, if any.
    var containingModule: ModuleContext? = null
    while (iterator.hasNext()) {
        val item = iterator.next()
        if (item is ModuleContext) {
            containingModule = item
            break
        }
    }
    val moduleParams = containingModule?.typeConstructor()?.parameters() ?: emptyList()

    if (outerParams.isEmpty() && moduleParams.isEmpty()) return node.declaredParameters()

    // The result is the declared parameters followed by copies of the outer and module parameters.
    // Each copy is given the node and the declared count.
    return CollectionOps.concat(descriptorArgs, CollectionOps.concat(outerParams, moduleParams).map { v ->
        TypeParameterCopy(v as TypeParameterNode, node, descriptorArgs.size)
    })
}

fun dpToPx(context: Context, dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

/**
 * Any code not listed, negatives included, returns the given default.
 */
fun toPorterDuffMode(mode: Int, default: PorterDuff.Mode): PorterDuff.Mode = when (mode) {
    3 -> PorterDuff.Mode.SRC_OVER
    5 -> PorterDuff.Mode.SRC_IN
    9 -> PorterDuff.Mode.SRC_ATOP
    14 -> PorterDuff.Mode.MULTIPLY
    15 -> PorterDuff.Mode.SCREEN
    16 -> PorterDuff.Mode.ADD
    else -> default
}

fun TimeoutTask.awaitWithTimeout(block: BlockFunction): Any? {
    val handle = DelaySupport.delayOf(continuation.context)
        .scheduleTimeout(timeMillis, this, context)
    // The scheduled timeout handle is disposed when this task completes.
    CoroutineBuilders.onCompletion(this, true, DisposeHandleAction(handle))

    val result = try {
        if (block is SuspendLambdaBase) {
            // For suspend lambdas the arity is checked as 2 before the direct call.
            MathUtils.checkArity(2, block)
            block.call(this, this)
        } else {
            CoroutineIntrinsics.invokeBlock(block, this, this)
        }
    } catch (t: Throwable) {
        // A thrown exception is wrapped so it goes through completeWith like a normal result.
        FailedResult(t, false)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = completeWith(result)
    return when (state) {
        // A WAITING state means completion is still pending, so the caller suspends.
        AppLister.WAITING -> COROUTINE_SUSPENDED
        is FailedResult -> {
            val cause = state.cause
            // On this task's own timeout, the block's result is returned, or its failure rethrown.
            // Any other cause propagates.
            if (cause is TimeoutCoroutineException && cause.task === this) {
                // 自身超时：原结果为异常则抛出，否则返回原结果
                if (result is FailedResult) {
                    throw result.cause
                } else {
                    result
                }
            } else throw cause
        }
        else -> AppLister.unboxState(state)
    }
}

suspend fun withTimeout(timeMillis: Long, block: BlockFunction): Any? {
    // A timeout of zero or less returns null without running the block.
    if (timeMillis <= 0L) return null
    var coroutine: TimeoutTask? = null
    return try {
        suspendCoroutineUninterceptedOrReturn { uCont ->
            val timeoutTask = TimeoutTask(timeMillis, uCont)
            coroutine = timeoutTask
            timeoutTask.awaitWithTimeout(block)
        }
    } catch (e: TimeoutCoroutineException) {
        // Only this call's own timeout becomes null. Timeouts from nested tasks are rethrown.
        if (e.task !== coroutine) throw e
        null
    }
}
