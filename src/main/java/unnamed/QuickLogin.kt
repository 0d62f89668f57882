package unnamed

/**
 * Who is using the app right now, as the screens read it: the signed-in user's id (blank when
 * signed out; the log-in flow sets it) and the channel code the requests carry.
 */
object QuickLogin {
    @Volatile
    @JvmStatic
    var userId: String = ""

    @JvmStatic
    val channel: String get() = ApiHosts.channelCode
}
