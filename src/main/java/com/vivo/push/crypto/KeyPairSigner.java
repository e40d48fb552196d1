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
    private static KeyStore keyStore = null;
    private static PrivateKey privateKey = null;
    private static PublicKey publicKey = null;
    private static X500Principal subject = null;
    private Context context;

    public KeyPairSigner(Context context2) {
        this.context = context2;
        try {
            initKeyStore();
            createKeyPair(context2);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private static void createKeyPair(Context context2) {
        String decode = StringDecoder.decode("").intern();
        String decode2 = StringDecoder.decode("").intern();
        try {
            if (context2 == null) {
                Logger.d(decode2, "");
            } else if (!hasAlias(decode)) {
                Calendar instance = Calendar.getInstance();
                Calendar instance2 = Calendar.getInstance();
                instance2.add(Calendar.YEAR, 999);
                KeyPairGeneratorSpec build = new KeyPairGeneratorSpec.Builder(context2.getApplicationContext()).setAlias(decode).setSubject(subject).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(instance.getTime()).setEndDate(instance2.getTime()).build();
                KeyPairGenerator instance3 = KeyPairGenerator.getInstance(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                instance3.initialize(build);
                instance3.generateKeyPair();
            } else {
                Logger.d(decode2, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(decode2, StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    private static PrivateKey getPrivateKey2(Context context2) {
        String decode = StringDecoder.decode("").intern();
        String decode2 = StringDecoder.decode("").intern();
        try {
            if (privateKey != null) {
                return privateKey;
            }
            if (context2 == null) {
                Logger.d(decode2, StringDecoder.decode("").intern());
                return null;
            }
            if (!hasAlias(decode)) {
                createKeyPair(context2);
            }
            KeyStore.Entry entry = keyStore.getEntry(decode, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                return privateKey;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(decode2, StringDecoder.decode("").intern() + e.getMessage());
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
        String decode = StringDecoder.decode("").intern();
        String str2 = null;
        try {
            if (!TextUtils.isEmpty(str) && getPrivateKey2(this.context) != null) {
                byte[] bytes = str.getBytes(StringDecoder.decode("").intern());
                PrivateKey privateKey2 = getPrivateKey2(this.context);
                Signature instance = Signature.getInstance(StringDecoder.decode("").intern());
                instance.initSign(privateKey2);
                instance.update(bytes);
                str2 = Base64.encodeToString(instance.sign(), 2);
                Logger.d(decode, str.hashCode() + StringDecoder.decode("").intern() + str2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(decode, StringDecoder.decode("").intern() + e.getMessage());
        }
        return str2;
    }

    @Override // com.vivo.push.crypto.Signer
    public final PublicKey getPublicKey2() {
        String decode = StringDecoder.decode("").intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            if (!hasAlias(decode)) {
                createKeyPair(this.context);
            }
            KeyStore.Entry entry = keyStore.getEntry(decode, null);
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

    @Override // com.vivo.push.crypto.Signer
    public final boolean verify(byte[] bArr, PublicKey publicKey2, byte[] bArr2) {
        try {
            Signature instance = Signature.getInstance(StringDecoder.decode("").intern());
            instance.initVerify(publicKey2);
            instance.update(bArr);
            return instance.verify(bArr2);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }
}
