/*
 * Declares abstract hooks to add lenient header lines, apply a ConnectionSpec to an SSLSocket,
 * read a response builder's code, compare addresses, get or set a response's Exchange and reach a
 * RealConnectionPool. Callers go through the static instance field, so a call made before it is
 * assigned throws NullPointerException.
 */
package unnamed;

import javax.annotation.Nullable;
import javax.net.ssl.SSLSocket;

import okhttp3.internal.connection.Exchange;
import okhttp3.internal.connection.RealConnectionPool;

/**
 * Reaches package-private members of the HTTP client's classes; set once by {@link HttpClient}.
 */
public abstract class InternalAccess {
    public static InternalAccess instance;

    public abstract void addLenientLine(Headers.HeadersBuilder builder, String line);

    public abstract void addLenient(Headers.HeadersBuilder builder, String line, String value);

    public abstract void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback);

    public abstract int getCode(Response.ResponseBuilder responseBuilder);

    public abstract boolean isEquivalent(Address a, Address b);

    public abstract @Nullable
    Exchange getExchange(Response response);

    public abstract void setExchange(Response.ResponseBuilder response, Exchange exchange);

    public abstract RealConnectionPool getConnection(ConnectionHolder connectionPool);
}
