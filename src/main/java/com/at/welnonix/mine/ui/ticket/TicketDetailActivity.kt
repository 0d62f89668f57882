/*
 * Shows one support ticket with its conversation and lets the user reply with text or images. A
 * header adapter and a message adapter are joined into one list. Each reply is added to the local
 * list at once as a pending entry and put on an unbounded channel. One coroutine, started in
 * initData, takes those replies off the channel and sends them one at a time. Every server
 * response replaces the whole message list and rebinds the header, lock state and close button,
 * and a sliding-window limit caps text replies at ten per minute.
 */
package com.at.welnonix.mine.ui.ticket

import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.at.arknetprod2.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityTicketDetailBinding
import unnamed.BaseActivity
import unnamed.BubblePosition
import androidx.recyclerview.widget.ConcatAdapter as CombinedAdapter
import unnamed.PickImagesContract
import unnamed.MessageRole
import unnamed.MultiStepCoroutine
import unnamed.TicketContent
import unnamed.TicketContentAdapter
import unnamed.TicketCreateJobs
import unnamed.TicketDateItem
import unnamed.TicketImageContent
import unnamed.TicketListItem
import unnamed.TicketReply
import unnamed.TicketActionListener
import unnamed.TicketMessageAdapter
import unnamed.TicketMessageItem
import unnamed.TicketResult
import unnamed.TicketStatus
import unnamed.TicketTextContent
import unnamed.TicketUploadRepository
import unnamed.ContinuationUtils
import unnamed.StatusBarUtils
import androidx.viewbinding.ViewBindings as ViewFinder

/**
 * Acts as the TicketActionListener handed to the message adapter, so screenshot taps in message
 * bubbles come back to onScreenshotClick.
 */
class TicketDetailActivity : BaseActivity<ActivityTicketDetailBinding>(), TicketActionListener {

    companion object {
        const val STATE_IDLE = 0
        /**
         * MAX_SEND_COUNT and SEND_INTERVAL_MS together define the sliding window checked by
         * canSendNow.
         */
        private const val MAX_SEND_COUNT = 10
        private const val SEND_INTERVAL_MS = 60 * 1000L

        /**
         * Shared by the image button, the send path and bindTicket, so the input bar is hidden in
         * exactly the cases where sending is refused.
         */
        fun isLocked(ticket: TicketResult): Boolean =
            ticket.status == TicketStatus.CLOSED || ticket.userReplyLocked || !ticket.canReply
    }

    override fun createBinding(): ActivityTicketDetailBinding {
        val view = layoutInflater.inflate(R.layout.activity_ticket_detail, null, false)
        // Bind every required view and report the first one that is missing.
        var id = R.id.btnImage
        val btnImage = ViewFinder.findChildViewById<View>(view, R.id.btnImage) as ImageView?
        if (btnImage != null) {
            id = R.id.etInput
            val etInput = ViewFinder.findChildViewById<View>(view, R.id.etInput) as EditText?
            if (etInput != null) {
                id = R.id.inputBar
                val inputBar = ViewFinder.findChildViewById<View>(view, R.id.inputBar) as LinearLayout?
                if (inputBar != null) {
                    id = R.id.rvContent
                    val rvContent = ViewFinder.findChildViewById<View>(view, R.id.rvContent) as RecyclerView?
                    if (rvContent != null) {
                        id = R.id.title_bar
                        val titleBarView = ViewFinder.findChildViewById<View>(view, R.id.title_bar)
                        if (titleBarView != null) {
                            id = R.id.tvReplyState
                            val tvReplyState = ViewFinder.findChildViewById<View>(view, R.id.tvReplyState) as TextView?
                            if (tvReplyState != null) {
                                // The root view must be a LinearLayout, or this cast throws
                                // instead of the NullPointerException below.
                                return ActivityTicketDetailBinding(
                                    view as LinearLayout,
                                    btnImage,
                                    etInput,
                                    inputBar,
                                    rvContent,
                                    titleBarView,
                                    tvReplyState
                                )
                            }
                        }
                    }
                }
            }
        }
        // id always holds the view whose lookup just failed; for example, if etInput is absent, id
        // was set to R.id.etInput before its lookup, so that resource name is reported.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun setupWindow() {
        super.setupWindow()
        StatusBarUtils.setLightStatusBar(this, true)
    }

    /**
     * Empty until initData reads the intent extra; loadData ends the screen if it is still blank.
     */
    private var ticketId: String = ""
    /**
     * Null until a load or send succeeds; while null, the image button shows the closed hint and
     * text send does nothing.
     */
    private var ticketDetail: TicketResult? = null

    private val repository by lazy { TicketUploadRepository() }
    /**
     * Server messages plus any local pending entries; each server response clears and refills it,
     * which drops the pending entries.
     */
    private val messages = ArrayList<TicketReply>()

    /**
     * Receives this activity as its listener.
     */
    private val messageAdapter by lazy { TicketMessageAdapter(this) }

    /** A tapped screenshot opens the preview at it, as on the create screen. */
    override fun onScreenshotClick(urls: List<*>, index: Int) =
        TicketCreateJobs.openImagePreview(this, urls.map { it.toString() }, index)

    private val contentAdapter by lazy { TicketContentAdapter() }

    /**
     * Header items come before messages, so the last position of the combined adapter is the
     * newest message.
     */
    private val recyclerAdapter by lazy { CombinedAdapter(contentAdapter, messageAdapter) }

    /**
     * Allows up to 9 images; a cancelled or empty pick queues nothing, and the queued image reply
     * carries empty text.
     */
    private val imagePickerLauncher = registerForActivityResult(PickImagesContract(9)) { uris ->
        if (!uris.isNullOrEmpty()) {
            enqueueMessage(TicketImageContent("", uris.map { it.toString() }))
        }
    }
    /**
     * Unlimited capacity, so trySend never fails for lack of room, and the single consumer sends
     * replies in the order they were queued.
     */
    private val sendChannel = Channel<TicketContent>(Channel.UNLIMITED)

    // Send times of the last minute, used to limit how often replies can be sent.
    private val sendTimestamps = ArrayDeque<Long>()
    private var isSending = false
    private var closeButton: Button? = null
    private var pendingCount = 0
    private var hasLoaded = false

    override fun initData(savedInstanceState: Bundle?) {
        titleBar.apply {
            setTitle(getString(R.string.mine_ticket_detail_title))
            addBackButton()
            // Tapping close runs the close step on the IO dispatcher; on success the ticket is
            // reloaded so bindTicket can update the button and the lock state.
            closeButton = addTextButton(View.generateViewId(), getString(R.string.mine_ticket_close)).apply {
                setTextColor(getColor(R.color.mine_logout))
                textSize = 14f
                setOnClickListener {
                    lifecycleScope.launch {
                        (withContext(Dispatchers.IO, MultiStepCoroutine(ticketId, repository, null)) as Result<*>).onSuccess { loadTicket() }
                            .onFailure { error ->
                                ContinuationUtils.showToast(error.message ?: getString(R.string.mine_common_error_unknown))
                            }
                    }
                }
            }
        }
        // Stays hidden until bindTicket finds that the ticket has canClose set.
        closeButton?.visibility = View.GONE
        // A missing extra becomes an empty string, which loadData treats as blank.
        ticketId = intent.getStringExtra("extra_ticket_id").orEmpty()
        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(this@TicketDetailActivity)
            // With no item animator, header rebinds and list resubmits redraw without animation.
            itemAnimator = null
            adapter = recyclerAdapter
        }
        contentAdapter.onRetry = { loadTicket() }
        contentAdapter.onRatingChange = { rating -> pendingCount = rating }
        binding.btnImage.setOnClickListener {
            val currentTicket = ticketDetail
            if (currentTicket == null || isLocked(currentTicket)) {
                ContinuationUtils.showToast(getString(R.string.mine_ticket_closed_hint))
            } else {
                imagePickerLauncher.launch(null)
            }
        }
        binding.etInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The IME search action acts as send and is consumed; every other action returns
                // false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    processSendClick()
                    return true
                }
                return false
            }
        })
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The image button shows only while the input is empty or whitespace, so it cannot
                // be used while typed text is waiting.
                binding.btnImage.visibility = if (s.isNullOrBlank()) View.VISIBLE else View.GONE
            }
        })
        // Pads the input bar by the larger bottom inset of the keyboard and navigation bar, so the
        // bar sits above both; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bottom = insets.getInsets(
                WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.navigationBars()
            ).bottom
            binding.inputBar.setPadding(
                binding.inputBar.paddingLeft,
                binding.inputBar.paddingTop,
                binding.inputBar.paddingRight,
                bottom
            )
            insets
        }
        // The consumer loops until lifecycleScope is cancelled, and it is started here before any
        // reply can be queued.
        lifecycleScope.launch {
            consumeSendQueue()
        }
    }

    override fun loadData() {
        if (ticketId.isBlank()) {
            finish()
            return
        }
        // A blank id ends the screen without a request.
        loadTicket()
    }

    /**
     * The for loop suspends on the channel between items, so a second reply is only sent after the
     * first one's result has been applied.
     */
    private suspend fun consumeSendQueue() {
        for (content in sendChannel) {
            val result = when (content) {
                is TicketTextContent -> repository.sendTicketReply(ticketId, content.text, emptyList(), null)
                is TicketImageContent -> repository.sendTicketReply(ticketId, content.text, content.images, this)
            }
            // On success the server returns the full ticket, and rebuilding from it replaces the
            // pending entry with the stored message.
            result.onSuccess { newTicket ->
                ticketDetail = newTicket
                messages.clear()
                messages.addAll(newTicket.messages)
                bindTicket(newTicket)
                refreshMessageList()
            }
            // If the reload also fails, the pending entry stays in the list until a later load
            // succeeds.
            result.onFailure { error ->
                ContinuationUtils.showToast(error.message ?: getString(R.string.mine_common_error_unknown))
                // Reload the ticket so the pending message is replaced by the server state.
                repository.getTicketDetail(ticketId).onSuccess { newTicket ->
                    ticketDetail = newTicket
                    messages.clear()
                    messages.addAll(newTicket.messages)
                    bindTicket(newTicket)
                    refreshMessageList()
                }
            }
        }
    }

    /**
     * Each call starts its own coroutine, and only a successful result touches the list, the
     * header or hasLoaded.
     */
    private fun loadTicket() {
        lifecycleScope.launch {
            repository.getTicketDetail(ticketId)
                .onSuccess { ticket ->
                    ticketDetail = ticket
                    messages.clear()
                    messages.addAll(ticket.messages)
                    bindTicket(ticket)
                    refreshMessageList()
                    hasLoaded = true
                }
                .onFailure { error ->
                    ContinuationUtils.showToast(error.message ?: getString(R.string.mine_common_error_unknown))
                }
        }
    }

    /**
     * Checks run in this order: no ticket means silent return, a locked ticket shows the closed
     * hint, blank input does nothing, and a rate-limited send shows a toast and keeps the text.
     */
    private fun processSendClick() {
        val ticket = ticketDetail
        if (ticket == null) return
        if (!isLocked(ticket)) {
            val input = binding.etInput.text?.toString()?.trim().orEmpty()
            if (input.isBlank()) return
            // canSendNow records a timestamp whenever it returns true, so it must be called only
            // once per reply that is actually queued.
            if (canSendNow()) {
                // The input is cleared only after the reply has been accepted.
                binding.etInput.text?.clear()
                enqueueMessage(TicketTextContent(input))
            } else {
                ContinuationUtils.showToast(getString(R.string.mine_ticket_send_too_frequent))
            }
        } else {
            ContinuationUtils.showToast(getString(R.string.mine_ticket_closed_hint))
        }
    }

    private fun enqueueMessage(content: TicketContent) {
        // An image reply with blank text shows as an empty caption; any other content shows its
        // content text.
        val text = if (content is TicketImageContent && content.text.isBlank()) ""
        else content.content
        // The "pending-" id plus the current wall-clock time keeps the entry unique and sorts it
        // after existing messages until a server response replaces it.
        val tempId = "pending-${UUID.randomUUID()}"
        val images = if (content is TicketImageContent) content.images else emptyList()
        messages += TicketReply(
            id = tempId,
            role = MessageRole.USER,
            content = text,
            images = images,
            createdAt = System.currentTimeMillis(),
            nickname = ""
        )
        refreshMessageList()
        // The result is ignored; with unlimited capacity, trySend only fails once the channel is
        // closed.
        sendChannel.trySend(content)
    }

    /**
     * Sorts messages by createdAt, puts a date header before each change of day label, then works
     * out each message's bubble position within a run from the same sender.
     */
    private fun refreshMessageList() {
        val adapter = messageAdapter
        val items: List<TicketListItem> = if (messages.isNotEmpty()) {
            val rawItems = ArrayList<TicketListItem>()
            var lastLabel = ""
            for (message in messages.sortedBy { it.createdAt }) {
                val time = message.createdAt
                val now = Calendar.getInstance()
                val target = Calendar.getInstance()
                target.timeInMillis = time
                // Same-day messages get a clock time, previous-day messages get a fixed label
                // string, and older ones get month-day.
                val label = if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                    now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
                ) {
                    TicketMessageAdapter.timeFormat.format(Date(time))
                } else {
                    // The clone keeps now unchanged, and because add rolls back across a year
                    // boundary, both YEAR and DAY_OF_YEAR must match.
                    val yesterday = now.clone() as Calendar
                    yesterday.add(Calendar.DAY_OF_YEAR, -1)
                    if (yesterday.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                        yesterday.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
                    ) {
                        "\u6628\u5929"
                    } else {
                        SimpleDateFormat("MM-dd", Locale.getDefault()).format(Date(time))
                    }
                }
                // A date header is inserted whenever the day label changes.
                if (label != lastLabel) {
                    rawItems.add(TicketDateItem(label))
                    lastLabel = label
                }
                rawItems.add(TicketMessageItem(message, true, BubblePosition.SINGLE))
            }
            // Group consecutive messages of the same sender into one bubble run.
            rawItems.mapIndexed { index, item ->
                if (item is TicketMessageItem) {
                    // A date header yields a null sender, so the first message after a header
                    // always starts a new run.
                    val previousSender = (rawItems.getOrNull(index - 1) as? TicketMessageItem)?.message?.role
                    val nextSender = (rawItems.getOrNull(index + 1) as? TicketMessageItem)?.message?.role
                    val message = item.message
                    val sender = message.role
                    val samePrevious = previousSender == sender
                    val sameNext = nextSender == sender
                    // Example: USER, USER, then another role gives FIRST, LAST, SINGLE, and a USER
                    // between two USERs gets MIDDLE.
                    val position = when {
                        !samePrevious && !sameNext -> BubblePosition.SINGLE
                        !samePrevious && sameNext -> BubblePosition.FIRST
                        samePrevious && sameNext -> BubblePosition.MIDDLE
                        else -> BubblePosition.LAST
                    }
                    // The second argument is true only for a message that starts a run.
                    TicketMessageItem(message, !samePrevious, position)
                } else {
                    item
                }
            }
        } else {
            emptyList()
        }
        // The callback runs after the new list is applied, so itemCount includes it; header items
        // can keep the count above zero even when there are no messages.
        adapter.submitList(items) {
            val count = recyclerAdapter.itemCount
            if (count > 0) {
                binding.rvContent.scrollToPosition(count - 1)
            }
        }
    }

    /**
     * Puts the ticket into the header adapter, ends its loading state and redraws item 0, then
     * sets the close button, input bar and reply-state text from the ticket.
     */
    private fun bindTicket(ticket: TicketResult) {
        val adapter = contentAdapter
        adapter.ticket = ticket
        adapter.loading = false
        adapter.notifyItemChanged(0)
        closeButton?.visibility = if (ticket.canClose) View.VISIBLE else View.GONE
        val locked = isLocked(ticket)
        binding.inputBar.visibility = if (locked) View.GONE else View.VISIBLE
        binding.tvReplyState.apply {
            visibility = if (locked) View.VISIBLE else View.GONE
            // A closed status shows the closed hint, and any other lock reason (user reply locked,
            // or canReply false) shows the reply-locked hint.
            text = getString(
                if (ticket.status == TicketStatus.CLOSED) {
                    R.string.mine_ticket_closed_hint
                } else {
                    R.string.mine_ticket_reply_locked_hint
                }
            )
        }
    }

    /**
     * Sliding window on elapsedRealtime, which wall-clock changes cannot move. Example: after ten
     * sends at 0–9 s, a try at 30 s is refused and not recorded; at 60 s the 0 s entry is dropped
     * and the send is allowed.
     */
    private fun canSendNow(): Boolean {
        val now = SystemClock.elapsedRealtime()
        while (sendTimestamps.isNotEmpty() && now - sendTimestamps.first() >= SEND_INTERVAL_MS) {
            sendTimestamps.removeFirst()
        }
        return if (sendTimestamps.size >= MAX_SEND_COUNT) {
            false
        } else {
            sendTimestamps.addLast(now)
            true
        }
    }
}
