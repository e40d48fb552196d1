/*
 * Builds one shared CertificateTrustStore on first use, guarded by double-checked locking on the
 * volatile instance. It reads certificates from ContentVerifier's cached stream when there is one,
 * otherwise from a bundled asset, and then starts a KeyStoreUpdateTask on the thread pool. Later
 * calls reuse the store and only log the timing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Objects;

public class KeyStoreLoader {
    public static final String TAG = "" ;
    public static volatile CertificateTrustStore instance;

    @SuppressLint("NewApi")
    public static CertificateTrustStore loadKeyStore(Context context) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        long startTime = System.currentTimeMillis();
        Objects.requireNonNull(context, StringDecoder._se_v1("").intern());
        // Runs on every call, so ContextHolder holds the most recent context even after the store
        // exists.
        ContextHolder.setContext(context);
        if (instance == null) {
            synchronized (KeyStoreLoader.class) {
                // Checked again under the lock, so two threads racing past the first check build
                // only one store and start only one update task.
                if (instance == null) {
                    InputStream certStream = ContentVerifier.openCachedStream(context);
                    if (certStream == null) {
                        AppLog.log(TAG, StringDecoder._se_v1("").intern());
                        certStream = context.getAssets().open(StringDecoder._se_v1("").intern());
                    } else {
                        AppLog.log(TAG, StringDecoder._se_v1("").intern());
                    }
                    instance = new CertificateTrustStore(certStream, "");
                    new KeyStoreUpdateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
                }
            }
        }
        AppLog.debug(TAG, StringDecoder._se_v1("").intern() + (System.currentTimeMillis() - startTime) + StringDecoder._se_v1("").intern());
        return instance;
    }
}
