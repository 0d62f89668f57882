package unnamed

import android.content.Context
import com.at.arknetprod2.R
import com.at.welnonix.mine.ui.ticket.TicketCreateActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import android.content.DialogInterface

/*
 * The ticket create screen's cases of the merged files that cannot compile yet: ConfigHolder's
 * screenshot preview (bindFileEntries, which waits); ConfigHolder's other image helpers are built.
 */
object TicketCreateJobs {

    /** The camera permission's answer (MultiCallback's onPermissionsGranted/Denied). */
    @JvmStatic
    fun onCameraPermission(activity: TicketCreateActivity, granted: Boolean) {
        if (granted) {
            activity.openCamera()
        } else {
            ContinuationUtils.showToast(activity.getString(R.string.mine_ticket_camera_permission_denied))
        }
    }

    /**
     * Previews the screenshots from [position] (ConfigHolder.bindFileEntries, through
     * PictureSelector's preview). Blank paths are dropped; with nothing left no preview opens.
     * Any failure while building or starting the preview is swallowed.
     */
    @JvmStatic
    fun openImagePreview(context: Context, paths: List<String>, position: Int) {
        val items = ArrayList(paths.filter { it.isNotBlank() }.map { LocalMedia.generateLocalMedia(context, it) })
        if (items.isEmpty()) return
        try {
            PictureSelector.create(context).openPreview().startActivityPreview(paths.take(position).count { it.isNotBlank() }.coerceIn(0, items.size - 1), false, items)
        } catch (ignored: Throwable) {
        }
    }
}

/** The delete confirmation's OK: the screenshot at [index] leaves the grid. */
class DeleteScreenshotListener(private val activity: TicketCreateActivity, private val index: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val adapter = activity.screenshotAdapter
        if (index in (adapter.data as ArrayList<*>).indices) {
            (adapter.data as ArrayList<*>).removeAt(index)
            adapter.notifyDataSetChanged()
        }
    }
}
