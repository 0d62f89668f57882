/*
 * Holds everything needed to open a connection to one host and port: DNS, socket and SSL
 * factories, hostname verifier, certificate pins, proxy authenticator, proxy selector, and
 * protocol and connection-spec lists. The constructor builds a URL from the host and port,
 * choosing the scheme by whether an SSL factory was given. equals requires the same URL and passes
 * isEquivalentTo; hashCode mixes the same fields, and toString shows the host, port and proxy
 * selector.
 */
package unnamed;

import java.net.ProxySelector;
import java.util.List;
import java.util.Objects;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;

public final class ConnectionAddress {
    public final ActivityAdLauncher dns;
    public final SocketFactory socketFactory;
    public final SSLSocketFactory sslSocketFactory;
    public final HostnameVerifier hostnameVerifier;
    public final CertificatePins certificatePinner;
    public final Companion proxyAuthenticator;
    public final ProxySelector proxySelector;
    public final HttpUrl url;
    public final List protocols;
    public final List connectionSpecs;

    public ConnectionAddress(String host, int port, ActivityAdLauncher dns, SocketFactory socketFactory, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier, CertificatePins certificatePinner, Companion proxyAuthenticator, List protocols, List connectionSpecs, ProxySelector proxySelector) {
        // These getClass calls reject null for the required arguments; sslSocketFactory,
        // hostnameVerifier and certificatePinner are not checked and may be null.
        host.getClass();
        dns.getClass();
        socketFactory.getClass();
        proxyAuthenticator.getClass();
        protocols.getClass();
        connectionSpecs.getClass();
        proxySelector.getClass();
        this.dns = dns;
        this.socketFactory = socketFactory;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
        this.certificatePinner = certificatePinner;
        this.proxyAuthenticator = proxyAuthenticator;
        this.proxySelector = proxySelector;
        UrlBuilder urlBuilder = new UrlBuilder();
        // The scheme follows the SSL factory: with one present, a host on port 443 becomes an
        // https URL; without one it is http.
        urlBuilder.scheme(sslSocketFactory != null ? "https" : "http");
        urlBuilder.host(host);
        urlBuilder.port(port);
        this.url = urlBuilder.build();
        // Both lists are stored through SocketCloser.immutableCopy instead of being kept as
        // passed.
        this.protocols = SocketCloser.immutableCopy(protocols);
        this.connectionSpecs = SocketCloser.immutableCopy(connectionSpecs);
    }

    // Compares everything except the host
    public final boolean isEquivalentTo(ConnectionAddress other) {
        other.getClass();
        // The port is compared on its own because the URL as a whole is left out; two addresses
        // for different hosts on the same port with identical settings are equivalent here.
        return CommonUtils.objectsEqual(this.dns, other.dns) && CommonUtils.objectsEqual(this.proxyAuthenticator, other.proxyAuthenticator) && CommonUtils.objectsEqual(this.protocols, other.protocols) && CommonUtils.objectsEqual(this.connectionSpecs, other.connectionSpecs) && CommonUtils.objectsEqual(this.proxySelector, other.proxySelector) && CommonUtils.objectsEqual(this.sslSocketFactory, other.sslSocketFactory) && CommonUtils.objectsEqual(this.hostnameVerifier, other.hostnameVerifier) && CommonUtils.objectsEqual(this.certificatePinner, other.certificatePinner) && this.url.port() == other.url.port();
    }

    @Override
    public final boolean equals(Object other) {
        // Comparing the URL first adds host and scheme to what isEquivalentTo checks.
        if ((other instanceof ConnectionAddress) && CommonUtils.objectsEqual(this.url, ((ConnectionAddress) other).url) && isEquivalentTo((ConnectionAddress) other)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.proxyAuthenticator.hashCode() + ((this.dns.hashCode() + ((this.url.hashCode() + 527) * 31)) * 31)) * 31;
        // Objects.hashCode is used for the three fields that may be null, so a null SSL factory,
        // verifier or pinner hashes without throwing.
        int hashCode2 = (Objects.hashCode(this.certificatePinner) + ((Objects.hashCode(this.hostnameVerifier) + ((Objects.hashCode(this.sslSocketFactory) + ((this.proxySelector.hashCode() + AppLogger.addHash(this.connectionSpecs, AppLogger.addHash(this.protocols, hashCode, 31), 31)) * 961)) * 31)) * 31));
        return hashCode2;
    }

    @Override
    public final String toString() {
        return "Address{" + this.url.host() + ":" + this.url.port() + ", " + ("proxySelector=" + this.proxySelector) + "}";
    }
}
