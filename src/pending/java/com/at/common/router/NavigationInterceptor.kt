/*
 * Router interceptor that checks whether this app's task is the top running task before letting a
 * navigation continue. If it is not, process blocks the calling thread until notifyWait is called
 * and only then passes the postcard on. init must run before process, because process reads the
 * stored Context. The counter mNotifyCount, guarded by the mModify monitor, is the only state that
 * the blocked process call and notifyWait share.
 */
package com.at.common.router

import android.app.ActivityManager
import android.content.Context
import com.altemex.router.api.facade.template.IInterceptor
import unnamed.AppLifecycleNotifier
import unnamed.ContinueInterruptListener
import unnamed.ContinueTask
import unnamed.RoutePostcard

class NavigationInterceptor : IInterceptor {

    private val mModify = Object()
    private var mNotifyCount = 0
    private lateinit var mContext: Context

    fun notifyWait() {
        synchronized(mModify) {
            mNotifyCount++
            mModify.notify()
        }
    }

    override fun init(context: Context) {
        this.mContext = context
    }

    override fun process(postcard: RoutePostcard, callback: ContinueInterruptListener) {
        val activityManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        /* check whether this app's task is on top */
        val tasks = activityManager.getRunningTasks(1)
        val isForeground = if (tasks?.isNotEmpty() == true) {
            tasks[0]?.topActivity?.packageName == mContext.packageName
        } else false
        if (!isForeground) {
            // The count is read before the listener is registered, so a notification that arrives
            // before waiting starts still changes the count and is not lost.
            val seenCount = synchronized(mModify) { mNotifyCount }
            AppLifecycleNotifier.addListener(ContinueTask(this))

            /* wait until notifyWait() is called */
            synchronized(mModify) {
                // Looping on the count instead of a single wait also absorbs spurious wakeups.
                while (mNotifyCount == seenCount) {
                    mModify.wait()
                }
            }
        }

        // continue task
        callback.onContinue(postcard)
    }

}
