/*
 * Runs one of four jobs, picked by a step number fixed at construction: reporting an ad event,
 * running a block while a lifecycle stays at or above a state, submitting a ticket from the create
 * screen, or closing a ticket by id. Each constructor stores its arguments in six untyped slots,
 * and each handler casts the slots it needs back to concrete types, so the step and the
 * constructor must match or a cast fails at run time. Calling the object with a scope goes through
 * invoke to invokeSuspend, which picks the handler. The lifecycle job stays suspended until its
 * observer resumes it, and then always cancels the launched job and removes the observer.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import welnonix.mobile.Profile
import com.at.welnonix.export.marketing.entity.AdItem
import com.at.welnonix.marketing.MarketingServiceImpl
import com.at.welnonix.mine.entity.ticket.CloseTicketData
import com.at.welnonix.mine.entity.ticket.TicketItem
import com.at.welnonix.mine.entity.ticket.TicketTypeItem
import com.at.welnonix.mine.http.ApiService
import com.at.welnonix.mine.http.isOk
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.at.welnonix.speed.entity.NodeDto
import com.at.welnonix.speed.entity.NodeGroupDto
import com.at.welnonix.speed.entity.NodeListData
import com.at.arknetprod2.R
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Suspend block whose body is chosen by [stepIndex]; each handler below reads the
 * constructor arguments it was built with.
 */
class MultiStepCoroutine : suspend (CoroutineScope) -> Any? {
    /**
     * Read only by invokeSuspend to pick the handler; no setter exists, so one instance always
     * runs the same job.
     */
    private val stepIndex: Int
    /**
     * Slot use differs per step: submitTicket reads all six, closeTicket only fifthArg and
     * sixthArg, runLifecycleSafe thirdArg to sixthArg.
     */
    private var firstArg: Any? = null
    private var secondArg: Any? = null
    private var thirdArg: Any? = null
    private var fourthArg: Any? = null
    private var fifthArg: Any? = null
    private val sixthArg: Any?

    constructor(
        firstArg: Any?,
        secondArg: Any?,
        thirdArg: Any?,
        fourthArg: Any?,
        fifthArg: Serializable?,
        sixthArg: Any?,
        continuation: Continuation<*>?,
        stepIndex: Int
    ) {
        // The continuation parameter is accepted but no constructor stores it.
        this.stepIndex = stepIndex
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
        this.fifthArg = fifthArg
        this.sixthArg = sixthArg
    }

    constructor(
        lifecycle: Lifecycle,
        state: Lifecycle.State,
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit,
        continuation: Continuation<*>?
    ) {
        // Fixes step 4 and moves each argument into the slot runLifecycleSafe casts it from;
        // firstArg and secondArg stay null.
        this.stepIndex = 4
        this.thirdArg = lifecycle
        this.fourthArg = state
        this.fifthArg = scope
        this.sixthArg = block
    }

    /**
     * Leaves the first four slots null, and closeTicket never reads them.
     */
    constructor(ticketId: String, repository: TicketUploadRepository, continuation: Continuation<*>?) {
        this.stepIndex = 8
        this.fifthArg = ticketId
        this.sixthArg = repository
    }

    constructor(
        firstArg: Any?,
        secondArg: Any?,
        fourthArg: Any?,
        fifthArg: Any?,
        sixthArg: Any?,
        continuation: Continuation<*>?,
        stepIndex: Int
    ) {
        // Fills exactly the slots runRecordAd reads (first, second, fourth, fifth, sixth) and
        // leaves thirdArg null.
        this.stepIndex = stepIndex
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.fourthArg = fourthArg
        this.fifthArg = fifthArg
        this.sixthArg = sixthArg
    }

    constructor(fourthArg: Any?, fifthArg: Any?, sixthArg: Any?, continuation: Continuation<*>?, stepIndex: Int) {
        // Only the last three slots are set; a handler that reads firstArg to thirdArg would find
        // null there.
        this.stepIndex = stepIndex
        this.fourthArg = fourthArg
        this.fifthArg = fifthArg
        this.sixthArg = sixthArg
    }

    override suspend fun invoke(scope: CoroutineScope): Any? = invokeSuspend(scope)

    /**
     * Any other stepIndex falls through to closeTicket, the 8 set by the ticket constructor
     * included. The steps that wait (0, 2, 3, 5, 6) are in MultiStepCoroutineCases; nothing
     * constructs them.
     */
    private suspend fun invokeSuspend(scope: CoroutineScope): Any? = when (stepIndex) {
        1 -> runRecordAd()
        4 -> runLifecycleSafe()
        7 -> submitTicket()
        else -> closeTicket()
    }

    private suspend fun runRecordAd() {
        val service = firstArg as MarketingServiceImpl
        val firstText = secondArg as String
        val secondText = fourthArg as String
        val item = fifthArg as AdItem
        // A null sixthArg passes through to reportAdEvent as a null value rather than failing the
        // cast.
        val value = sixthArg as Int?
        try {
            // The handler returns Unit whether the report succeeds or throws, so callers get no
            // outcome.
            service.repository.reportAdEvent(firstText, secondText, item, value)
        } catch (e: Throwable) {
            // failures are ignored
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runLifecycleSafe() {
        val lifecycle = thirdArg as Lifecycle
        // An already destroyed lifecycle will never raise the start event, so the handler returns
        // before adding an observer that could never resume it.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        // Ref holders let the observer store the job it launches, and let the finally block reach
        // both that job and the observer after the suspension ends.
        val launchedJob = Ref.ObjectRef<Job?>()
        val observer = Ref.ObjectRef<LifecycleObserver?>()
        try {
            val state = fourthArg as Lifecycle.State
            val parentScope = fifthArg as CoroutineScope
            val block = sixthArg as suspend CoroutineScope.() -> Unit
            // Suspends until the registered observer resumes the continuation.
            suspendCancellableCoroutine<Unit> { cont ->
                val startWorkEvent = Lifecycle.Event.upTo(state)
                // For a state of STARTED, upTo gives ON_START as the event that starts the work
                // and downFrom gives ON_STOP as the event that cancels it.
                val cancelWorkEvent = Lifecycle.Event.downFrom(state)
                val mutex = Mutex()
                val lifecycleObserver = LifecycleRepeatObserver(
                    startWorkEvent, launchedJob, parentScope, cancelWorkEvent, cont, mutex, block
                )
                // The observer is stored before addObserver, because addObserver can dispatch
                // catch-up events at once, and the finally block must be able to remove it.
                observer.element = lifecycleObserver
                lifecycle.addObserver(lifecycleObserver)
            }
        } finally {
            // Runs on normal resume and on cancellation alike, so no job outlives this call and
            // the lifecycle keeps no observer that could launch again.
            launchedJob.element?.cancel(null)
            observer.element?.let { lifecycle.removeObserver(it) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun submitTicket() {
        val callback = sixthArg as (CaptchaResult) -> Unit
        val ticketType = secondArg as TicketTypeItem
        val activity = firstArg as TicketCreateActivity
        activity.isSubmitting = true
        (activity.binding as TicketBinding).btnSubmit.isEnabled = false
        // Any earlier dialog is dismissed first, so progressDialog only ever refers to the one now
        // shown.
        activity.dismissProgressDialog()
        val dialog = LoadingDialog(activity, activity.getString(R.string.mine_ticket_submitting))
        dialog.show()
        activity.progressDialog = dialog
        // The adapter's URIs are copied into a list and turned into strings before the repository
        // call.
        val screenshots = (activity.screenshotAdapter.data as ArrayList<Uri>).toList().map { uri: Uri -> uri.toString() }
        val result = activity.repository.value.submitTicket(
            ticketType.type,
            ticketType.typeName,
            thirdArg as String,
            screenshots,
            fourthArg as String,
            fifthArg as String,
            activity
        )
        // A Result holds either a value or a failure, so exactly one of this block and the one
        // below runs.
        result.onSuccess { submitResult: TicketSuccess ->
            activity.dismissProgressDialog()
            val imageError = submitResult.imageUploadError
            // A blank imageUploadError counts as no error; only a non-blank one selects the
            // message naming the image failure.
            if (imageError != null && !imageError.isBlank()) {
                ContinuationUtils.showToast(activity.getString(R.string.mine_ticket_submit_success_image_failed, imageError))
            } else {
                ContinuationUtils.showToast(activity.getString(R.string.mine_ticket_submit_success))
            }
            callback(CaptchaResult.Success)
            activity.finish()
        }
        // Undoes the flag and the disabled button set at the start, so the user can submit again.
        result.exceptionOrNull()?.let { error ->
            activity.dismissProgressDialog()
            activity.isSubmitting = false
            (activity.binding as TicketBinding).btnSubmit.isEnabled = true
            val status = CommonUtils.classifyError(error)
            // For RetryCaptcha no toast is shown, but the callback still receives that status.
            if (status != CaptchaResult.RetryCaptcha) {
                ContinuationUtils.showToast(error.message ?: activity.getString(R.string.mine_common_error_unknown))
            }
            callback(status)
        }
    }

    /**
     * runCatching turns every failure into a failed Result: a blank id (checked before any network
     * call), a response that is not ok, or missing data or ticket.
     */
    private suspend fun closeTicket() = run {
        val ticketId = fifthArg as String
        val repository = sixthArg as TicketUploadRepository
        runCatching {
            if (ticketId.isBlank()) {
                throw Exception("\u5de5\u5355 id \u975e\u6cd5")
            }
            val service: ApiService = repository.apiService
            val response = service.closeTicket(ticketId)
            if (!response.isOk()) {
                throw response.exception("\u5173\u95ed\u5de5\u5355\u5931\u8d25")
            }
            val ticket: TicketItem = (response.data as CloseTicketData?)?.ticket
                ?: throw Exception("\u5173\u95ed\u5de5\u5355\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a")
            val typeNames = repository.loadTicketTypeMap()
            // The mapped detail gets an empty list as its second argument, and the type map loaded
            // just above supplies the names.
            TicketMapper.toTicketDetail(ticket, emptyList(), typeNames)
        }
    }
}
