package com.velrodor.base.crypto;

/**
 * The user service's request cipher: {@link StringCipher} under the client's default key.
 */
public final class DefaultEncryptor {
    private static final String DEFAULT_KEY = "YOUR_DEFAULT_KEY";

    private DefaultEncryptor() {
    }

    public static String encrypt(String text) {
        return StringCipher.encrypt(text, DEFAULT_KEY);
    }

    public static String decrypt(String text) {
        return StringCipher.decrypt(text, DEFAULT_KEY);
    }
}
