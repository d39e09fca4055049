package com.nortevio.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Deterministic, reversible password encryption (AES with a fixed key, Base64 text): the same
 * input always gives the same text, so stored passwords can be compared, and decrypt gives it back.
 */
public class EncryptionUtil {

	private static final SecretKeySpec KEY = new SecretKeySpec(
			"NORTEVIO_AES_KEY".getBytes(StandardCharsets.UTF_8), "AES");

	private EncryptionUtil() {
	}

	/**
	 * @return the Base64 cipher text, or null for null
	 */
	public static String encrypt(String plain) {
		if (plain == null) {
			return null;
		}
		return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @return the clear text of a value made by encrypt, or null for null
	 */
	public static String decrypt(String cipherText) {
		if (cipherText == null) {
			return null;
		}
		return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, KEY);
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("EncryptionUtil failed", e);
		}
	}
}
