package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.connection.RealConnectionPool;

/**
 * Keeps idle HTTP connections for reuse: up to 5, each for 5 minutes.
 */
public final class ConnectionHolder {
    final RealConnectionPool connection;

    public ConnectionHolder() {
        this(5, 5, TimeUnit.MINUTES);
    }

    public ConnectionHolder(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        this.connection = new RealConnectionPool(maxIdleConnections, keepAliveDuration, timeUnit);
    }
}
