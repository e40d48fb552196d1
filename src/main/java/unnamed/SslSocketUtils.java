/*
 * Sets the cipher suites and protocols of an SSLSocket from three fixed string tables and the
 * device API level. restrictCipherSuites first tries to narrow the enabled suites to the preferred
 * table. Only if none of those suites is enabled does it disable every suite containing an
 * excluded pattern. Both filters start from the socket's currently enabled suites and write back
 * only a non-empty result, so a socket these helpers touch never ends up with an empty suite list.
 * The protocol and SSLContext choices branch on whether the API level is at least Q.
 */
package unnamed;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Helpers that configure protocols and cipher suites on SSL sockets.
 */
public abstract class SslSocketUtils {

    public static final String[] alternateCipherSuites = {
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
    };

    /**
     * Compared by exact equality with each enabled suite after that suite is upper-cased with
     * Locale.ENGLISH, so an entry only matches if it is written in upper case.
     */
    public static final String[] preferredCipherSuites = {
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
    };

    /**
     * Matched as case-insensitive substrings, so one entry can disable several suites.
     */
    public static final String[] excludedCipherPatterns = {
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
    };

    public static boolean removeExcludedCiphers(final SSLSocket socket) {
        if (socket == null) return false;
        return disableCiphersContaining(socket, excludedCipherPatterns);
    }

    /**
     * Keeps each enabled suite whose upper-cased name contains none of the upper-cased patterns,
     * in the socket's own order. For example, patterns {"rc4"} with enabled {"A_RC4_X", "B_GCM"}
     * leave only "B_GCM" and return true. The result is also true when nothing was removed.
     */
    public static boolean disableCiphersContaining(final SSLSocket socket, final String[] patterns) {
        if (socket == null) return false;
        final String[] supported = socket.getEnabledCipherSuites();
        final List<String> allowed = new ArrayList<>();
        for (String suite : supported) {
            // A fixed English locale keeps case mapping independent of the device language, for
            // example the Turkish dotted i.
            final String upper = suite.toUpperCase(Locale.ENGLISH);
            boolean matched = false;
            for (String pattern : patterns) {
                if (upper.contains(pattern.toUpperCase(Locale.ENGLISH))) {
                    matched = true;
                    break;
                }
            }
            if (!matched) allowed.add(suite);
        }
        // If every suite matched a pattern, the socket is left untouched and false is returned,
        // rather than setting an empty suite list.
        if (!allowed.isEmpty()) {
            socket.setEnabledCipherSuites(allowed.toArray(new String[allowed.size()]));
            return true;
        }
        return false;
    }

    /**
     * The exclusion fallback runs only when keepPreferredCiphers changed nothing, so the preferred
     * list always wins whenever at least one of its suites is enabled.
     */
    public static void restrictCipherSuites(final SSLSocket socket) {
        if (socket == null) return;
        final boolean allowed = keepPreferredCiphers(socket);
        if (!allowed) removeExcludedCiphers(socket);
    }

    /**
     * The two conditions are mutually exclusive, so exactly one setEnabledProtocols call runs.
     * From Q onward the shared protocol value is enabled together with a second one; below Q it is
     * enabled alone.
     */
    public static void enableTlsProtocols(final SSLSocket socket) {
        if (socket == null) return;
        final int version = Build.VERSION.SDK_INT;
        final String protocol = StringDecoder.decode("").intern();
        if (version >= Build.VERSION_CODES.Q) {
            socket.setEnabledProtocols(new String[]{StringDecoder.decode("").intern(), protocol});
        }
        if (version < Build.VERSION_CODES.Q) {
            socket.setEnabledProtocols(new String[]{protocol});
        }
    }

    /**
     * Any exception from setEnabledProtocols is caught, for example IllegalArgumentException for
     * an unsupported name. Its message is logged after a prefix and false is returned instead of
     * the exception propagating. A null socket or array returns false without touching the socket.
     */
    public static boolean setProtocols(final SSLSocket socket, final String[] protocols) {
        if (socket == null || protocols == null) return false;
        try {
            socket.setEnabledProtocols(protocols);
            return true;
        } catch (Exception e) {
            final String prefix = StringDecoder.decode("").intern();
            final String message = prefix + e.getMessage();
            AppLog.d(StringDecoder.decode("").intern(), message);
            return false;
        }
    }

    /**
     * Picks the algorithm name passed to SSLContext.getInstance by API level.
     * NoSuchAlgorithmException is not caught here and reaches the caller.
     */
    public static SSLContext createTlsContext() throws NoSuchAlgorithmException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return SSLContext.getInstance(StringDecoder.decode("").intern());
        }
        return SSLContext.getInstance(StringDecoder.decode("").intern());
    }

    public static boolean keepPreferredCiphers(final SSLSocket socket) {
        if (socket == null) return false;
        return keepOnlyCiphers(socket, preferredCipherSuites);
    }

    /**
     * Keeps enabled suites whose upper-cased name appears in allowList, but adds the suite's
     * original spelling. For example, allowList {"X_GCM"} with enabled {"x_gcm", "Y"} keeps
     * "x_gcm". If nothing matches, the socket is left unchanged and false is returned.
     */
    public static boolean keepOnlyCiphers(final SSLSocket socket, final String[] allowList) {
        if (socket == null) return false;
        final String[] supported = socket.getEnabledCipherSuites();
        final List<String> allowed = new ArrayList<>();
        final List<String> allowedList = Arrays.asList(allowList);
        for (String suite : supported) {
            final String upper = suite.toUpperCase(Locale.ENGLISH);
            if (allowedList.contains(upper)) {
                allowed.add(suite);
            }
        }
        if (!allowed.isEmpty()) {
            socket.setEnabledCipherSuites(allowed.toArray(new String[allowed.size()]));
            return true;
        }
        return false;
    }
}
