/*
 * OkHttp certificate chain cleaner that hands the server chain and hostname to Android's
 * X509TrustManagerExtensions and returns the trusted chain it produces. A validation failure is
 * rethrown as SSLPeerUnverifiedException with the original exception as its cause. Equality and
 * hash code depend only on the identity of the wrapped trust manager, so two checkers over the
 * same manager compare equal.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public final class TrustChainChecker extends okhttp3.internal.tls.CertificateChainCleaner {
   public final X509TrustManager trustManager;
   public final X509TrustManagerExtensions extensions;

   @Override
   public final boolean equals(Object other) {
      return other instanceof TrustChainChecker && ((TrustChainChecker) other).trustManager == this.trustManager;
   }

   @Override
   public final int hashCode() {
      return System.identityHashCode(this.trustManager);
   }

   @Override
   public final List clean(List chain, String hostname) {
      // The platform call takes an array; the zero-length array only supplies the element type for
      // toArray.
      X509Certificate[] certificates = (X509Certificate[]) chain.toArray(new X509Certificate[0]);
      try {
         // The "RSA" auth type and the hostname go to the platform check unchanged, and its
         // returned list is passed straight back.
         List<X509Certificate> trusted = this.extensions.checkServerTrusted(certificates, "RSA", hostname);
         return trusted;
      } catch (CertificateException e) {
         SSLPeerUnverifiedException exception = new SSLPeerUnverifiedException(e.getMessage());
         exception.initCause(e);
         // sneakyThrow lets the checked exception escape although clean declares none; the throw
         // keyword only satisfies flow analysis, as the call never returns.
         throw TrustChainChecker.<RuntimeException>sneakyThrow(exception);
      }
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public TrustChainChecker(X509TrustManager trustManager, X509TrustManagerExtensions extensions) {
      this.trustManager = trustManager;
      this.extensions = extensions;
   }
}
