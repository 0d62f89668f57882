package unnamed

import com.at.welnonix.mine.entity.auth.LoginRequest
import com.at.welnonix.mine.http.apiService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The HTTP log (LoggingInterceptor, on when file logging is): each request and reply in api_*.log, secrets masked. */
@RunWith(RobolectricTestRunner::class)
class HttpLogTest {
    @get:Rule val isolation = AppIsolation()

    @Test
    fun aLogInIsWrittenToTheApiLogWithItsSecretsMasked() = runBlocking {
        StandInServer.get()
        AppNetwork.start(listOf("https://zz1.relay-one.example:14215"), emptyList())
        assertTrue(BaseUrlManager.ensureBaseUrl(null, "mobile", false) is InitSuccessResult)
        val dir = FileWriteConfig.directory!!
        dir.listFiles { f -> f.name.startsWith("api_") }?.forEach { it.delete() }
        FileWriteConfig.enabled = true
        try {
            apiService().login(LoginRequest("amy@example.com", "Secret123", "c-1", "10,20"))
        } finally {
            FileWriteConfig.enabled = false
        }
        // The records are appended on the file-log thread.
        FileWriteConfig.executor.submit(Runnable {}).get()
        val log = dir.listFiles { f -> f.name.startsWith("api_") && f.name.endsWith(".log") }!!.joinToString("") { it.readText() }
        assertTrue(log, Regex("\\[WelnoNix] #(\\d+) --> POST /api/v1/auth/login").containsMatchIn(log))
        assertTrue(log, log.contains("\"password\":\"***\""))
        assertTrue(log, log.contains("\"identifier\":\"***\""))
        assertFalse(log, log.contains("Secret123") || log.contains("amy@example.com"))
        val number = Regex("#(\\d+) --> POST /api/v1/auth/login").find(log)!!.groupValues[1]
        assertTrue(log, log.contains("#$number <-- "))
    }

    @Test
    fun stackFrameLinesKeepTheirShapeAndOtherLinesLoseNamedValues() {
        // A frame line goes through the rule chain: the address keeps its first part.
        assertEquals("at a.B.c(Net.kt:12) 10.*.*.* Bearer ***",
            LogRedactor.redact("at a.B.c(Net.kt:12) 10.1.2.3 Bearer abc.def"))
        // Other lines lose the values of sensitive names first.
        assertEquals("token=*** user=*** n=1", LogRedactor.redact("token=abc user=a@b.cd n=1"))
        // A bearer token loses its value before the header's name=value pair is masked.
        assertFalse(LogRedactor.redact("Authorization: Bearer abc.def").contains("abc"))
    }
}
