package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.util.LruCache
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.at.welnonix.speed.ui.ModeSelectActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

// The mode select screen's helpers (ModeSelectActivity). Each class holds only the kind the
// screen passes (the number in its constructor).

/** Keyed click gate: a key acts at most once per 500 ms ("mode_select:smart", "mode_permission_retry"). */
object PrefsStore {
    private val lastClick = HashMap<String, Long>()

    @JvmStatic
    fun getFlag(key: String): Boolean = synchronized(lastClick) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClick[key]
        if (last != null && now - last < 500L) return false
        lastClick[key] = now
        true
    }
}

/** A click that runs its action unless the same key was clicked within 500 ms. */
class ThrottledClickListener(private val key: String, private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        if (PrefsStore.getFlag(key)) action()
    }
}

object Objects2 {
    /** Opens this app's page in the system settings; false when no settings screen can open. */
    @JvmStatic
    fun openPermissionSettings(context: Context, packageName: String): Boolean = try {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        true
    } catch (e: Exception) {
        false
    }
}

object ModeLetters {
    /** The index letter of an app's first letter: A to Z, anything else "#". */
    @JvmStatic
    fun toIndexLetter(letter: String?): String {
        val c = letter?.firstOrNull()?.uppercaseChar() ?: return "#"
        return if (c in 'A'..'Z') c.toString() else "#"
    }
}

object AppLister {
    /** The launchable installed apps but this one, each with its label, first letter and whether it is chosen. */
    @JvmStatic
    fun loadApps(context: Context, enabled: Set<String>): List<ModeApp> {
        val pm = context.packageManager
        return pm.getInstalledApplications(0)
            .filter { it.packageName != context.packageName && pm.getLaunchIntentForPackage(it.packageName) != null }
            .map {
                val name = it.loadLabel(pm).toString()
                ModeApp(it.packageName, name, ModeLetters.toIndexLetter(name), enabled.contains(it.packageName))
            }
    }
}

object AppIconCache {
    @JvmField
    val cache = LruCache<String, Drawable>(200)
}

/** Kind 5: the app rows' diff (same package is the same row). */
class AppItemListener(val kind: Int, val activity: ModeSelectActivity) : DiffUtil.ItemCallback<ModeApp>() {
    override fun areItemsTheSame(oldItem: ModeApp, newItem: ModeApp) = oldItem.packageName == newItem.packageName
    override fun areContentsTheSame(oldItem: ModeApp, newItem: ModeApp) = oldItem == newItem
}

/** The installed apps with a check each; rows answer taps only while interactive (chosen-apps mode). */
class AppAdapter(diff: DiffUtil.ItemCallback<ModeApp>) : ListAdapter<ModeApp, AppAdapter.Holder>(diff) {
    @JvmField
    var interactive = false

    @JvmField
    var itemClick: ((ModeApp) -> Unit)? = null

    class Holder(val row: LinearLayout, val icon: ImageView, val name: TextView, val check: CheckBox) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val size = (context.resources.displayMetrics.density * 36).toInt()
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (size * 1.6f).toInt())
        }
        val icon = ImageView(context)
        row.addView(icon, LinearLayout.LayoutParams(size, size))
        val name = TextView(context).apply { setTextColor(Color.DKGRAY) }
        row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val check = CheckBox(context).apply { isClickable = false }
        row.addView(check)
        return Holder(row, icon, name, check)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = getItem(position)
        holder.name.text = app.name
        holder.icon.setImageDrawable(AppIconCache.cache.get(app.packageName))
        holder.check.isChecked = app.enabled
        bindInteractive(holder)
        holder.row.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (interactive && pos != RecyclerView.NO_POSITION) itemClick?.invoke(getItem(pos))
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        if (payloads.contains("interactive")) bindInteractive(holder) else onBindViewHolder(holder, position)
    }

    private fun bindInteractive(holder: Holder) {
        holder.row.alpha = if (interactive) 1f else 0.5f
        holder.check.isEnabled = interactive
    }
}

/**
 * Reading the installed apps: some systems guard the list with the permission
 * "com.android.permission.GET_INSTALLED_APPS"; where the system defines none, the list is readable.
 */
class AppPermissionDelegate(
    @JvmField val host: ModeSelectActivity,
    @JvmField val onGranted: () -> Unit,
    @JvmField val onDenied: () -> Unit,
    kind: Int,
) {
    /** The permission name when the system defines it, else null. */
    fun getPermissionName(): String? = try {
        host.packageManager.getPermissionInfo(PERMISSION, 0)
        PERMISSION
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    fun isGranted(): Boolean {
        val name = getPermissionName() ?: return true
        return ContextCompat.checkSelfPermission(host, name) == PackageManager.PERMISSION_GRANTED
    }

    fun openSettings() {
        Objects2.openPermissionSettings(host, host.packageName)
    }

    fun onResult(granted: Boolean) {
        if (granted) onGranted() else onDenied()
    }

    companion object {
        const val PERMISSION = "com.android.permission.GET_INSTALLED_APPS"
    }
}

/** Kind 28: a permission answer goes to the delegate. */
class ModePermissionCallback(val kind: Int, val delegate: AppPermissionDelegate) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) = delegate.onResult(granted)
}

/** Kind 28: a permission answer goes to the delegate. */
class PermissionResultCallback(val kind: Int, val delegate: AppPermissionDelegate) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) = delegate.onResult(granted)
}

/** The reference to the screen's denied handler: the denied state shows the retry row. */
class PermissionDeniedRef(
    arity: Int, val receiver: ModeSelectActivity, owner: Class<*>, name: String, signature: String, flags: Int, extra: Int,
) : () -> Unit {
    override fun invoke() = receiver.updateViewVisibility()
}

/** Kind 27: a runtime permission request through the activity's result registry. */
class MenuPopupWrapper(private val activity: ModeSelectActivity, kind: Int) {
    private var permissions: List<String> = emptyList()

    fun setPermissions(list: List<String>) {
        permissions = list
    }

    fun setCallback(callback: (Boolean) -> Unit) {
        request(activity, permissions, callback)
    }

    companion object {
        @JvmStatic
        fun requestPermission(activity: ModeSelectActivity, permission: String, callback: (Boolean) -> Unit) {
            request(activity, listOf(permission), callback)
        }

        private fun request(activity: ModeSelectActivity, permissions: List<String>, callback: (Boolean) -> Unit) {
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "mode_select_permission", ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                callback(result.isNotEmpty() && result.values.all { it })
            }
            launcher.launch(permissions.toTypedArray())
        }
    }
}

/** Kind 0: the app list permission was granted, load the list. Kind 1: a tapped app is chosen or unchosen. */
class ModeSelectAction(val activity: ModeSelectActivity, val kind: Int) : () -> Unit, (ModeApp) -> Unit {
    override fun invoke() {
        activity.refreshAppList()
    }

    override fun invoke(app: ModeApp) {
        val toggled = SpeedModeApps.apps.map {
            it as ModeApp
            if (it.packageName == app.packageName) ModeApp(it.packageName, it.name, it.letter, !it.enabled) else it
        }
        SpeedModeApps.apps = toggled.sortedWith(ModeApp.sortOrder)
        PrefsHolder.getPrefs().putStringSet("speed_mode_apps.enabled_packages", SpeedModeApps.getEnabledPackages().toMutableSet())
        activity.showAppList(SpeedModeApps.apps)
        // A running tunnel in chosen-apps mode takes the new list by a rebuild.
        if (ProxyModeHolder.mode == ScopeMode.SPECIFIED && CoreManager.isStarted(activity)) {
            TunnelSpeedController.requestRebuild(activity, TunnelSpeedController.resolveHomeActivity(ModeSelectActivity::class.java))
        }
    }
}

/** Kinds 0, 1, 2: the smart, global and chosen-apps cards. */
class ModeCardClickListener(val activity: ModeSelectActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        ModeSelectActivity.switchMode(activity, ScopeMode.values()[kind])
    }
}

/** Kind 0: retry the app list permission. Kind 1: a letter picked on the index bar. Kind 2: the bar touched or released. */
class ModeSelectCallback(val activity: ModeSelectActivity, val kind: Int) : () -> Unit, (Any?) -> Unit {
    override fun invoke() {
        activity.checkAppPermission(true)
    }

    override fun invoke(arg: Any?) {
        if (kind == 1) {
            val letter = arg as String
            activity.pendingLetter = letter
            val items = activity.appAdapter.currentList
            val index = items.indexOfFirst { (if (it.enabled) "#" else ModeLetters.toIndexLetter(it.letter)) == letter }
            if (index >= 0) {
                ((activity.binding as ModeSelectBinding).rvApps.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
            }
        } else {
            activity.letterTouching = arg as Boolean
            activity.showLetterPreview(if (activity.letterTouching) null else activity.pendingLetter)
            if (!activity.letterTouching) {
                activity.handler.removeCallbacks(activity.pendingTask)
                activity.handler.postDelayed(activity.pendingTask, 300L)
            }
        }
    }
}

/** Kind 3: the app list has settled; sync the index letter. */
class IdleRunnable(val activity: ModeSelectActivity, val kind: Int) : Runnable {
    override fun run() = ModeSelectActivity.onScrollIdle(activity)
}

/** Kind 1: the app list scrolls; the letter follows, and settles once the list is idle. */
class ModeScrollListener(val kind: Int, val activity: ModeSelectActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.handler.removeCallbacks(activity.pendingTask)
            activity.handler.postDelayed(activity.pendingTask, 150L)
        } else {
            activity.showLetterPreview(null)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        activity.updateLetterFromScroll()
    }
}

/** Kind 2: the app list laid out again; the letter follows its first row. */
class ModeLayoutListener(val kind: Int, val activity: ModeSelectActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        activity.updateLetterFromScroll()
    }
}

/** Kind 22: pull to refresh reads the installed apps again. */
class ModeRefreshListener(val kind: Int, val activity: ModeSelectActivity) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        SpeedModeApps.reset()
        activity.refreshAppList()
    }
}

/** Kind 3: back closes the mode screen. */
class BackPressCallback(val kind: Int, val activity: ModeSelectActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = activity.finish()
}

/** Kind 0: the dialog's confirm button closes it. */
class DialogCallback(val dialog: Dialog, val kind: Int) : () -> Unit {
    override fun invoke() = dialog.dismiss()
}

/** Kind 1: the chosen-apps dialog closed; the screen forgets it. */
class DismissListener(val kind: Int, val activity: ModeSelectActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.requiredDialog = null
    }
}
