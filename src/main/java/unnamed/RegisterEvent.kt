package unnamed

/** One-off events from RegisterViewModel to the register sheet (ShowFieldError: the field errors). */
abstract class RegisterEvent

/** A message to toast. */
class RegisterToast(@JvmField val message: String) : RegisterEvent()

/** Registered: the sheet hands [username] to the login screen ("register_result") and closes. */
class RegisterSuccess(@JvmField val username: String) : RegisterEvent()

/** A code was sent: the resend button counts down from [seconds]. */
class RegisterCountdown(@JvmField val seconds: Int) : RegisterEvent()

object RegisterLoadingShown : RegisterEvent()

object RegisterLoadingHidden : RegisterEvent()
