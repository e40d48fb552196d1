/*
 * Turns the settings of an HttpClient into an okhttp3 call. create copies each option onto a fresh
 * OkHttpClient.Builder and converts the wrapped connection specs and certificate pinner to their
 * okhttp3 forms. It then adds both interceptor lists and asks the built client for a call on the
 * request. Each call builds its own OkHttpClient from the objects the HttpClient holds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Creates calls for a {@link HttpClient}: they run on okhttp3 with the client's configuration.
 */
final class RealCall {
    private RealCall() {
    }

    static Call create(HttpClient client, Request originalRequest, boolean forWebSocket) {
        // The HttpClient holds wrapper ConnectionSpec values, while okhttp3 needs the spec field
        // that each wrapper carries.
        List<okhttp3.ConnectionSpec> connectionSpecs = new ArrayList<>();
        for (ConnectionSpec spec : client.connectionSpecs) {
            connectionSpecs.add(spec.spec);
        }
        // The builder reads all four timeouts and pingInterval as milliseconds, so the HttpClient
        // must store them in that unit.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(client.dispatcher)
                .proxy(client.proxy)
                .protocols(client.protocols)
                .connectionSpecs(connectionSpecs)
                .eventListenerFactory(client.eventListenerFactory)
                .proxySelector(client.proxySelector)
                .cookieJar(client.cookieJar)
                .cache(client.cache)
                .socketFactory(client.socketFactory)
                .hostnameVerifier(client.hostnameVerifier)
                .certificatePinner(client.certificatePinner.pinner)
                .proxyAuthenticator(client.proxyAuthenticator)
                .authenticator(client.authenticator)
                .dns(client.dns)
                .followSslRedirects(client.followSslRedirects)
                .followRedirects(client.followRedirects)
                .retryOnConnectionFailure(client.retryOnConnectionFailure)
                .callTimeout(client.callTimeout, TimeUnit.MILLISECONDS)
                .connectTimeout(client.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(client.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(client.writeTimeout, TimeUnit.MILLISECONDS)
                .pingInterval(client.pingInterval, TimeUnit.MILLISECONDS);
        // A factory is set only when it is non-null; otherwise okhttp3 keeps its default TLS
        // socket factory.
        if (client.sslSocketFactory != null) {
            builder.sslSocketFactory(client.sslSocketFactory);
        }
        // Application interceptors are added first and network interceptors second, and each list
        // keeps its order from the HttpClient.
        for (Interceptor interceptor : client.interceptors) {
            builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : client.networkInterceptors) {
            builder.addNetworkInterceptor(interceptor);
        }
        // The built client is not stored; it serves only this call.
        return builder.build().newCall(originalRequest);
    }
}
