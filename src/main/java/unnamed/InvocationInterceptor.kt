package unnamed

object InvocationInterceptor {
    /**
     * The message for a failed reply that carries none of its own: the caller's fallback text, with
     * the HTTP status or the server's code appended so that failures can be told apart.
     */
    @JvmStatic
    fun resolveErrorMessage(code: Int, httpStatus: Int?, fallback: String): String = when {
        httpStatus != null && httpStatus !in 200..299 -> "$fallback (HTTP $httpStatus)"
        code != 0 && code != -1 -> "$fallback ($code)"
        else -> fallback
    }
}
