/*
 * Supplies the TLS pieces that HttpsConnector installs: a socket factory built from a bundled
 * asset, and a CertHostnameVerifier.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.CertLoader;
import unnamed.CertHostnameVerifier;
import unnamed.TlsSocketFactory;

public class SslHelper {
    public static SSLSocketFactory socketFactory(Context context) {
        // Checked failures while opening the asset or building the factory are rethrown as
        // AssertionError, so callers get an Error that their IllegalArgumentException handling
        // does not catch.
        try {
            return new TlsSocketFactory(new CertLoader(context.getAssets().open(StringDecoder._se_v1("").intern()), ""));
        } catch (IOException e) {
            throw new AssertionError(e);
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    public static HostnameVerifier hostnameVerifier() {
        return new CertHostnameVerifier();
    }
}
