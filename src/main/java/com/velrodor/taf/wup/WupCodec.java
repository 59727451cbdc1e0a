package com.velrodor.taf.wup;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher for push payloads (AES-128, ECB, PKCS#5 padding). The key is the given bytes,
 * cut or zero-padded to 16 bytes; both ends of the push connection use the same key.
 */
public final class WupCodec {

    private final SecretKeySpec key;

    public WupCodec(byte[] keyBytes) {
        this.key = new SecretKeySpec(Arrays.copyOf(keyBytes, 16), "AES");
    }

    public byte[] encode(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public byte[] decode(byte[] data, int offset, int length) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data, offset, length);
    }
}
