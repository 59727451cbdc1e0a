/*
 * Implements the RC4 stream cipher: initKey builds a 256-byte permutation from the key, and crypt
 * XORs the message with the keystream, so the same step encrypts and decrypts. encryptToHex writes
 * two hex characters per byte, and decrypt parses that hex back before crypt. The table is rebuilt
 * on each call, and both sides must use the same default charset.
 */
package lthj.exchangestock.trade.utils;

public class Rc4Cipher {
    public static String decrypt(String in, String key) {
        if (in != null && key != null) {
            byte[] bytes = hexToBytes(in);
            byte[] msg = crypt(bytes, key);
            return new String(msg);
        }
        return null;
    }

    public static byte[] encrypt(String in, String key) {
        if (in != null && key != null) {
            byte[] msg = in.getBytes();
            return crypt(msg, key);
        }
        return null;
    }

    public static String encryptToHex(String in, String key) {
        if (in != null && key != null) {
            byte[] bytes = encrypt(in, key);
            // A byte of -1 becomes char 0xFFFF here, and toHexString masks it back to "ff".
            String string = bytesToString(bytes);
            string = toHexString(string);
            return string;
        }
        return null;
    }

    private static String bytesToString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer(bytes.length);
        for (int index = 0; index < bytes.length; ++index) {
            buffer.append((char) bytes[index]);
        }
        return buffer.toString();
    }

    private static byte[] initKey(String key) {
        byte[] keys = key.getBytes();
        byte[] bytes = new byte[256];
        for (int index = 0; index < 256; ++index) {
            bytes[index] = (byte) index;
        }
        if (keys != null && keys.length != 0) {
            for (int index1 = 0, index2 = 0, keyIndex = 0, length = keys.length; index1 < 256; ++index1, keyIndex = (keyIndex + 1) % length) {
                // Addition binds tighter than &, so the sum of key byte, table byte and index2 is
                // taken modulo 256.
                index2 = (keys[keyIndex] & 0xFF) + (bytes[index1] & 0xFF) + index2 & 0xFF;
                byte b = bytes[index1];
                bytes[index1] = bytes[index2];
                bytes[index2] = b;
            }
            return bytes;
        }
        // An empty key yields null instead of a table.
        return null;
    }

    private static String toHexString(String value) {
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < value.length(); ++index) {
            String string = Integer.toHexString(value.charAt(index) & 0xff);
            if (string.length() == 1) {
                // Padding makes 10 become "0a", so every byte takes exactly two characters.
                string = "0" + string;
            }
            buffer.append(string);
        }
        return buffer.toString();
    }

    private static byte[] hexToBytes(String in) {
        // Each pair of characters forms one byte; an odd trailing character is ignored.
        byte[] ret = new byte[in.length() / 2];
        byte[] tmp = in.getBytes();
        for (int i = 0; i < ret.length; ++i) {
            ret[i] = hexPairToByte(tmp[2 * i], tmp[2 * i + 1]);
        }
        return ret;
    }

    private static byte hexPairToByte(byte b1, byte b2) {
        // 'a' then 'f' gives 10 shifted left four places XOR 15, that is 175, stored as the byte
        // -81.
        return (byte) ((char) ((char) Byte.decode("0x" + new String(new byte[]{b1})).byteValue() << 4) ^ (char) Byte.decode("0x" + new String(new byte[]{b2})).byteValue());
    }

    private static byte[] crypt(byte[] msg, String key) {
        byte[] bytes = initKey(key);
        byte[] ret = new byte[msg.length];
        int index1 = 0, index2 = 0, index3 = 0, index4 = 0;
        for (int i = 0; i < msg.length; i++) {
            index3 = (index3 + 1) & 0xFF;
            index4 = ((bytes[index3] & 0xFF) + index4) & 0xFF;
            byte b = bytes[index3];
            bytes[index3] = bytes[index4];
            bytes[index4] = b;
            index1 = ((bytes[index3] & 0xFF) + (bytes[index4] & 0xFF)) & 0xFF;
            // The keystream byte is sign-extended, but the cast below keeps only the low eight
            // bits of the XOR.
            index2 = bytes[index1];
            ret[i] = (byte) (index2 ^ msg[i]);
        }
        return ret;
    }
}
