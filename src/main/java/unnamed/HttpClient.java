/*
 * Holds the fixed configuration that HTTP calls use. A mutable Builder collects settings starting
 * from defaults, and the HttpClient constructor copies them into final fields, building TLS pieces
 * when none were given. newCall passes this client and a request to RealCall.create, so each call
 * made from one client shares these settings. A static block installs an InternalAccess instance
 * when the class first loads, before any client exists. Through it other classes reach
 * package-internal members of header builders, connection specs, responses, addresses and
 * connection holders.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.net.Proxy;
import java.net.ProxySelector;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.platform.Platform;
import okhttp3.internal.proxy.NullProxySelector;
import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Client holding the configuration used to create calls for HTTP requests.
 */
public class HttpClient implements Cloneable {
    // Registers the accessor through which other classes reach internal members.
    static {
        // Each method only forwards to the matching member. Other classes call these through
        // InternalAccess.instance rather than touching the members directly.
        InternalAccess.instance = new InternalAccess() {
            @Override
            public void addLenientLine(Headers.HeadersBuilder builder, String line) {
                builder.addLenient(line);
            }

            @Override
            public void addLenient(Headers.HeadersBuilder builder, String line, String value) {
                builder.addLenient(line, value);
            }

            @Override
            public void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean b) {
                tlsConfiguration.apply(sslSocket, b);
            }

            @Override
            public int getCode(Response.ResponseBuilder responseBuilder) {
                return responseBuilder.code;
            }

            @Override
            public boolean isEquivalent(Address a, Address b) {
                return a.isEquivalent(b);
            }

            @Override
            public @Nullable
            Exchange getExchange(Response response) {
                return response.exchange;
            }

            @Override
            public void setExchange(Response.ResponseBuilder response, Exchange exchange) {
                response.setExchange(exchange);
            }

            @Override
            public RealConnectionPool getConnection(ConnectionHolder connectionPool) {
                return connectionPool.connection;
            }
        };
    }

    public static final List<Protocol> DEFAULT_PROTOCOLS = HttpUtil.immutableList(new Protocol[]{
            Protocol.HTTP_2, Protocol.HTTP_1_1});

    public static final List<ConnectionSpec> DEFAULT_CONNECTION_SPECS = HttpUtil.immutableList(new ConnectionSpec[]{
            ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS});

    public final Dispatcher dispatcher;
    public final @Nullable
    Proxy proxy;
    public final List<Protocol> protocols;
    public final List<ConnectionSpec> connectionSpecs;
    public final List<Interceptor> interceptors;
    public final List<Interceptor> networkInterceptors;
    public final EventListener.Factory eventListenerFactory;
    public final ProxySelector proxySelector;
    public final CookieJar cookieJar;
    public final @Nullable
    Cache cache;
    public final SocketFactory socketFactory;
    public final SSLSocketFactory sslSocketFactory;
    public final CertificateChainCleaner certificateChainCleaner;
    public final HostnameVerifier hostnameVerifier;
    public final CertificatePinner certificatePinner;
    public final Authenticator proxyAuthenticator;
    public final Authenticator authenticator;
    public final ConnectionHolder connectionPool;
    public final Dns dns;
    public final boolean followSslRedirects;
    public final boolean followRedirects;
    public final boolean retryOnConnectionFailure;
    /**
     * The Builder defaults are 0 for callTimeout and pingInterval and 10_000 for the connect, read
     * and write timeouts.
     */
    public final int callTimeout;
    public final int connectTimeout;
    public final int readTimeout;
    public final int writeTimeout;
    public final int pingInterval;

    /**
     * Uses every Builder default unchanged.
     */
    public HttpClient() {
        this(new Builder());
    }

    /**
     * protocols and connectionSpecs are taken as the same list objects the builder holds, while
     * both interceptor lists pass through HttpUtil.unmodifiableCopy.
     */
    public HttpClient(Builder builder) {
        this.dispatcher = builder.dispatcher;
        this.proxy = builder.proxy;
        this.protocols = builder.protocols;
        this.connectionSpecs = builder.connectionSpecs;
        this.interceptors = HttpUtil.unmodifiableCopy(builder.interceptors);
        this.networkInterceptors = HttpUtil.unmodifiableCopy(builder.networkInterceptors);
        this.eventListenerFactory = builder.eventListenerFactory;
        this.proxySelector = builder.proxySelector;
        this.cookieJar = builder.cookieJar;
        this.cache = builder.cache;
        this.socketFactory = builder.socketFactory;

        // isTLS ends true if at least one spec reports isTls(); an empty spec list leaves it
        // false.
        boolean isTLS = false;
        for (ConnectionSpec spec : connectionSpecs) {
            isTLS = isTLS || spec.isTls();
        }

        // The builder's socket factory and chain cleaner are used as given when a factory was
        // supplied, or when no spec needs TLS; in the second case both may stay null. Otherwise
        // the factory and the cleaner are both built from the same system trust manager, so the
        // two match. A default Builder has no factory and uses specs flagged TLS, so it takes the
        // else branch whenever any default spec reports isTls.
        if (builder.sslSocketFactory != null || !isTLS) {
            this.sslSocketFactory = builder.sslSocketFactory;
            this.certificateChainCleaner = builder.certificateChainCleaner;
        } else {
            X509TrustManager trustManager = HttpUtil.systemTrustManager();
            this.sslSocketFactory = newSslSocketFactory(trustManager);
            this.certificateChainCleaner = CertificateChainCleaner.get(trustManager);
        }

        // Skipped only when the factory is still null, which requires a null builder factory and
        // no TLS spec.
        if (sslSocketFactory != null) {
            Platform.get().configureSslSocketFactory(sslSocketFactory);
        }

        this.hostnameVerifier = builder.hostnameVerifier;
        // Needs certificateChainCleaner assigned above, so this line must stay after the TLS
        // block.
        this.certificatePinner = builder.certificatePinner.withChainCleaner(
                certificateChainCleaner);
        this.proxyAuthenticator = builder.proxyAuthenticator;
        this.authenticator = builder.authenticator;
        this.connectionPool = builder.connectionPool;
        this.dns = builder.dns;
        this.followSslRedirects = builder.followSslRedirects;
        this.followRedirects = builder.followRedirects;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        this.callTimeout = builder.callTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.pingInterval = builder.pingInterval;

        // Null entries in either interceptor list are rejected only after every field is set; the
        // message appends the whole offending list.
        if (interceptors.contains(null)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern()
                    + interceptors);
        }

        if (networkInterceptors.contains(null)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern()
                    + networkInterceptors);
        }
    }

    /**
     * Initialises the platform's SSLContext with null key managers, a single-element trust manager
     * array and a null random source. A GeneralSecurityException from that setup is rethrown as an
     * AssertionError carrying the cause.
     */
    public static SSLSocketFactory newSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = Platform.get().getSSLContext();
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(StringDecoder._se_v1("").intern(), e);
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public ConnectionHolder getConnectionPool() {
        return connectionPool;
    }

    public List<ConnectionSpec> getConnectionSpecs() {
        return connectionSpecs;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public Dns getDns() {
        return dns;
    }

    public EventListener.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isFollowSslRedirects() {
        return followSslRedirects;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public @Nullable
    Cache getCache() {
        return cache;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }

    /**
     * Creates a call for the given {@code request}.
     */
    public Call newCall(Request request) {
        // The same client instance is handed to every call, so a call sees exactly the settings
        // fixed at construction.
        return RealCall.create(this, request, false);
    }

    public int getPingInterval() {
        return pingInterval;
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }

    public @Nullable
    Proxy getProxy() {
        return proxy;
    }

    public Authenticator getProxyAuthenticator() {
        return proxyAuthenticator;
    }

    public ProxySelector getProxySelector() {
        return proxySelector;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    /**
     * Fields are public and mutable, and build() reads them once. Reassigning a builder field
     * after build() therefore does not change a client already built.
     */
    public static final class Builder {
        public Dispatcher dispatcher;
        @Nullable
        public Proxy proxy;
        public List<Protocol> protocols;
        public List<ConnectionSpec> connectionSpecs;
        public final List<Interceptor> interceptors = new ArrayList<>();
        public final List<Interceptor> networkInterceptors = new ArrayList<>();
        public EventListener.Factory eventListenerFactory;
        public ProxySelector proxySelector;
        public CookieJar cookieJar;
        @Nullable
        public Cache cache;
        public SocketFactory socketFactory;
        @Nullable
        public SSLSocketFactory sslSocketFactory;
        @Nullable
        public CertificateChainCleaner certificateChainCleaner;
        public HostnameVerifier hostnameVerifier;
        public CertificatePinner certificatePinner;
        public Authenticator proxyAuthenticator;
        public Authenticator authenticator;
        public ConnectionHolder connectionPool;
        public Dns dns;
        public boolean followSslRedirects;
        public boolean followRedirects;
        public boolean retryOnConnectionFailure;
        public int callTimeout;
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;
        public int pingInterval;

        /**
         * ProxySelector.getDefault() can return null, and NullProxySelector then takes its place,
         * so a fresh builder never holds a null selector.
         */
        public Builder() {
            dispatcher = new Dispatcher();
            protocols = DEFAULT_PROTOCOLS;
            connectionSpecs = DEFAULT_CONNECTION_SPECS;
            eventListenerFactory = EventListener.asFactory(EventListener.NONE);
            proxySelector = ProxySelector.getDefault();
            if (proxySelector == null) {
                proxySelector = new NullProxySelector();
            }

            cookieJar = CookieJar.NO_COOKIES;
            socketFactory = SocketFactory.getDefault();
            hostnameVerifier = OkHostnameVerifier.INSTANCE;
            certificatePinner = CertificatePinner.DEFAULT;
            proxyAuthenticator = Authenticator.NONE;
            authenticator = Authenticator.NONE;
            connectionPool = new ConnectionHolder();
            dns = Dns.SYSTEM;
            followSslRedirects = true;
            followRedirects = true;
            retryOnConnectionFailure = true;
            // callTimeout and pingInterval start at zero; connect, read and write start at 10_000.
            callTimeout = 0;
            connectTimeout = 10_000;
            readTimeout = 10_000;
            writeTimeout = 10_000;
            pingInterval = 0;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }

        /**
         * Sets the connect timeout.
         */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            // HttpUtil.checkDuration receives a label, the amount and the unit, and its int result
            // is stored. Returning this lets setter calls be chained.
            connectTimeout = HttpUtil.checkDuration(StringDecoder._se_v1("").intern(), timeout, unit);
            return this;
        }

        /**
         * Sets the read timeout.
         */
        public Builder readTimeout(long timeout, TimeUnit unit) {
            // Same conversion as connectTimeout, stored in readTimeout.
            readTimeout = HttpUtil.checkDuration(StringDecoder._se_v1("").intern(), timeout, unit);
            return this;
        }

        /**
         * Sets the write timeout.
         */
        public Builder writeTimeout(long timeout, TimeUnit unit) {
            // Same conversion as connectTimeout, stored in writeTimeout.
            writeTimeout = HttpUtil.checkDuration(StringDecoder._se_v1("").intern(), timeout, unit);
            return this;
        }
    }
}
