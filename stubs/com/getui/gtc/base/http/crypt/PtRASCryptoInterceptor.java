// Stand-in for the Getui GTC SDK's PtRASCryptoInterceptor (the SDK is not served): the same RSA/AES wrapping as GtRASCryptoInterceptor.
package com.getui.gtc.base.http.crypt;

public class PtRASCryptoInterceptor extends GtRASCryptoInterceptor {

    public PtRASCryptoInterceptor(String publicKey, String privateKey) {
        super(publicKey, privateKey);
    }
}
