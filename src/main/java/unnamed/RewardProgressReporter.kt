package unnamed

import kotlinx.coroutines.delay

/**
 * The splash's second ticks. Mode 1 counts the start countdown down (the timer state); mode 0
 * counts the ad's remaining seconds (browseRemaining) and, at zero, the ad is done: home once
 * initialization has finished, else the controller waits for it (resumeFlow).
 */
class RewardProgressReporter(private val seconds: Int, private val controller: SplashAdController, private val mode: Int) {
    suspend fun run() {
        if (mode == 1) {
            var left = seconds
            controller._timerState.value = left
            while (left > 0) {
                delay(1000L)
                left--
                controller._timerState.value = left
            }
            return
        }
        var left = seconds
        controller._browseRemaining.value = left
        while (left > 0) {
            delay(1000L)
            left--
            controller._browseRemaining.value = left
        }
        controller.homeRequested = true
        controller.resumeFlow()
    }
}
