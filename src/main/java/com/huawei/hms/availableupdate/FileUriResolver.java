package com.huawei.hms.availableupdate;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.io.IOException;

/**
 * Convert a {@code file} to a {@link Uri},
 * or a {@code Uri} to a {@code file} rely on given context
 * and a special authority.
 *
 */
public class FileUriResolver {
    public Context context;
    public String cachePath;

    /**
     * Returns the Uri for a given file.
     *
     * @param file a {@code File}.
     * @return the Uri for the given file, or {@code null} if not found.
     */
    public Uri toUri(File file, String authority) {
        String path = canonicalPath(file);
        if (path == null) {
            return null;
        }
        String uriPath = encodeUriPath(path);
        if (uriPath == null) {
            return null;
        }
        return new Uri.Builder().scheme(StringDecoder._se_v1("").intern()).authority(authority).encodedPath(uriPath).build();
    }

    /**
     * Returns the canonical file for a Uri.
     *
     * @param uri a Uri.
     * @return the canonical file for a Uri, or {@code null} on error.
     * @throws NullPointerException if uri is a {@code null}.
     */
    public File fromUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        if (encodedPath == null) {
            return null;
        }
        String path = decodeUriPath(encodedPath);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return canonicalFile(file);
    }

    /**
     * Returns a file for the given path in cache folder.
     *
     * @param path path.
     * @return a file for the given path.
     */
    public File getFile(String path) {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File file = new File(cacheDir, path);
        return canonicalFile(file);
    }

    /**
     * Returns cache directory.
     *
     * @return cache directory.
     */
    public final String getCacheDir() {
        Context ctx = Checker.assertNonNull(context, StringDecoder._se_v1("").intern());
        synchronized (this) {
            if (cachePath == null) {
                if (ctx.getExternalCacheDir() != null) {
                    cachePath = canonicalPath(ctx.getExternalCacheDir());
                } else {
                    cachePath = canonicalPath(ctx.getFilesDir());
                }
            }
            return cachePath;
        }
    }

    public void setContext(Context context) {
        if (this.context == null) {
            Checker.checkNonNull(context, StringDecoder._se_v1("").intern());
            this.context = context;
        }
    }

    /**
     * Returns the path of Uri corresponding to the file.
     * Note, it is a static path.
     *
     * @param path file path to be converted to Uri's path.
     * @return Uri's path corresponding to the file path, or {@code null} on error.
     */
    public final String encodeUriPath(String path) {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        if (!path.startsWith(cacheDir)) {
            return null;
        }
        // the first path segment is a virtual name standing for the cache directory.
        int indice = (cacheDir.endsWith(StringDecoder._se_v1("").intern()) ? cacheDir.length() : cacheDir.length() + 1);
        return Uri.encode(StringDecoder._se_v1("").intern()) + "" + path.substring(indice);
    }

    /**
     * Returns the file path corresponding to the Uri path.
     * Note, it is a static path.
     *
     * @param uriPath Uri's path.
     * @return path corresponding to the uri path, or {@code null} on error.
     */
    public final String decodeUriPath(String uriPath) {
        String path;
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        int indice = uriPath.indexOf('/', 1);
        if (indice < 0) {
            return null;
        }
        String virtual = Uri.decode(uriPath.substring(1, indice));
        if (!StringDecoder._se_v1("").intern().equals(virtual)) {
            return null;
        }
        path = Uri.decode(uriPath.substring(indice + 1));
        File file = new File(cacheDir, path);
        path = canonicalPath(file);
        if (path == null) {
            return null;
        }
        if (!path.startsWith(cacheDir)) {
            return null;
        }
        return path;
    }

    public static File canonicalFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalFile();
        } catch (IOException ex) {
        }
        return null;
    }

    public static String canonicalPath(File file) {
        if (file == null) {
            return null;
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException ex) {
        }
        return null;
    }
}
