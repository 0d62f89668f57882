package unnamed

/** What the register sheet asks of RegisterViewModel. */
sealed class RegisterAction

/** Fields changed (email, username, password, code, invite code); a null field keeps its value. */
class RegisterInputChanged(
    @JvmField val email: String?,
    @JvmField val username: String?,
    @JvmField val password: String?,
    @JvmField val code: String?,
    @JvmField val inviteCode: String?,
) : RegisterAction()

object RegisterSendCodeClicked : RegisterAction()

/** The submit button; agreed tells whether the agreement box is ticked. */
class RegisterSubmitClicked(@JvmField val agreed: Boolean) : RegisterAction()

/** One second of the resend countdown passed. */
class RegisterCountdownTick(@JvmField val remaining: Int) : RegisterAction()
