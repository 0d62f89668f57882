package unnamed

/**
 * The failure that ApiResponse.exception() gives for a reply whose code is not 0: the server's
 * code, the HTTP status when there is one, and the message shown to the user.
 */
class ErrorResponse(
    @JvmField val code: Int,
    @JvmField val statusCode: Int?,
    @JvmField val msg: String,
) : Exception(msg)
