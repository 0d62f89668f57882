package unnamed

/** What the forgot-password sheet asks of ForgotPasswordViewModel (SaveRequestInput: the fields changed). */
abstract class FormEvent

object ForgotSendCodeClicked : FormEvent()

object ForgotSubmitClicked : FormEvent()

/** One second of the resend countdown passed. */
class ForgotCountdownTick(@JvmField val remaining: Int) : FormEvent()
