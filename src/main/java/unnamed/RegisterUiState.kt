package unnamed

/** The register sheet's form, whether a request is running, and the seconds left before a new code. */
data class RegisterUiState(
    @JvmField val loading: Boolean,
    @JvmField val email: String,
    @JvmField val username: String,
    @JvmField val password: String,
    @JvmField val confirmPassword: String,
    @JvmField val code: String,
    @JvmField val inviteCode: String,
    @JvmField val countdown: Int,
)
