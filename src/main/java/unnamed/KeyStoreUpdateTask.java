/*
 * An AsyncTask that, off the main thread, opens a stream through ContentVerifier for the first
 * Context passed. It builds a CertificateTrustStore from that stream and returns true only once
 * the store is published.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;

/** 在后台从内容提供方刷新证书库，成功后替换 KeyStoreLoader 中的实例。 */
public class KeyStoreUpdateTask extends AsyncTask<Context, Integer, Boolean> {
    public static final String TAG = "KeyStoreUpdateTask";

    @Override
    protected Boolean doInBackground(Context... contexts) {
        InputStream stream = null;
        try {
            // With no contexts, null is passed on. A null stream returns false and publishes
            // nothing.
            stream = ContentVerifier.openVerifiedStream(contexts.length > 0 ? contexts[0] : null);
            if (stream == null) {
                return false;
            }
            CertificateTrustStore store = new CertificateTrustStore(stream, "");
            // The assignment is made under the KeyStoreLoader class lock, so readers that lock the
            // same class see the new store.
            synchronized (KeyStoreLoader.class) {
                KeyStoreLoader.instance = store;
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "update key store failed: " + e.getMessage());
            return false;
        } finally {
            // Runs on every path, including the null-stream and exception paths.
            StreamUtils.closeInput(stream);
        }
    }
}
