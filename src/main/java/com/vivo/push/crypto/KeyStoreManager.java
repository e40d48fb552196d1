/*
 * Supplies one symmetric secret key kept in a platform KeyStore under a fixed alias. The
 * constructor loads the store and then obtains the key: it is generated when the alias is absent
 * and loaded from the store otherwise. The result is cached in secretKey, so later calls return it
 * without touching the store; failures are logged and give null.
 */
package com.vivo.push.crypto;

import android.security.keystore.KeyGenParameterSpec;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.Logger;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreManager implements KeyProvider {
    private KeyStore keyStore;
    private SecretKey secretKey;

    public KeyStoreManager() {
        initKeyStore();
        getOrCreateKey();
    }

    /**
     * A failure returns null without caching, so the next call tries again.
     */
    public SecretKey getOrCreateKey() {
        try {
            SecretKey key;
            if (this.secretKey != null) {
                return this.secretKey;
            }
            if (!hasKey()) {
                KeyGenerator instance = KeyGenerator.getInstance(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                // Purpose flags 3 combine encrypt and decrypt, and 0x100 requests a 256-bit key.
                instance.init(new KeyGenParameterSpec.Builder(StringDecoder.decode("").intern(), 3).setBlockModes(StringDecoder.decode("").intern()).setEncryptionPaddings(StringDecoder.decode("").intern()).setKeySize(0x100).build());
                key = instance.generateKey();
            } else {
                key = loadKey();
            }
            this.secretKey = key;
            return this.secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }

    private void initKeyStore() {
        try {
            this.keyStore = KeyStore.getInstance(StringDecoder.decode("").intern());
            this.keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private boolean hasKey() {
        try {
            if (this.keyStore == null) {
                initKeyStore();
            }
            // Any exception, including a store that failed to load, reports false and leads
            // getOrCreateKey to generate a key.
            return this.keyStore.containsAlias(StringDecoder.decode("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }

    private SecretKey loadKey() {
        try {
            // A missing entry or an entry that is not a secret key raises an exception here, which
            // is caught and turned into null.
            return ((KeyStore.SecretKeyEntry) this.keyStore.getEntry(StringDecoder.decode("").intern(), null)).getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }
}
