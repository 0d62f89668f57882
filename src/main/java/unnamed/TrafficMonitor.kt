/*
 * Polls the bound core service for traffic stats about once a second while the caller's scope is
 * active, and pushes read and write rates to SpeedFragment on the main dispatcher. Each pass asks
 * CoreManager to ensure its connection, reads two values through the binder, divides them by the
 * seconds since the last pass and posts the results. The first pass, and any pass whose read
 * fails, only records the time, so every posted rate has a measured interval behind it.
 */
package unnamed

import android.content.Context
import android.os.RemoteException
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class TrafficMonitor(
            private val context: Context,
            private val fragment: SpeedFragment,
        ) {
            // Samples the traffic counters once a second and publishes per-second rates on the main thread.
            suspend fun invokeSuspend(scope: CoroutineScope) {
                // nanoTime of the previous pass; it has meaning only once hasPrevious is true.
                var lastTime = 0L
                var hasPrevious = false

                while (scope.isActive) {
                    val now = System.nanoTime()

                    // Any exception from connecting or reading leaves current null, as does a
                    // RemoteException, which is logged below.
                    val current = runCatching {
                        CoreManager.ensureConnection(context)
                        val t = try {
                            CoreManager.connection?.binder?.getTrafficStats()
                        } catch (e: RemoteException) {
                            Log.e("SingBoxServiceConnection", "getTraffic", e)
                            null
                        }
                        // Index 0 is taken as the read value and index 1 as the write value.
                        t?.let { u ->
                            Pair(u[0], u[1])
                        }
                    }.getOrNull()

                    // After a failed read the time is still reset here, so the next rate is
                    // measured from this pass, not from the last good one.
                    if (!hasPrevious || current == null) {
                        hasPrevious = true
                        lastTime = now
                        delay(1000L)
                        continue
                    }

                    // Elapsed nanoseconds become seconds, with a floor of 1 ns so the divisor is
                    // never zero. After 1,000,000,000 ns, values of 2,000,000 and 500,000 stay
                    // 2,000,000 and 500,000 per second; after 2,000,000,000 ns they become
                    // 1,000,000 and 250,000.
                    val deltaSec = maxOf(1L, now - lastTime).toDouble() / 1_000_000_000.0
                    val read = (current.first / deltaSec).toLong()
                    val write = (current.second / deltaSec).toLong()

                    // Only the fragment call runs on the main dispatcher; the loop then resumes on
                    // the caller's dispatcher.
                    withContext(Dispatchers.Main) {
                        fragment.updateTrafficSpeed(read, write)
                    }

                    lastTime = now

                    // The delay comes after the work, so each period is one second plus the read
                    // time; measuring deltaSec absorbs that drift.
                    delay(1000L)
                }
            }
        }
