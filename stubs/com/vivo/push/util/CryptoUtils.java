// Stand-in for the vivo push SDK's CryptoUtils (the SDK is not served): verifies an RSA signature.
package com.vivo.push.util;

import java.security.PublicKey;
import java.security.Signature;

public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static boolean verify(byte[] content, PublicKey publicKey, byte[] signature) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(publicKey);
        verifier.update(content);
        return verifier.verify(signature);
    }
}
