package unnamed

/** The forgot-password sheet's form, whether a request is running, and the seconds left before a new code. */
data class ForgotPasswordUiState(
    @JvmField val loading: Boolean,
    @JvmField val email: String,
    @JvmField val code: String,
    @JvmField val password: String,
    @JvmField val confirmPassword: String,
    @JvmField val countdown: Int,
)
