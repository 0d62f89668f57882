/*
 * One class implements many unrelated callback interfaces; each method acts on the single target
 * object and casts it to the type that method expects. The int constructor picks target from type,
 * for example a lazily built reward service for 15 or a set for 16. onActivityResultCases also
 * branches on type. The reward fetches and collect are hand-written suspend state machines: label
 * 0 makes the suspending call, label 1 resumes with its result, and any other label logs and
 * returns null. A method called on an instance whose target has a different type throws
 * ClassCastException at the cast.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.media.MediaCodec
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.ValueCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.sqlite.db.SupportSQLiteQuery
import com.at.welnonix.api.ApiResponse
import com.at.welnonix.member.promo.entity.RewardListData
import com.at.welnonix.member.promo.entity.RewardSummaryData
import com.at.welnonix.member.promo.http.RewardApiService
import com.at.welnonix.member.promo.http.isOk
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.at.welnonix.mine.ui.ticket.TicketDetailActivity
import com.altemex.webview.ui.webview.WebViewActivity
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.Continuation

// The members of the merged MultiCallbackHandler that wait; its built part (the activity results
// of kinds 23, the ticket camera, and 28, the web page's file chooser) is in
// src/main/java/unnamed/MultiCallbackHandler.kt. They join it when what they name exists:
// - library internals under shortened names: AppCompat's Toolbar menu callback (onMenuClosed,
//   onMenuItemSelected; MenuBuilderListener, MenuBuilder, MenuEntry, Toolbar.l/R/c0), RecyclerView's
//   ChildHelper/ViewBoundsCheck callbacks (getDecoratedStart/End, getPaddingStart, getVisibleRight,
//   childAt; androidx.recyclerview.widget.i, RecyclerLayoutParams, ChildBoundsCallback),
//   NestedScrollView's fling helper (stopFling, fling, getVerticalScrollFactor; .o, .k), media3's
//   MediaCodec adapter (setParameters2, queueSecureBuffer, queueInputBuffer2, flush, shutdown,
//   start, waitUntilIdle; BufferQueue, CryptoData) and its FlagSet builder (applyState;
//   ResourceReleaser), Room's SQLite query (l0, w0; SqlQuery, SqlBinder), ProfileInstaller's
//   diagnostics (logCompressedProfile, onResult; ProfileDiagnostics), kotlin-reflect's class
//   header reader and class finder (visitValue, visitTypeIns, createReader, visitJump, visitEnd,
//   newDecoder, loadClass; ClassHeaderData, ElementReader, ClassId, KotlinType, FinderResult),
//   kotlinx's flow wrapper (collect; CollectContinuation, SharedFlowHolder), Guava's OkHttp
//   future (onFailure, onResponse; ResultFuture, BaseFuture, FutureFailure), PictureSelector's
//   camera (prepare, release; FileChooserView, MediaFileUtils, FileNames, TimeUtils), the zoom
//   helper (applyZoom; ZoomController), the text splitter (splitIterator, kind 19;
//   StringSplitIterator, TextSplitter), the listener set (removeListener; ListenerHolder), the
//   dropdown (hideDropdown; FileUploadHolder);
// - the constructors by kind (ServiceFactory 13, LazyValue, ArgumentChecker2, ResourceReleaser)
//   and by EqualsHelper (no file);
// - kind 15's promotion rewards (fetchRewardList, fetchRewardSummary): hand-written suspend state
//   machines that need FetchRewardListContinuation, FetchRewardSummaryContinuation, Continuation2,
//   RewardApiCalls and CoreUtils (no file); the promotion screen reads the rewards through
//   RewardSource meanwhile;
// - kind 24's ticket reply images: a TicketDetailActivity with isSending and ActivityFunction 17,
//   ActivityHolder 3, SendImagesTask (no file); the built ticket detail page picks its images itself;
// - the interfaces ClassVisitor, LooperListener, CallbackSink, ActionHandler3, ChildBoundsCallback,
//   ElementVisitor, InsetsListener, BufferQueue, ProfileDiagnostics, TaskListener,
//   MenuBuilderListener, DropdownDismisser (no file), PermissionCallback (the built one, in
//   SpeedFragmentParts.kt, is the speed tab's onPermissionResult) and SplitStrategy (pending).
class MultiCallbackHandlerCases : ClassVisitor, LooperListener, PermissionCallback, CallbackSink, StateCallback,
    ActionHandler3, ChildBoundsCallback, ElementVisitor, InsetsListener, BufferQueue, SplitStrategy, SupportSQLiteQuery,
    ProfileDiagnostics, TaskListener, MenuBuilderListener, DropdownDismisser {

    /**
     * Chooses the target made by the int constructor and the branch taken in
     * onActivityResultCases; the EqualsHelper constructor sets 0.
     */
    @JvmField
    val type: Int

    /**
     * The object every method works on; each method casts it to its own expected type.
     */
    @JvmField
    var target: Any?

    constructor(type: Int) {
        this.type = type
        // For 15, a ServiceFactory(13) wrapped in LazyValue later resolves to the RewardApiService
        // used by both reward fetches. For 16, the set serves removeListener, and 17 leaves target
        // null. Any type not listed gets ResourceReleaser(1), which applyState adds flags to.
        when (type) {
            15 -> {
                val b = ServiceFactory(13)
                target = LazyValue(b)
            }
            16 -> target = LinkedHashSet<Any>()
            17 -> target = null
            18 -> target = LinkedHashMap<Any, Any>()
            20 -> target = ArgumentChecker2()
            else -> target = ResourceReleaser(1)
        }
    }

    constructor(target: EqualsHelper) {
        type = 0
        this.target = target
    }


    /**
     * Menu entries are refreshed only when there is no presenter at toolbar.l.E or its overflow is
     * not showing; c0, when present, is told of the closed menu either way.
     */
    override fun onMenuClosed(menu: MenuBuilder) {
        val toolbar = target as Toolbar
        val presenter = toolbar.l.E
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (entry in toolbar.R.menuEntries as CopyOnWriteArrayList<MenuEntry>) {
                entry.listener.refresh()
            }
        }
        val callback = toolbar.c0
        callback?.onMenuStateChange(menu)
    }

    /**
     * The end edge includes the right margin: a decorated right of 200 with rightMargin 8 gives
     * 208.
     */
    override fun getDecoratedEnd(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerLayoutParams
        return (target as androidx.recyclerview.widget.i).getDecoratedRight(view) + layoutParams.rightMargin
    }

    override fun stopFling() {
        (target as NestedScrollView).o.abortAnimation()
    }

    /**
     * Only enabling adds the flag; with enabled false the releaser is left unchanged.
     */
    fun applyState(flag: Int, enabled: Boolean) {
        val releaser = target as ResourceReleaser
        if (enabled) {
            releaser.add(flag)
            return
        }
    }

    /**
     * Holds this handler's lock while removing from the LinkedHashSet, so removals made through
     * this method never overlap.
     */
    @Synchronized
    fun removeListener(listener: ListenerHolder) {
        (target as LinkedHashSet<Any>).remove(listener)
    }

    /**
     * Resolves the lazy service on first run, requests one page of reward records and returns the
     * RewardListData. A response that is not OK throws, and null data is logged and returned as
     * null.
     */
    fun fetchRewardList(page: Int, size: Int, completion: Continuation2<*>?): Any? {
        try {
            val cont: FetchRewardListContinuation
            val existing = completion as? FetchRewardListContinuation
            // A set high bit on label marks a continuation that is being resumed
            cont = if (existing != null && (existing.label and Int.MIN_VALUE) != 0) {
                // Clearing the high bit restores the real label: a resumed continuation holding
                // Int.MIN_VALUE + 1 continues at label 1.
                existing.label -= Int.MIN_VALUE
                existing
            } else {
                FetchRewardListContinuation(this, completion)
            }
            var result = cont.result
            val label = cont.label
            if (label != 0) {
                if (label != 1) {
                    Logger2.log("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                CoreUtils.throwOnFailure(result)
            } else {
                CoreUtils.throwOnFailure(result)
                val value = (target as LazyValue).getValue() as RewardApiService
                // The label moves before the call, so a suspended request resumes in the label 1
                // branch instead of being sent again.
                cont.label = 1
                // Only page, size and the continuation come from the caller; the remaining
                // arguments are passed as fixed values.
                result = RewardApiCalls.getRewardRecordsWithDefaults(value, null, null, null, page, size, cont, 7, null)
                if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED
                }
            }
            // The direct and the resumed paths meet here, with the ApiResponse held in result.
            val response = result as ApiResponse
            if (!response.isOk()) {
                throw response.exception("reward list fail")
            }
            val data = response.data as RewardListData?
            if (data != null) {
                return data
            }
            Logger2.log("reward list data null")
            return null
        } catch (undeclared: Throwable) {
            throw rethrow(undeclared)
        }
    }

    /**
     * The same state machine as fetchRewardList, with getRewardSummary as its one suspending call
     * and RewardSummaryData as its result.
     */
    fun fetchRewardSummary(completion: Continuation2<*>?): Any? {
        try {
            val cont: FetchRewardSummaryContinuation
            val existing = completion as? FetchRewardSummaryContinuation
            cont = if (existing != null && (existing.label and Int.MIN_VALUE) != 0) {
                existing.label -= Int.MIN_VALUE
                existing
            } else {
                FetchRewardSummaryContinuation(this, completion)
            }
            var result = cont.result
            val label = cont.label
            if (label != 0) {
                if (label != 1) {
                    Logger2.log("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                CoreUtils.throwOnFailure(result)
            } else {
                CoreUtils.throwOnFailure(result)
                val value = (target as LazyValue).getValue() as RewardApiService
                cont.label = 1
                result = value.getRewardSummary(cont)
                if (result === CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED
                }
            }
            val response = result as ApiResponse
            if (!response.isOk()) {
                throw response.exception("reward summary fail")
            }
            val data = response.data as RewardSummaryData?
            if (data != null) {
                return data
            }
            Logger2.log("reward summary data null")
            return null
        } catch (undeclared: Throwable) {
            throw rethrow(undeclared)
        }
    }

    /**
     * Builds a binary class name: dots in the relative name become '$', and the package is
     * prefixed unless it is the root. Package a.b with relative name Outer.Inner gives
     * a.b.Outer$Inner. A missing class, or one that reflectClassOf maps to null, gives null.
     */
    fun loadClass(classId: KotlinType, loaderHolder: ClassLoaderHolder): FinderResult? {
        val relativeName = classId.relativeName().asString().replace('.', '$')
        var name = relativeName
        if (!classId.packageName().isRoot()) {
            name = classId.packageName().toString() + "." + name
        }
        val loader = target as ClassLoader
        var found: FinderResult? = null
        var klass: Class<*>? = null
        try {
            // Passing false loads without running static initializers; ClassNotFoundException just
            // means not found.
            klass = Class.forName(name, false, loader)
        } catch (e: ClassNotFoundException) {
        }
        if (klass != null) {
            val kotlinClass = SharedUtils.reflectClassOf(klass)
            if (kotlinClass != null) {
                found = FinderResult(21, kotlinClass)
            }
        }
        return found
    }

    /**
     * Once scale has reached maxScale, only a scaleFactor below 1 gets through, so a fully zoomed
     * view can zoom out but not further in. Scale and translation are posted after the existing
     * transform, then applied.
     */
    fun applyZoom(scaleFactor: Float, focusX: Float, focusY: Float, dx: Float, dy: Float) {
        val zoom = target as ZoomController
        val matrix: Matrix = zoom.matrix
        if (!(zoom.scale() < zoom.maxScale) && !(scaleFactor < 1.0f)) {
            return
        }
        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY)
        matrix.postTranslate(dx, dy)
        zoom.applyMatrix()
    }

    /**
     * The failure is stored only if the future still holds null. The compare-and-set makes
     * whichever of onFailure and onResponse arrives first complete the future, and the later call
     * changes nothing.
     */
    override fun onFailure(call: HttpCall, e: IOException) {
        val future = target as ResultFuture
        val failure = FutureFailure(e)
        if (BaseFuture.atomicHelper.casValue(future, null, failure)) {
            BaseFuture.complete(future)
        }
    }

    /**
     * The response becomes the future's value on the same first-arrival terms as onFailure.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val future = target as ResultFuture
        if (BaseFuture.atomicHelper.casValue(future, null, response)) {
            BaseFuture.complete(future)
        }
    }

    /**
     * The start edge subtracts the left margin: a decorated left of 16 with leftMargin 4 gives 12.
     */
    override fun getDecoratedStart(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerLayoutParams
        return (target as androidx.recyclerview.widget.i).getDecoratedLeft(view) - layoutParams.leftMargin
    }

    /**
     * Does nothing if the host activity is destroyed or no activity resolves IMAGE_CAPTURE. On
     * Android Q with no output directory, the photo target is a new MediaStore image row;
     * otherwise MediaFileUtils creates a file. config.cameraPath keeps the URI string or the
     * absolute path, and the intent is launched with request code 909 only when a URI exists.
     */
    override fun prepare() {
        val fragment = target as FileChooserView
        if (!ActivityChecks.isDestroyed(fragment.hostActivity())) {
            fragment.prepareCamera()
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            if (intent.resolveActivity(fragment.hostActivity().packageManager) != null) {
                fragment.requireContext()
                val context: Context = fragment.requireContext()
                val config = fragment.config
                val empty = TextUtils.isEmpty(config.cameraFileName)
                val fallback = ""
                val fileName: String =
                    if (empty) "" else System.currentTimeMillis().toString() + "_" + config.cameraFileName
                val uri: Uri?
                if (CoreUtils.isAndroidQ() && TextUtils.isEmpty(config.outputCameraDir)) {
                    val mimeType = config.cameraMimeType
                    val applicationContext = context.applicationContext
                    val uris = arrayOf<Uri?>(null)
                    val externalStorageState = Environment.getExternalStorageState()
                    val dateTaken = TimeUtils.formatMillis(System.currentTimeMillis())
                    val values = ContentValues(3)
                    // An empty name, or one with no dot, gets a generated IMG_ name; otherwise the
                    // extension is removed, so 123_photo.jpg becomes 123_photo.
                    if (TextUtils.isEmpty(fileName)) {
                        values.put("_display_name", FileNames.withPrefix("IMG_"))
                    } else if (fileName.lastIndexOf(".") == -1) {
                        values.put("_display_name", FileNames.withPrefix("IMG_"))
                    } else {
                        values.put(
                            "_display_name",
                            fileName.replace(fileName.substring(fileName.lastIndexOf(".")).toRegex(), "")
                        )
                    }
                    // Blank or video MIME types fall back to image/jpeg, because the row is
                    // inserted among images.
                    values.put(
                        "mime_type",
                        if (TextUtils.isEmpty(mimeType) || mimeType.startsWith("video")) "image/jpeg" else mimeType
                    )
                    if (CoreUtils.isAndroidQ()) {
                        values.put("datetaken", dateTaken)
                        values.put("relative_path", "DCIM/Camera")
                    }
                    // External storage is used only when its state is mounted. An insert that
                    // returns null leaves cameraPath empty and skips the launch below.
                    uris[0] = if (externalStorageState == "mounted") {
                        applicationContext.contentResolver
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    } else {
                        applicationContext.contentResolver
                            .insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values)
                    }
                    uri = uris[0]
                    config.cameraPath = uri?.toString() ?: fallback
                } else {
                    val file = MediaFileUtils.createCameraFile(
                        context, 1, fileName, config.chooseMode, config.outputCameraDir
                    )
                    config.cameraPath = file.absolutePath
                    uri = MediaFileUtils.toUri(context, file)
                }
                if (uri != null) {
                    intent.putExtra("output", uri)
                    fragment.launchForResult(intent, 909, null)
                }
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return false
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun setParameters2(bundle: Bundle) {
        (target as MediaCodec).setParameters(bundle)
    }

    /**
     * The offset is always 0; the index, crypto info, timestamp and flags go to MediaCodec
     * unchanged.
     */
    override fun queueSecureBuffer(index: Int, cryptoData: CryptoData, timeUs: Long, flags: Int) {
        (target as MediaCodec).queueSecureInputBuffer(index, 0, cryptoData.cryptoInfo, timeUs, flags)
    }

    /**
     * Flush, start, shutdown and waitUntilIdle do nothing; only parameters and buffer queuing
     * reach the codec.
     */
    override fun flush() {}

    /**
     * Releasing reports the camera permissions as denied to the chooser.
     */
    override fun release() {
        (target as FileChooserView).onPermissionDenied(MediaFileUtils.cameraPermissions)
    }

    override fun queueInputBuffer2(index: Int, size: Int, timeUs: Long, flags: Int) {
        (target as MediaCodec).queueInputBuffer(index, 0, size, timeUs, flags)
    }

    /**
     * Only type 24 reacts; it marks the ticket activity as sending and then sends the chosen
     * images. Every other type ignores the result.
     */
    fun onActivityResultCases(result: Any?) {
        when (type) {
            24 -> {
                val list = result as List<*>
                val activity = target as TicketDetailActivity
                activity.isSending = true
                val sendAction = ActivityFunction(17, activity)
                val handler = ActionHandler4(26)
                val onEmpty = ActivityHolder(activity, 3)
                // An empty list skips the coroutine and runs the empty-list action at once. A
                // non-empty list is sent by SendImagesTask in the activity's lifecycle scope.
                if (list.isEmpty()) {
                    onEmpty.invoke()
                } else {
                    CoroutineBuilders.launch(
                        CoreUtils.lifecycleScope(activity),
                        null,
                        SendImagesTask(list, 1, handler, sendAction, activity, onEmpty, null),
                        3
                    )
                }
                return
            }
        }
    }

    /**
     * A null dropdown is tolerated and nothing is dismissed.
     */
    override fun hideDropdown() {
        val dropdown = (target as FileUploadHolder).dropdown
        dropdown?.dismiss()
    }

    /**
     * version is stored only for an IntArray value; multifileClassName takes a String or null;
     * every other key is ignored.
     */
    override fun visitValue(name: ClassId, value: Any?) {
        val header = target as ClassHeaderData
        val key = name.asString()
        if ("version" == key) {
            if (value is IntArray) {
                header.version = value
                return
            }
        } else if ("multifileClassName" == key) {
            header.multifileClassName = if (value is String) value else null
        }
    }

    override fun l0(): String {
        return (target as SqlQuery).query
    }

    /**
     * Uses the same label scheme as the reward fetches: label 0 forwards to the target's collect
     * with the collector wrapped in SharedFlowHolder, and Unit is returned once that returns.
     */
    override fun collect(collector: FlowCollector<*>, continuation: Continuation<Any?>): Any? {
        val existing = continuation as? CollectContinuation
        val cont = if (existing != null && (existing.label and Int.MIN_VALUE) != 0) {
            existing.label -= Int.MIN_VALUE
            existing
        } else {
            CollectContinuation(this, continuation as Continuation2<*>)
        }
        val result = cont.result
        val label = cont.label
        if (label != 0) {
            if (label != 1) {
                Logger2.log("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            CoreUtils.throwOnFailure(result)
        } else {
            CoreUtils.throwOnFailure(result)
            val source = target as ClassVisitor
            cont.label = 1
            if (source.collect(SharedFlowHolder(collector), cont) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
        }
        return Unit
    }

    /**
     * Code 9, and any code not listed, gives an empty message. Codes 6, 7 and 8 are logged as
     * errors with data as the throwable, and the rest at debug level. resultCode is stored for
     * every code.
     */
    override fun onResult(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).resultCode = code
    }

    override fun getPaddingStart(): Int {
        return (target as androidx.recyclerview.widget.i).paddingLeft
    }

    /**
     * The view takes the top inset as its top padding, with its other paddings kept. If dpToPx(92)
     * is 276 and the bottom inset is 48, the content's bottom padding becomes 324. The insets are
     * returned as they came.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        val bars = insets.impl.getInsets(519)
        val top = bars.top
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
        val fragment = target as NavHomeFragment
        val content = fragment.contentView()
        val bottom = fragment.dpToPx(92) + bars.bottom
        content.setPadding(content.paddingLeft, content.paddingTop, content.paddingRight, bottom)
        return insets
    }

    /**
     * Each call makes a new iterator starting at 0, so iterators never share a position.
     */
    override fun splitIterator(splitter: TextSplitter, sequence: CharSequence): Iterator<*> {
        return StringSplitIterator(this, splitter, sequence, 0)
    }

    /**
     * Type, enum-entry and end visits are ignored here, and so is their data.
     */
    override fun visitTypeIns(name: ClassId, value: ArrayTypeKey) {}

    /**
     * data and filePartClassNames get ElementReader mode 0, strings gets mode 1, and any other key
     * gets null.
     */
    override fun createReader(name: ClassId): ArrayValueVisitor? {
        val key = name.asString()
        if (!"data".equals(key) && !"filePartClassNames".equals(key)) {
            if ("strings" == key) {
                return ElementReader(this, 1)
            }
            return null
        }
        return ElementReader(this, 0)
    }

    override fun shutdown() {}

    override fun start() {}

    /**
     * Width minus right padding: a width of 1080 with paddingRight 24 gives 1056.
     */
    override fun getVisibleRight(): Int {
        val layoutManager = target as androidx.recyclerview.widget.i
        return layoutManager.width - layoutManager.paddingRight
    }

    override fun visitJump(name: ClassId, enumClassId: KotlinType, entryName: ClassId) {}

    override fun waitUntilIdle() {}

    override fun visitEnd() {}

    /**
     * Zero velocity returns false and changes nothing. Otherwise stopFling runs first, then the
     * velocity, truncated to Int, goes to k.
     */
    override fun fling(velocity: Float): Boolean {
        if (velocity == 0.0f) {
            return false
        }
        stopFling()
        (target as NestedScrollView).k(velocity.toInt())
        return true
    }

    /**
     * Binding starts at 1, as SQLite parameter indexes do, so slot 0 of bindingTypes is never
     * read. Type codes outside 1 to 5 bind nothing.
     */
    override fun w0(program: SqlBinder) {
        val query = target as SqlQuery
        val length = query.bindingTypes.size
        for (index in 1 until length) {
            when (query.bindingTypes[index]) {
                1 -> program.bindLong(index, query.longBindings[index])
                2 -> program.bindDouble(index, query.doubleBindings[index])
                3 -> program.bindString(index, query.stringBindings[index]!!)
                4 -> program.bindBlob(index, query.blobBindings[index]!!)
                5 -> program.bindNull(index)
            }
        }
    }

    /**
     * Returns the negated vertical scroll factor of the NestedScrollView.
     */
    override fun getVerticalScrollFactor(): Float {
        return -(target as NestedScrollView).verticalScrollFactorCompat
    }

    /**
     * No decoder is offered for any class or name.
     */
    override fun newDecoder(classId: KotlinType, name: ClassId): ElementVisitor? {
        return null
    }

    override fun childAt(index: Int): View {
        return (target as androidx.recyclerview.widget.i).getChildAt(index)
    }

    companion object {
        // Rethrows the original throwable unchanged
        private fun rethrow(thrown: Throwable): RuntimeException {
            throw thrown
        }
    }
}
