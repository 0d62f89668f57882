package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.at.welnonix.app.ArkApplication
import com.at.welnonix.export.main.IMainService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Each test runs on a new application, but in one process: what a test leaves running reaches the
 * next one. This rule gives each test what a new process would: the application's start jobs
 * (ArkApplication.onCreate: the session restore, the start-up task) have finished before the test
 * acts, and at its end the activities it created are destroyed (their collectors stop), its log-in
 * is signed out once the session's writes it started have landed (the next application restores
 * none) and the application's jobs are cancelled and waited for, and so is the disconnect the speed
 * service sends for a log-out.
 */
class AppIsolation : ExternalResource() {
    private val created = mutableListOf<Activity>()
    private var sessionJobs = emptySet<Job>()

    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            created.add(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            created.remove(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        app.registerActivityLifecycleCallbacks(tracker)
        settle(app)
        sessionJobs = sessionJob().children.toSet()
    }

    override fun after() {
        val app = RuntimeEnvironment.getApplication()
        for (activity in created.reversed()) {
            runCatching { destroy(activity) }.exceptionOrNull()?.printStackTrace()
        }
        created.clear()
        app.unregisterActivityLifecycleCallbacks(tracker)
        // A log-in's write (UserSessionManager.pushLoginInfo) can land after the test's own log-out.
        waitWhile("the session's writes") { sessionJob().children.any { it !in sessionJobs && !it.isCompleted } }
        if (UserSessionManager.instance.isLoggedIn || PrefsHolder.prefs().getString("key_login_info", null) != null) {
            UserSessionManager.instance.logout()
        }
        // The main service and the server's availability live as long as the process: a
        // server-unavailable request (replayed to each new collector) or an unavailable mark left
        // here would show the dialog on the next test's main screen.
        runCatching { (IMainService.get().serverUnavailableRequests as MutableSharedFlow<*>).resetReplayCache() }
        ConnectionState.availability.value = NetworkAvailability.Available
        (app as? ArkApplication)?.scope?.coroutineContext?.get(Job)?.children?.forEach { it.cancel() }
        settle(app)
    }

    /**
     * Waits until the application's jobs and the speed service's (the disconnect a log-out sends)
     * are done, running what they post to the main thread.
     */
    private fun settle(app: Application) {
        val jobs = listOfNotNull((app as? ArkApplication)?.scope?.coroutineContext?.get(Job), speedServiceJob())
        waitWhile("the application's jobs") { jobs.any { job -> job.children.any { !it.isCompleted } } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs what is posted to the main thread while [busy] holds, up to 20 s. */
    private fun waitWhile(what: String, busy: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (busy()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "$what did not finish" }
            Thread.sleep(10)
        }
    }

    private fun sessionJob() = UserSessionManager.instance.sessionScope.coroutineContext[Job]!!

    /** The speed service lives as long as the process; its scope is its own (SpeedServiceImpl). */
    private fun speedServiceJob(): Job? {
        val service = SpeedServiceHolder.getSpeedService() ?: return null
        val scope = runCatching {
            service.javaClass.getDeclaredField("scope").apply { isAccessible = true }.get(service) as CoroutineScope
        }.getOrNull()
        return scope?.coroutineContext?.get(Job)
    }

    /** Takes an activity the test left open down to destroyed, as the system would. */
    private fun destroy(activity: Activity) {
        if (activity.isDestroyed) return
        val instrumentation = ShadowInstrumentation.getInstrumentation()
        val state = (activity as? LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.CREATED
        if (state.isAtLeast(Lifecycle.State.RESUMED)) instrumentation.callActivityOnPause(activity)
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            ReflectionHelpers.callInstanceMethod<Any>(
                activity, "performStop",
                ClassParameter.from(Boolean::class.javaPrimitiveType, true),
                ClassParameter.from(String::class.java, "stop"),
            )
        }
        instrumentation.callActivityOnDestroy(activity)
    }
}
