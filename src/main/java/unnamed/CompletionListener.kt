package unnamed

/** Told the code once a code field is full (also named CodeCompleteListener, VerifyCompletionListener). */
fun interface CompletionListener {
    fun onComplete(code: String)
}
