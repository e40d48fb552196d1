package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Handles verification of an external data source (via ContentProvider).
 * Verifies the provider's signature and version constraints before reading.
 */
public class ContentVerifier {

    /**
     * Base URI of the content provider the data is read from.
     */
    public static final Uri CONTENT_URI = Uri.parse(StringDecoder._se_v1("").intern());

    /**
     * Signing certificate hashes accepted by {@link #isTrustedPackage}.
     */
    public static final String[] TRUSTED_HASHES = {
            StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern()
    };

    // --- File System Helpers ---

    /**
     * Validates a directory path and creates it if missing.
     * Returns 1 if it already exists, 0 if it was created and -1 on failure.
     */
    public static int ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) return -1;

        File f = new File(path);
        String logTag = StringDecoder._se_v1("").intern();

        if (f.exists()) {
            AppLog.warn(logTag, StringDecoder._se_v1("").intern());
            return 1;
        }

        boolean success = f.mkdirs();
        if (success) {
            AppLog.debug(logTag, StringDecoder._se_v1("").intern());
        } else {
            AppLog.error(logTag, StringDecoder._se_v1("").intern());
        }
        return success ? 0 : -1;
    }

    /**
     * Returns the path of a subdirectory in the device-protected files directory.
     */
    public static String getFilesDirPath(Context context) {
        Context safeCtx = context.createDeviceProtectedStorageContext();
        return safeCtx.getFilesDir() + File.separator + StringDecoder._se_v1("").intern();
    }

    /**
     * Converts a byte array into a Hexadecimal string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String h = Integer.toHexString(0xFF & b);
            if (h.length() == 1) sb.append('0');
            sb.append(h);
        }
        return sb.toString();
    }

    /**
     * Consumes the input stream and writes data to a file in the files directory.
     */
    public static void saveStreamToFile(InputStream is, Context context) {
        String logTag = StringDecoder._se_v1("").intern();
        if (is != null && context != null) {
            String root = getFilesDirPath(context);

            if (!new File(root).exists()) {
                ensureDirectory(root);
            }

            File outFile = new File(root, StringDecoder._se_v1("").intern());

            if (outFile.exists()) {
                outFile.delete();
            }

            OutputStream os = null;
            try {
                AppLog.info(logTag, StringDecoder._se_v1("").intern());

                os = new FileOutputStream(outFile);
                byte[] buffer = new byte[2048];
                int read;

                while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                    os.write(buffer, 0, read);
                }
            } catch (IOException e) {
                AppLog.error(logTag, StringDecoder._se_v1("").intern());
                outFile.delete();
            } finally {
                StreamUtils.closeOutput(os);
            }
        }
    }

    // --- Signature Verification ---

    /**
     * Extracts the raw signature bytes of a specific package.
     */
    public static byte[] getPackageSignature(Context context, String pkgName) {
        String tag = StringDecoder._se_v1("").intern();
        if (context == null || TextUtils.isEmpty(pkgName)) {
            Log.e(tag, StringDecoder._se_v1("").intern());
            return new byte[0];
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                if (pi != null) {
                    return pi.signatures[0].toByteArray();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return new byte[0];
    }

    /**
     * Hashes the given bytes and returns the hex digest, or an empty string.
     */
    public static String computeHash(byte[] sigBytes) {
        if (sigBytes == null || sigBytes.length == 0) return "";
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            md.update(sigBytes);
            return bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            return "";
        }
    }

    /**
     * Checks whether the signature hash of a package matches the single expected hash.
     */
    public static boolean verifySignature(Context context, String pkg) {
        byte[] bytes = getPackageSignature(context, pkg);
        String h = computeHash(bytes);
        return StringDecoder._se_v1("").intern().equalsIgnoreCase(h);
    }

    // --- Helper Logic ---

    /**
     * Returns whether the given version is at least the built-in one, comparing numeric parts.
     */
    public static boolean isVersionAtLeast(String target) {
        if (TextUtils.isEmpty(target)) return false;

        String current = StringDecoder._se_v1("").intern() + target;
        AppLog.info(StringDecoder._se_v1("").intern(), current);

        String split = StringDecoder._se_v1("").intern();
        String[] reqParts = target.split(split);
        String[] curParts = StringDecoder._se_v1("").intern().split(split);

        int l1 = reqParts.length;
        int l2 = curParts.length;
        int max = Math.max(l1, l2);

        for (int i = 0; i < max; i++) {
            int r = 0, c = 0;
            try {
                if (i < l1) r = Integer.parseInt(reqParts[i]);
                if (i < l2) c = Integer.parseInt(curParts[i]);
            } catch (Exception e) {
                AppLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                return i >= l2;
            }

            if (r < c) return false;
            if (r > c) return true;
        }
        return true;
    }

    // --- Cache Logic ---

    /**
     * Checks whether the cached file exists in local storage.
     */
    public static boolean isCachedFilePresent(Context context) {
        String path = getFilesDirPath(context) + File.separator + StringDecoder._se_v1("").intern();
        return new File(path).exists();
    }

    /**
     * Checks against the internal trusted hashes list.
     */
    public static boolean isTrustedPackage(Context context, String pkg) {
        byte[] sigBytes = getPackageSignature(context, pkg);
        String actual = computeHash(sigBytes);
        for (String t : TRUSTED_HASHES) {
            if (t.equalsIgnoreCase(actual)) return true;
        }
        return false;
    }

    /**
     * Returns the hex digest of a buffer, or an empty string.
     */
    public static String computeDigest(byte[] data) {
        if (data == null) return "";
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            md.update(data);
            return bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            AppLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return "";
    }

    /**
     * Main logic entry point.
     * Checks versions and package signatures, refreshes the local cache from the provider
     * when its content changed, and returns a stream of the cached file.
     */
    public static synchronized InputStream openVerifiedStream(Context context) {
        AppLog.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        if (context != null) {
            ContextHolder.setContext(context);
        }
        Context c = ContextHolder.getContext();
        if (c == null) {
            AppLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return null;
        }

        String localVer = SettingsReader.get(StringDecoder._se_v1("").intern());
        if (!isVersionAtLeast(localVer)) {
            String minVer = SettingsReader.get(StringDecoder._se_v1("").intern());
            if (!isVersionAtLeast(minVer)) {
                AppLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()
                        + SettingsReader.get(StringDecoder._se_v1("").intern()));
                return null;
            }
        }

        if (!isTrustedPackage(c, StringDecoder._se_v1("").intern())
                && !verifySignature(c, StringDecoder._se_v1("").intern())) {
            AppLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return null;
        }

        /* Synchronization Phase:
           Copies the provider stream to memory and checks if the local copy needs updating.
        */
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        InputStream inStream = null;
        InputStream memStream = null;
        try {
            Uri dest = Uri.withAppendedPath(CONTENT_URI, StringDecoder._se_v1("").intern());
            InputStream is = c.getContentResolver().openInputStream(dest);
            inStream = is;
            byte[] buf = new byte[1024];
            int len;
            while (true) {
                if ((len = is.read(buf)) <= -1) break;
                buffer.write(buf, 0, len);
            }
            buffer.flush();
            memStream = new ByteArrayInputStream(buffer.toByteArray());

            String hash = PrefStore.getString(StringDecoder._se_v1("").intern(), "", c);
            String digest = computeDigest(buffer.toByteArray());

            if (isCachedFilePresent(c) && hash.equals(digest)) {
                AppLog.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            } else {
                AppLog.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                saveStreamToFile(memStream, c);
                PrefStore.putString(StringDecoder._se_v1("").intern(), digest, c);
            }
        } catch (Exception e) {
            AppLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } finally {
            StreamUtils.closeInput(inStream);
            StreamUtils.closeOutput(buffer);
            StreamUtils.closeInput(memStream);
        }

        return openCachedStream(c);
    }

    /**
     * Reads the local asset file.
     */
    public static InputStream openCachedStream(Context context) {
        if (isCachedFilePresent(context)) {
            String tag = StringDecoder._se_v1("").intern();
            AppLog.info(tag, StringDecoder._se_v1("").intern());
            try {
                return new FileInputStream(getCachedFilePath(context));
            } catch (FileNotFoundException e) {
                AppLog.error(tag, StringDecoder._se_v1("").intern());
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the path to the local cached asset.
     */
    public static String getCachedFilePath(Context context) {
        return getFilesDirPath(context) + File.separator + StringDecoder._se_v1("").intern();
    }

}
