// Stand-in for the Getui GTC SDK's GtRASCryptoInterceptor (the SDK is not served): sends the body AES-encrypted, the AES key RSA-encrypted with the public key and a signature made with the private key; decrypts the reply with the same AES key.
package com.getui.gtc.base.http.crypt;

import android.text.TextUtils;
import android.util.Base64;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class GtRASCryptoInterceptor implements Interceptor {
    private static final String AES = "AES/CBC/PKCS5Padding";
    private final String publicKey;
    private final String privateKey;

    public GtRASCryptoInterceptor(String publicKey, String privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null || TextUtils.isEmpty(publicKey)) {
            return chain.proceed(request);
        }
        try {
            SecretKey key = CryptTools.generateKey("AES", 128);
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            byte[] content = CryptTools.encrypt(AES, key, ivSpec, request.body().content());

            PublicKey rsaKey = CryptTools.parsePublicKey("RSA", publicKey);
            byte[] encryptedKey = CryptTools.encrypt("RSA/ECB/PKCS1Padding", rsaKey, key.getEncoded());
            Request.Builder builder = request.newBuilder()
                    .header("GT_C_K", Base64.encodeToString(encryptedKey, Base64.NO_WRAP))
                    .header("GT_C_V", Base64.encodeToString(iv, Base64.NO_WRAP))
                    .body(RequestBody.create(request.body().contentType(), content));
            if (!TextUtils.isEmpty(privateKey)) {
                builder.header("GT_C_S", Base64.encodeToString(sign(content), Base64.NO_WRAP));
            }
            Response response = chain.proceed(builder.build());
            byte[] body = response.getBody();
            if (response.code() != 200 || body == null || body.length == 0) {
                return response;
            }
            return new Response(response.request(), response.code(), response.headers(),
                    CryptTools.decrypt(AES, key, ivSpec, body));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private byte[] sign(byte[] data) throws GeneralSecurityException {
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }
}
