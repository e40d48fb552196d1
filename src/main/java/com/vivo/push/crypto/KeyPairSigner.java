/*
 * Keeps one asymmetric key pair in a platform KeyStore under a fixed alias and creates it when
 * first needed. It signs strings with the private key and checks signatures against any given
 * public key. The store, subject and both keys are static, so every instance shares them and their
 * cached values. The constructor loads the store before creating the pair, and later lookups
 * create the pair again if the alias is absent. Failures are logged and end in null, false or no
 * action instead of an exception.
 */
package com.vivo.push.crypto;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.Logger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class KeyPairSigner implements Signer {
    /**
     * Null until initKeyStore loads it; hasAlias loads it lazily when still null.
     */
    private static KeyStore keyStore = null;
    private static PrivateKey privateKey = null;
    private static PublicKey publicKey = null;
    /**
     * Set by initKeyStore and read when building the key spec, so the store must be initialised
     * before a pair is made.
     */
    private static X500Principal subject = null;
    private Context context;

    public KeyPairSigner(Context context) {
        this.context = context;
        try {
            initKeyStore();
            // Both calls catch their own exceptions, so construction does not throw when the store
            // fails to load; hasAlias tries loading again later.
            createKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private static void createKeyPair(Context context) {
        String alias = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        try {
            // Without a context no spec can be built, so nothing is generated.
            if (context == null) {
                Logger.d(tag, "");
            } else if (!hasAlias(alias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid from now until 999 years later.
                end.add(Calendar.YEAR, 999);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext()).setAlias(alias).setSubject(subject).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                generator.initialize(spec);
                // The returned pair is discarded; getPrivateKey and getPublicKey2 read it back
                // from keyStore by alias.
                generator.generateKeyPair();
            } else {
                Logger.d(tag, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    /**
     * Returns the cached key, or makes sure the pair exists and reads the private key from the
     * store entry; an entry of another kind yields null without caching, so the next call retries.
     */
    private static PrivateKey getPrivateKey(Context context) {
        String alias = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        try {
            if (privateKey != null) {
                return privateKey;
            }
            if (context == null) {
                Logger.d(tag, StringDecoder.decode("").intern());
                return null;
            }
            if (!hasAlias(alias)) {
                createKeyPair(context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }

    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringDecoder.decode("").intern());
            keyStore.load(null);
            subject = new X500Principal(StringDecoder.decode("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    /**
     * Empty aliases and any store error report false, which makes callers try to create the pair.
     */
    private static boolean hasAlias(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(str);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }

    @Override // com.vivo.push.crypto.Signer
    public final String sign(String str) {
        String tag = StringDecoder.decode("").intern();
        String signature = null;
        try {
            // Empty input or no private key leaves the result null. The first getPrivateKey call
            // caches the key, so the second call here returns it without touching the store.
            if (!TextUtils.isEmpty(str) && getPrivateKey(this.context) != null) {
                byte[] bytes = str.getBytes(StringDecoder.decode("").intern());
                PrivateKey key = getPrivateKey(this.context);
                Signature instance = Signature.getInstance(StringDecoder.decode("").intern());
                instance.initSign(key);
                instance.update(bytes);
                // NO_WRAP keeps the Base64 text on one line with no newline characters.
                signature = Base64.encodeToString(instance.sign(), Base64.NO_WRAP);
                Logger.d(tag, str.hashCode() + StringDecoder.decode("").intern() + signature);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(tag, StringDecoder.decode("").intern() + e.getMessage());
        }
        return signature;
    }

    /**
     * Takes the public key from the certificate stored with the private key entry and caches it; a
     * missing alias triggers createKeyPair first.
     */
    @Override // com.vivo.push.crypto.Signer
    public final PublicKey getPublicKey2() {
        String alias = StringDecoder.decode("").intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            if (!hasAlias(alias)) {
                createKeyPair(this.context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Works from the arguments alone, not the stored pair; any exception during setup or checking
     * gives false.
     */
    @Override // com.vivo.push.crypto.Signer
    public final boolean verify(byte[] content, PublicKey key, byte[] signature) {
        try {
            Signature instance = Signature.getInstance(StringDecoder.decode("").intern());
            instance.initVerify(key);
            instance.update(content);
            return instance.verify(signature);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }
}
