/*
 * Drives a TicketUploadRepository for one FlowCollector. runTransform passes the input to its
 * transform, while runChannel collects its flow through a TransformCollector that shares an
 * initially empty reference.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SessionFlowCoroutine(
    private val holder: TicketUploadRepository,
    private val collector: FlowCollector<Any?>,
    private val input: Any? = null
) {

    suspend fun runTransform() {
        holder.transform(collector, input)
    }

    suspend fun runChannel(scope: CoroutineScope) {
        val previous = Ref.ObjectRef<Any?>()
        holder.flow.collect(TransformCollector(previous, scope, holder, collector))
    }

}
