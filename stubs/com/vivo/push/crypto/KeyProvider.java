// Stand-in for the vivo push SDK's KeyProvider (the SDK is not served): a holder of the client's keystore key.
package com.vivo.push.crypto;

import javax.crypto.SecretKey;

public interface KeyProvider {
    // the key, created in the keystore when missing; null when the keystore cannot give one
    SecretKey getOrCreateKey();
}
