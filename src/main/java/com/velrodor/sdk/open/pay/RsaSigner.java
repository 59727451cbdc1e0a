/*
 * Signs a UTF-8 string with SHA1withRSA using a Base64-encoded PKCS#8 RSA private key and returns
 * the signature in Base64.
 */
package com.velrodor.sdk.open.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA Sign
 *
 *
 */
public class RsaSigner {

    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base64Codec.decode(privateKey) );
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        }
        catch (Exception e) {
            // Any failure, such as a key that does not decode or parse, prints the stack trace and
            // returns null, which callers have to handle.
            e.printStackTrace();
        }
        return null;
    }

}
