/*
 * Builds SSL sockets from an SSLContext initialised with a single trust manager, and passes each
 * SSLSocket to SslSocketUtils to adjust its protocols and cipher suites. create returns one shared
 * instance, built lazily from the trust manager that KeyStoreLoader.loadKeyStore returns for the
 * first context. Every createSocket overload delegates to the context's own socket factory and
 * then configures the result.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory that trusts the given trust manager and restricts protocols and cipher suites.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * The field is volatile so that the double-checked locking in create publishes a fully built
     * instance to other threads.
     */
    private static volatile TlsSocketFactory instance;

    private final SSLContext sslContext;

    public TlsSocketFactory(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        sslContext = SslSocketUtils.createTlsContext();
        // Null key managers supply no client certificate, and a null SecureRandom selects the
        // default source of randomness.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    public static TlsSocketFactory create(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        // A null context is refused with IllegalAccessException before the singleton is touched.
        if (context == null) {
            throw new IllegalAccessException();
        }
        // Once the instance is built, later calls return it and ignore their own context.
        if (instance == null) {
            synchronized (TlsSocketFactory.class) {
                // The second check under the lock stops two threads from each building an
                // instance.
                if (instance == null) {
                    instance = new TlsSocketFactory(KeyStoreLoader.loadKeyStore(context));
                }
            }
        }
        return instance;
    }

    private Socket configure(Socket socket) {
        // A socket that is not an SSLSocket passes through unchanged.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            SslSocketUtils.enableTlsProtocols(sslSocket);
            SslSocketUtils.restrictCipherSuites(sslSocket);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // These cipher lists come from the context's factory, so they do not reflect the
        // restriction that configure applies to each socket.
        return sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslContext.getSocketFactory().getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket. autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        return configure(sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return configure(sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort));
    }
}
