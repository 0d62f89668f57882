/*
 * A single ContinuationDispatcher whose collect behaviour is chosen by the `$t` tag fixed at
 * construction, with the other two fields reinterpreted for each tag. Tag 0 forwards a value
 * downstream only when it differs from the last value stored in a ValueHolder2. Tag 1 stores the
 * first value that passes a suspend predicate and then ends collection by throwing. Tag 2 forwards
 * each value wrapped after an ItemLookup lookup. Any other tag reads the splash screen's ad state
 * on every tick and refreshes its countdown.
 */
package unnamed

import android.util.Log
import com.at.welnonix.main.ui.splash.SplashActivity
import java.io.Serializable

/** Flow collector shared by several flow operators; `$t` selects the behaviour. */
class AdStateCollector private constructor(
    private val `$t`: Int,
    private val `$this$unsafeFlow`: Any?,
    private val `$collector`: Any?
) : ContinuationDispatcher {

    /**
     * Selects tag 0 and stores only the state holder and the downstream collector, so the flow
     * argument itself is not kept.
     */
    constructor(flow: DistinctFlow, state: ValueHolder2, collector: ContinuationDispatcher) : this(0, state, collector)

    /**
     * Selects tag 3, which falls into the else branch of collect.
     */
    constructor(activity: SplashActivity, holder: AdOverlayHolder) : this(3, activity, holder)

    /**
     * The caller picks the tag, so value must be the type the chosen branch casts
     * `$this$unsafeFlow` to, and collector must match the cast applied to `$collector`.
     */
    constructor(collector: Any?, value: Serializable, t: Int) : this(t, value, collector)

    override suspend fun collect(value: Any?) {
        when (`$t`) {
            0 -> {
                val state = `$this$unsafeFlow` as ValueHolder2
                // CommonUtils.nullToken means nothing has been stored yet, so the first value is
                // always forwarded; for example, the inputs 1, 1, 2 forward only 1 and 2.
                val isNull = state.value === CommonUtils.nullToken
                if (!isNull && state.value == value) {
                    // no-op
                } else {
                    state.value = value
                    val collector = `$collector` as ContinuationDispatcher
                    collector.collect(value)
                }
            }
            1 -> {
                val predicate = `$collector` // suspend (T) -> Boolean
                @Suppress("UNCHECKED_CAST")
                val pred = predicate as suspend (Any?) -> Boolean
                val matched = pred(value)
                // Values that fail the predicate are ignored; the first match is saved in the
                // holder and collection stops by throwing AbortFlowException carrying this
                // collector.
                if (!matched) return
                val state = `$this$unsafeFlow` as ValueHolder2
                state.value = value
                throw AbortFlowException(this)
            }
            2 -> {
                val function = `$this$unsafeFlow` as ItemLookup
                // The lookup result is wrapped in ValueWrapper before being passed on.
                val mapped = ValueWrapper(function.get(value))
                val collector = `$collector` as ContinuationDispatcher
                collector.collect(mapped)
            }
            else -> {
                // Logs the splash ad overlay state on each tick, then calls updateCountdownText
                (value as Number).toInt()
                val act = `$this$unsafeFlow` as SplashActivity
                val holder = `$collector` as AdOverlayHolder
                // Seconds and state come from the view model flows' current values at tick time,
                // not from the emitted number, whose value is discarded after the cast.
                val sec = act.getViewModel().adSeconds.flow.value
                val state = act.getViewModel().adState.flow.value
                val s1 = StringBuilder().append("adRem.collect sec=").append(sec).append(" state=").append(state)
                    .append(" overlayVis=").append(holder.adOverlay.visibility)
                    .append(" overlayShown=").append(holder.adOverlay.isShown)
                    .append(" skipVis=").append(holder.skipView.visibility)
                    .append(" skipShown=").append(holder.skipView.isShown)
                    .append(" skipW=").append(holder.skipView.width).append(" skipH=").append(holder.skipView.height)
                    .append(" ivAdVis=").append(holder.ivAd.visibility)
                    .append(" pvAdVis=").append(holder.pvAd.visibility).toString()
                Log.i("SplashAd", s1)
                act.updateCountdownText()
            }
        }
    }
}
