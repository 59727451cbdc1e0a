/*
 * Each cipher holds one AES key made from the caller's key in the constructor. encrypt and decrypt
 * build a fresh Cipher per call. The static methods build a new StringCipher each time, and the
 * Str methods only forward.
 */
package com.velrodor.base.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request values with a key that the caller gives: AES (ECB, PKCS5 padding) under the
 * key's MD5, as Base64 text; decrypts such text back. A value that cannot be decrypted gives "".
 */
public final class StringCipher {
    private final SecretKeySpec keySpec;

    public StringCipher(String key) {
        try {
            // String.valueOf turns a null key into the text "null". The 16-byte MD5 gives a
            // 128-bit AES key, so any key length works.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            keySpec = new SecretKeySpec(digest, "AES");
        } catch (Exception e) {
            // Only thrown if the platform lacks MD5.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text, String key) {
        return new StringCipher(key).encrypt(text);
    }

    public static String decrypt(String text, String key) {
        return new StringCipher(key).decrypt(text);
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // A null text is encrypted as "null". NO_WRAP keeps the output on one line.
            return Base64.encodeToString(cipher.doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String encryptStr(String text) {
        return encrypt(text);
    }

    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // Base64.DEFAULT also decodes NO_WRAP output. A wrong key usually fails at the padding
            // check and lands in the catch.
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public String decryptStr(String text) {
        return decrypt(text);
    }
}
