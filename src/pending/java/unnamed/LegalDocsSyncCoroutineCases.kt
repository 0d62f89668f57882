package unnamed

import android.content.Context
import android.util.Log
import com.at.welnonix.mine.http.apiService
import com.at.welnonix.mine.http.isOk

// The members of LegalDocsSyncCoroutine that wait; its built members (screenOnGuard, the screen-on
// check ScreenOnMonitor runs, and runRebuildLoop/runRebuildLoopAgain, TunnelSpeedController's
// drainRebuilds) are in src/main/java/unnamed/LegalDocsSyncCoroutine.kt. Each goes back there when
// what it names exists:
// - syncLegalDocs: LegalDocsStore, AuthTokenStore (no file);
// - clearAppList: AdSourceHolder (no file), TunnelSpeedController.disconnectAndWait (no member);
// - resolveNode: TunnelSpeedController.resolveSmartNode (no member), com.at.welnonix.AdSource (no file).
internal class LegalDocsSyncCoroutineCases(private val ctx: Context) {

    /**
     * Failures are logged, never thrown. If an exception occurs partway, documents saved before it
     * stay saved.
     */
    suspend fun syncLegalDocs() {
        try {
            val token = AuthTokenStore.accessToken.ifEmpty { "" }
            val response = apiService().getLegalDocuments(token)
            if (response.isOk() && response.data != null) {
                val docs = response.data!!
                // Each document has its own content key and hash key. A null field is passed as an
                // empty string.
                LegalDocsStore.save(
                    docs.userAgreementHtml.orEmpty(),
                    "key_legal_user_agreement",
                    "key_legal_user_agreement_hash"
                )
                LegalDocsStore.save(
                    docs.privacyPolicyHtml.orEmpty(),
                    "key_legal_privacy_policy",
                    "key_legal_privacy_policy_hash"
                )
                LegalDocsStore.save(
                    docs.cancellationAgreementHtml.orEmpty(),
                    "key_legal_cancellation",
                    "key_legal_cancellation_hash"
                )
                LegalDocsStore.save(
                    docs.paymentAgreementHtml.orEmpty(),
                    "key_legal_payment",
                    "key_legal_payment_hash"
                )
            } else {
                Log.w("LegalDocStore", "legal-documents failed: code=${response.code}, msg=${response.msg}, data=${response.data}")
            }
        } catch (e: Exception) {
            Log.w("LegalDocStore", "legal-documents error: ${e.message}", e)
        }
    }

    suspend fun clearAppList() {
        TunnelSpeedController.lastStartMillis = System.nanoTime()
        // The session token is read before clearing, so the wait is tied to the session that
        // existed when the clear began.
        val token = TunnelSpeedController.sessionId.get()
        AdSourceHolder.clearAppList(ctx)
        TunnelSpeedController.disconnectAndWait(ctx, token, "app-list-clear")
    }

    suspend fun resolveNode(): Result<com.at.welnonix.AdSource> =
        TunnelSpeedController.resolveSmartNode(ctx)
}
