/*
 * Encrypts UTF-8 text with AES in CBC mode with PKCS5 padding and returns Base64; the constructor
 * builds the cipher once and every encrypt call reuses it.
 */
package com.jalvirex.android.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	private Cipher encryptCipher;

	public AES(String skey) throws Exception {
		// These bytes serve as both key and IV, and the IV must be exactly 16 bytes, so only a
		// 16-byte key gets through init; 32 bytes would throw.
		byte[] keyBytes = skey.getBytes("UTF-8");
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(keyBytes));
	}
	public String encrypt(String content) throws Exception {
		byte[] encrypted = encryptCipher.doFinal(content.getBytes("UTF-8"));
		return android.util.Base64.encodeToString(encrypted, android.util.Base64.DEFAULT);
		
	}
}
