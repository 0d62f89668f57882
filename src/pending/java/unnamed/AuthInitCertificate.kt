package unnamed

// AuthInitCoroutine.kt's certificate check, which waits for CertificateChecker (pending: its
// out-certificate API classes have no file); the rest of AuthInitCoroutine.kt is built. Nothing
// calls it.

internal suspend fun checkCertificateOnce(host: String): Result<Unit> =
    CertificateChecker.instance.checkCertificate(host)
