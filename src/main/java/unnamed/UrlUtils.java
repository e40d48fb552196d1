/*
 * Decides whether a URL falls under configured hosts or paths. extractHost reduces a network URL
 * to its host and returns empty text when it cannot, while normalizeUrl does the same but passes
 * non-network input through, so configured entries may be bare hosts or full URLs. The matchesAny
 * and sameHostAny methods loop over an array and stop at the first entry whose single-entry check
 * succeeds; a null or empty array is logged and yields false.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.StringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UrlUtils {

    /**
     * Null or empty input gives null; a non-network string such as a bare host is returned
     * unchanged; otherwise the result is extractHost's host.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogHelper.logWarn(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
            return null;
        }

        if (!URLUtil.isNetworkUrl(url)) {
            return url;
        }

        return extractHost(url);
    }

    @TargetApi(9)
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            LogHelper.logWarn(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
            return url;
        }

        try {
            if (!URLUtil.isNetworkUrl(url)) {
                LogHelper.logDebug(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
                return "";
            }

            String decodedUrl = url.replaceAll(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            URL netUrl = new URL(decodedUrl);
            return netUrl.getHost();
        } catch (MalformedURLException e) {
            LogHelper.logDebug(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern() + e.getMessage());
            return "";
        }
    }

    /**
     * Returns true at the first path matchesPathPrefix accepts.
     */
    public static boolean matchesAnyPath(String sourceUrl, String[] activationPaths) {
        if (activationPaths == null || activationPaths.length == 0) {
            LogHelper.logDebug(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
            return false;
        }

        for (String activationPath : activationPaths) {
            if (matchesPathPrefix(sourceUrl, activationPath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Source URLs holding either of two fixed substrings are rejected before any prefix test.
     */
    public static boolean matchesPathPrefix(String sourceUrl, String activationPath) {
        if (TextUtils.isEmpty(sourceUrl) || TextUtils.isEmpty(activationPath)) {
            return false;
        }

        if (sourceUrl.contains(StringDecoder._se_v1("").intern()) || sourceUrl.contains(StringDecoder._se_v1("").intern())) {
            Log.e(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
            return false;
        }

        // Accepts an exact match, or a source that starts with the activation path followed by one
        // of two fixed suffixes.
        if (activationPath.equals(sourceUrl) || sourceUrl.startsWith(activationPath + StringDecoder._se_v1("").intern()) || sourceUrl.startsWith(activationPath + StringDecoder._se_v1("").intern())) {
            return true;
        }

        // Past this point only activation paths ending in a fixed suffix can still match, and then
        // only one level deeper.
        if (!activationPath.endsWith(StringDecoder._se_v1("").intern())) {
            return false;
        }

        // The source must lie exactly one path segment below the activation path
        List<String> activePathSegments = Uri.parse(activationPath).getPathSegments();
        Uri srcUri = Uri.parse(sourceUrl);
        List<String> srcPathSegments = srcUri.getPathSegments();
        // For example, an activation path with 2 segments admits a source with 3; sources with 2
        // or 4 segments are rejected.
        if (srcPathSegments.size() - activePathSegments.size() != 1) {
            return false;
        }

        // The segment count alone is not enough; the source text must also begin with the
        // activation path.
        if (sourceUrl.startsWith(activationPath)) {
            return true;
        }

        return false;
    }

    /**
     * Same loop as matchesAnyPath, with matchesDomainSuffix tested for each domain.
     */
    public static boolean matchesAnyDomain(String sourceUrl, String[] activationDomains) {
        if (activationDomains == null || activationDomains.length == 0) {
            LogHelper.logDebug(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
            return false;
        }

        for (String activationDomain : activationDomains) {
            if (matchesDomainSuffix(sourceUrl, activationDomain)) {
                return true;
            }
        }

        return false;
    }

    public static boolean matchesDomainSuffix(String sourceUrl, String activationDomain) {
        // The source is reduced to its host, while the domain goes through normalizeUrl below, so
        // the domain may be given as a bare host or a full URL.
        String sourceHost = extractHost(sourceUrl);

        if (TextUtils.isEmpty(sourceHost) || TextUtils.isEmpty(activationDomain)) {
            LogHelper.logDebug(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
            return false;
        }

        String domain = normalizeUrl(activationDomain);
        if (TextUtils.isEmpty(domain)) {
            Log.e(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
            return false;
        }

        // An exact host match succeeds at once; otherwise the host must end with the domain and
        // the leftover front part is checked.
        if (domain.equals(sourceHost)) {
            return true;
        }

        if (!sourceHost.endsWith(domain)) {
            return false;
        }

        try {
            // The part of the host in front of the domain must be a valid subdomain prefix
            String subStr = sourceHost.substring(0, sourceHost.length() - domain.length());

            // For host m.example.com (13 characters) and domain example.com (11), subStr is the
            // first 2 characters, m., which must end with a fixed suffix and match a fixed pattern
            // to be accepted.
            if (!subStr.endsWith(StringDecoder._se_v1("").intern())) {
                return false;
            }

            if (subStr.matches(StringDecoder._se_v1("").intern())) {
                return true;
            }
        } catch (IndexOutOfBoundsException e) {
            LogHelper.logDebug(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern() + e.getMessage());
            return false;
        } catch (Exception e) {
            LogHelper.logDebug(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern() + e.getMessage());
            return false;
        }

        return false;
    }

    /**
     * Compares hosts only, so differences in path or query don't matter; activeUrl may be a bare
     * host because normalizeUrl passes it through.
     */
    public static boolean sameHost(String sourceUrl, String activeUrl) {
        if (TextUtils.isEmpty(sourceUrl) || TextUtils.isEmpty(activeUrl)) {
            Log.e(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
            return false;
        }

        String sourceHost = extractHost(sourceUrl);
        String activeHost = normalizeUrl(activeUrl);

        return TextUtils.equals(sourceHost, activeHost);
    }

    /**
     * Loops like matchesAnyPath, stopping at the first entry sameHost accepts.
     */
    public static boolean sameHostAny(String sourceUrl, String[] activeUrls) {
        if (activeUrls == null || activeUrls.length == 0) {
            LogHelper.logDebug(StringDecoder._se_v1("").intern(),
                      StringDecoder._se_v1("").intern());
            return false;
        }

        for (String activeUrl : activeUrls) {
            if (sameHost(sourceUrl, activeUrl)) {
                return true;
            }
        }

        return false;
    }
}
