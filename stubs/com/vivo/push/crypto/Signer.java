// Stand-in for the vivo push SDK's Signer (the SDK is not served): signs with the client key pair and verifies signatures.
package com.vivo.push.crypto;

import java.security.PublicKey;

public interface Signer {
    String sign(String content);

    PublicKey getPublicKey2();

    boolean verify(byte[] content, PublicKey publicKey, byte[] signature);

    // the short names the SDK's sender uses
    default String a(String content) {
        return sign(content);
    }

    default PublicKey a() {
        return getPublicKey2();
    }
}
