package unnamed

/** The login form: what the two fields hold, and whether a login request is running. */
data class LoginFormState(
    @JvmField val identifier: String,
    @JvmField val password: String,
    @JvmField val isLoading: Boolean,
)
