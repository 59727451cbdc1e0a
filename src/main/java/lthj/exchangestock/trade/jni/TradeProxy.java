package lthj.exchangestock.trade.jni;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Framing and encryption of the trading socket (a Java body for the module's native library).
 *
 * <p>Every frame, in both directions, is a 100-byte header (kind 'K' for key exchange or 'D' for
 * data, the sequence number as four digits, the plain head length as four digits, zero padding),
 * a 10-digit decimal payload length and the payload. The key exchange sends the session-key
 * request text followed by a fresh 16-byte AES session key encrypted with the broker's RSA public
 * key (128-byte modulus, exponent 65537, PKCS#1 v1.5); the server answers "OK" encrypted with the
 * session key. A data payload keeps the request head plain and encrypts the body; a reply payload
 * is encrypted whole. Encryption is AES/CBC/PKCS5Padding with a random 16-byte IV in front.
 */
public class TradeProxy {

    public static final int HEADER_LENGTH = 100;
    public static final int LENGTH_FIELD = 10;
    private static final BigInteger EXPONENT = BigInteger.valueOf(65537);

    private static TradeProxy instance;

    private final SecureRandom random = new SecureRandom();
    private byte[] publicKey;
    private int msgFlag;
    private byte[] sessionKey;
    private boolean verified;

    public static synchronized TradeProxy getInstance() {
        if (instance == null) {
            instance = new TradeProxy();
        }
        return instance;
    }

    /** The broker's RSA modulus (len bytes). */
    public synchronized void setPublicKey(byte[] key, int len, boolean reset) {
        publicKey = Arrays.copyOf(key, len);
        if (reset) {
            sessionKey = null;
            verified = false;
        }
    }

    public synchronized void setImsgfalg(int flag) {
        msgFlag = flag;
    }

    /** Starts a session: a new session key, encrypted with the public key, after the request text. */
    public synchronized byte[] packAndEncryptKey(byte[] buf, int len, int seq) {
        try {
            sessionKey = new byte[16];
            random.nextBytes(sessionKey);
            verified = false;
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(1, publicKey), EXPONENT));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedKey = rsa.doFinal(sessionKey);
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            payload.write(buf, 0, len);
            payload.write(encryptedKey);
            return frame('K', seq, len, payload.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the server's answer to the key exchange decrypts to "OK". */
    public synchronized boolean verifyKeys(byte[] resp, int len) {
        byte[] plain = decrypt(resp, 0, len);
        verified = plain != null && new String(plain, StandardCharsets.ISO_8859_1).startsWith("OK");
        return verified;
    }

    /** A data frame: the first headLen bytes stay plain, the rest is encrypted. */
    public synchronized byte[] packAndEncrypt(byte[] buf, int headLen, int len) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(buf, 0, headLen);
        byte[] body = encrypt(Arrays.copyOfRange(buf, headLen, len));
        payload.write(body, 0, body.length);
        int seq = 0;
        try {
            seq = Integer.parseInt(new String(buf, 12, 4, StandardCharsets.ISO_8859_1));
        } catch (RuntimeException ignored) {
            // 662/671 carry no head; the frame's sequence stays 0
        }
        return frame('D', seq, headLen, payload.toByteArray());
    }

    /** The decrypted reply, or null when it does not decrypt with the session key. */
    public synchronized byte[] unpackAndDecrypt(byte[] body, int len) {
        if (!verified) {
            return null;
        }
        return decrypt(body, 0, len);
    }

    private byte[] encrypt(byte[] plain) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(iv));
            byte[] enc = aes.doFinal(plain);
            byte[] out = Arrays.copyOf(iv, iv.length + enc.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] decrypt(byte[] data, int offset, int len) {
        if (sessionKey == null || len < 32) {
            return null;
        }
        try {
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"),
                    new IvParameterSpec(data, offset, 16));
            return aes.doFinal(data, offset + 16, len - 16);
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] frame(char kind, int seq, int headLen, byte[] payload) {
        byte[] out = new byte[HEADER_LENGTH + LENGTH_FIELD + payload.length];
        String head = kind + String.format("%04d%04d", seq % 10000, headLen) + msgFlag;
        byte[] headBytes = head.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(headBytes, 0, out, 0, headBytes.length);
        byte[] length = String.format("%010d", payload.length).getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(length, 0, out, HEADER_LENGTH, LENGTH_FIELD);
        System.arraycopy(payload, 0, out, HEADER_LENGTH + LENGTH_FIELD, payload.length);
        return out;
    }
}
