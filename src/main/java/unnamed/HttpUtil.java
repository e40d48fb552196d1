/*
 * Thin static wrappers over okhttp3's internal Util. They provide immutable lists built from
 * varargs or from a list, the platform trust manager, and a duration check whose int result is
 * returned unchanged.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.Util;

public final class HttpUtil {
    private HttpUtil() {
    }

    @SafeVarargs
    public static <T> List<T> immutableList(T... elements) {
        return Util.immutableList(elements);
    }

    public static <T> List<T> unmodifiableCopy(List<T> list) {
        return Util.immutableList(list);
    }

    public static X509TrustManager systemTrustManager() {
        return Util.platformTrustManager();
    }

    public static int checkDuration(String name, long duration, TimeUnit unit) {
        return Util.checkDuration(name, duration, unit);
    }
}
