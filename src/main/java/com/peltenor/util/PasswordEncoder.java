/*
 * Digests the text with MessageDigest and writes each byte as two hex digits.
 */
package com.peltenor.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The password digest the server expects: MD5 of the UTF-8 text, as 32 lower-case hex digits.
 * Passwords are sent and stored only in this form; signing in sends encode(encode(password) +
 * code), with the one-time code the server gave for the account (mark 3032).
 */
public class PasswordEncoder {

	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// High nibble then low, and & 0xf undoes sign extension: byte 0xAB (-85) gives 'a'
				// then 'b', and 0x05 gives "05", keeping the output at 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5, so this is not expected; a null text fails earlier
			// with NullPointerException.
			throw new IllegalStateException(e);
		}
	}
}
