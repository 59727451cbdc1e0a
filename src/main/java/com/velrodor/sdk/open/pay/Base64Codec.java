/*
 * Standard Base64 encoder and decoder over byte arrays, using A–Z, a–z, 0–9, + and / with '='
 * padding; RsaSigner uses it for keys and signatures. A static block fills ENCODE_TABLE with the
 * 64 symbols and DECODE_TABLE with each symbol's 6-bit value, marking every other ASCII entry -1.
 * encode packs each 3 bytes into 4 symbols and pads a trailing 1 or 2 bytes. decode strips
 * whitespace and requires a multiple of 4 characters. It then decodes every full quadruple and
 * handles the last one separately, because only the last may carry padding.
 */
package com.velrodor.sdk.open.pay;

/**
 * Base64 Codec
 *
 *
 */
public final class Base64Codec {

    /**
     * Base64解码表长度
     */
    private static final int BASELENGTH = 128;

    /**
     * Base64补码字符
     */
    private static char PAD_CHAR = '=';

    /**
     * Base64解码表
     */
    private static byte[] DECODE_TABLE = new byte[BASELENGTH];

    /**
     * Base64编码表
     */
    private static char[] ENCODE_TABLE = new char[64];

    static {
        // 初始化Base64解码表
        for (int i = 0; i < BASELENGTH; i++) {
            // -1 marks characters that are not Base64 symbols, including '=' and whitespace.
            DECODE_TABLE[i] = -1;
        }

        // 大写字母映射值
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        // 小写字母映射值
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        // 数字字符映射值
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        // "+"号映射值
        DECODE_TABLE['+'] = 62;

        // "/"号映射值
        DECODE_TABLE['/'] = 63;

        // 初始化Base64编码表
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 0, j = 26; i + j <= 51; i++) {
            ENCODE_TABLE[i + j] = (char) ('a' + i);
        }

        for (int i = 0, j = 52; i + j <= 61; i++) {
            ENCODE_TABLE[i + j] = (char) ('0' + i);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 是否补码字符
     *
     * @param octect 字符值
     * @return true or false
     */
    private static boolean isPadChar(char octect) {
        return octect == PAD_CHAR;
    }

    /**
     * 是否有效的Base64字符
     *
     * @param octect 字符值
     * @return true or false
     */
    private static boolean isValidBase64Char(char octect) {
        // The range check comes first, so a char of 128 or more never indexes past the table.
        return octect < BASELENGTH && DECODE_TABLE[octect] != -1;
    }

    /**
     * Base64编码
     *
     * @param binaryData 二进制字节数组
     * @return Base64编码的字符串
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null)
            return null;
        // Work is counted in bits: a full group is 24 bits (3 bytes), and the remainder is 0, 8 or
        // 16.
        final int TOTAL_BIT = 8 * binaryData.length;
        int bitsLeft = TOTAL_BIT;

        if (bitsLeft == 0)
            return "";

        char[] encoded = null;
        int b1, b2, b3;
        int i = 0, stp = 0, rest = 0;

        bitsLeft %= 24;

        // Output length rounds up to whole 4-char groups. For example, 4 input bytes are 32 bits,
        // which is one full group plus 8 bits left over, so the output has 8 chars.
        encoded = new char[(bitsLeft != 0) ? 4 * (TOTAL_BIT / 24 + 1) : 4 * (TOTAL_BIT / 24)];

        while (i < TOTAL_BIT / 24) {
            b1 = binaryData[stp++];
            b2 = binaryData[stp++];
            b3 = binaryData[stp++];

            byte l = (byte) (b2 & 0x0f);
            byte k = (byte) (b1 & 0x03);

            // b1 is a signed byte widened to int, so for negative values the arithmetic shift
            // fills the high bits, and XOR with 0xc0 clears them after the cast. For example, 0xFF
            // gives -1>>2 = -1, and after ^0xc0 and the byte cast the result is 63. v2 and v3 do
            // the same for the 4- and 6-bit shifts.
            byte v1 = (byte) ((b1 & -128) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xc0);
            byte v2 = (byte) ((b2 & -128) == 0 ? b2 >> 4 : b2 >> 4 ^ 0xf0);
            byte v3 = (byte) ((b3 & -128) == 0 ? b3 >> 6 : b3 >> 6 ^ 0xfc);

            // Worked example: "Man" (77, 97, 110) gives v1=19, v2|(k<<4)=6|16=22, (l<<2)|v3=4|1=5
            // and 110&0x3f=46, which encodes as "TWFu".
            encoded[rest++] = ENCODE_TABLE[v1];
            encoded[rest++] = ENCODE_TABLE[v2 | (k << 4)];
            encoded[rest++] = ENCODE_TABLE[(l << 2) | v3];
            encoded[rest++] = ENCODE_TABLE[b3 & 0x3f];

            i++;
        }

        // One leftover byte yields two symbols plus "==". For example, 'M' (77) gives 19 and
        // (77&3)<<4=16, which encodes as "TQ==".
        if (bitsLeft == 8) {
            b1 = (int) binaryData[stp];
            byte k = (byte) (b1 & 0x03);
            byte v1 = (byte) ((b1 & -0x80) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xc0);
            encoded[rest++] = ENCODE_TABLE[v1];
            encoded[rest++] = ENCODE_TABLE[k << 4];

            encoded[rest++] = PAD_CHAR;
            encoded[rest++] = PAD_CHAR;
        } else if (bitsLeft == 16) {
            b1 = (int) binaryData[stp++];
            b2 = (int) binaryData[stp];
            byte l = (byte) (b2 & 0x0f);
            byte k = (byte) (b1 & 0x03);

            byte v1 = (byte) ((b1 & -0x80) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xc0);
            byte v2 = (byte) ((b2 & -0x80) == 0 ? b2 >> 4 : b2 >> 4 ^ 0xf0);

            encoded[rest++] = ENCODE_TABLE[v1];
            encoded[rest++] = ENCODE_TABLE[v2 | (k << 4)];
            encoded[rest++] = ENCODE_TABLE[l << 2];
            encoded[rest++] = PAD_CHAR;
        }

        return new String(encoded);
    }

    /**
     * Base64解码
     *
     * @param encoded Base64数字组成的字符串
     * @return 源二进制字节数组
     */
    public static byte[] decode(String encoded) {
        if (encoded == null)
            return null;

        // Whitespace removal compacts this copy in place, so only its first len characters are
        // meaningful afterwards.
        char[] base64Data = encoded.toCharArray();
        // 删除多余的空白字符
        int len = stripWhitespace(base64Data);

        if (len % 4 != 0) {
            // 长度应该是4的倍数
            return null;
        }


        final int numberQuadruple = (len / 4);
        final int decodedDataLength = numberQuadruple * 3;

        // Empty or whitespace-only input decodes to an empty array.
        if (decodedDataLength == 0) {
            return new byte[0];
        }

        byte[] decodedData = new byte[decodedDataLength];

        char c1, c2, c3, c4;
        byte b1, b2, b3, b4;
        // 当前第几个四位字节
        int i = 0;
        // 当前解码的位置
        int encodedIndex = 0;
        // 当前Base64字符数组的位置
        int dataIndex;
        // The loop decodes every quadruple except the last, which may hold padding and is handled
        // below.
        final int lastQuadruple = numberQuadruple - 1;

        for (int k = 0; k < lastQuadruple; k++) {
            dataIndex = i * 4;
            encodedIndex = k * 3;

            c1 = base64Data[dataIndex++];
            c2 = base64Data[dataIndex++];
            c3 = base64Data[dataIndex++];
            c4 = base64Data[dataIndex++];

            // 校验字符合法性
            if (!isValidBase64Char(c1) || !isValidBase64Char(c2) || !isValidBase64Char(c3) || !isValidBase64Char(c4)) {
                // An '=' or any other non-symbol in a non-final quadruple rejects the whole input.
                return null;
            }

            b1 = DECODE_TABLE[c1];
            b2 = DECODE_TABLE[c2];
            b3 = DECODE_TABLE[c3];
            b4 = DECODE_TABLE[c4];

            // The four 6-bit values fill 24 bits. Byte 1 is b1 plus the top 2 bits of b2, byte 2
            // is the low 4 bits of b2 plus the top 4 of b3, and byte 3 is the low 2 bits of b3
            // plus b4.
            decodedData[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) ((b3 << 6) | b4);

            i++;
        }

        dataIndex = i * 4;
        encodedIndex = lastQuadruple * 3;
        c1 = base64Data[dataIndex++];
        c2 = base64Data[dataIndex++];

        // Padding is never allowed in the first two positions of the last quadruple.
        if (!isValidBase64Char(c1) || !isValidBase64Char(c2)) {
            return null;
        }

        b1 = DECODE_TABLE[c1];
        b2 = DECODE_TABLE[c2];
        c3 = base64Data[dataIndex++];
        c4 = base64Data[dataIndex++];

        if (!isValidBase64Char(c3) || !isValidBase64Char(c4)) {
            if (isPadChar(c3) && isPadChar(c4)) {
                // With "==", the unused low 4 bits of b2 must be zero. "TQ==" passes (16&0xf=0)
                // and decodes to 76|1=77, while "TR==" is rejected (17&0xf=1).
                if ((b2 & 0xf) != 0) {
                    return null;
                }
                // The result is trimmed to i*3 full bytes plus the one padded byte, and
                // encodedIndex already equals i*3 here.
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);
                return tmp;
            }

            if (!isPadChar(c3) && isPadChar(c4)) {
                b3 = DECODE_TABLE[c3];
                // With a single '=', the low 2 bits of b3 must be zero, mirroring the check above.
                if ((b3 & 3) != 0) {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return tmp;
            }
            // Any other mix, such as '=' followed by a symbol, is invalid.
            return null;
        } else {
            b3 = DECODE_TABLE[c3];
            b4 = DECODE_TABLE[c4];
            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        return decodedData;
    }

    /**
     * 去掉空白字符
     *
     * @param data 源字符数组
     * @return 实际长度值
     */
    private static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int size = data.length;
        int len = 0;

        for (int i = 0; i < size; i++) {
            if (!isWhitespace(data[i])) {
                // Non-whitespace chars are shifted left over the removed ones, and the tail beyond
                // len is left as it was.
                data[len++] = data[i];
            }
        }
        return len;
    }

    /**
     * 是否空格
     *
     * @param ch 字符值
     * @return true or false
     */
    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }
}
