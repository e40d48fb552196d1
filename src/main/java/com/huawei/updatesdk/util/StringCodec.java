/*
 * Offers string helpers for URL encoding, hex digests, hex-to-byte parsing and a marker check.
 * digestString turns text into bytes under a named charset and passes them to hexDigest, which
 * hashes them with a MessageDigest and formats each byte of the result; lowerCaseDigest lowercases
 * that output. Failures are logged and returned as null rather than thrown.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * @brief Encryption tool class
 */
public abstract class StringCodec {

	/**
	 * Transcoding
	 * <p>
	 * 
	 * @param str
	 *            original string
	 * @return null indicates that the transcoding has failed
	 */
	public static String urlEncode(String str) {
		if (str == null) {
			return null;
		}

		try {
			// The three replace passes run in order after encoding, so each later pass works on
			// the output of the earlier ones.
			return URLEncoder.encode(str, StringDecoder.decode("").intern())
					.replace(StringDecoder.decode("").intern(), StringDecoder.decode("").intern())
					.replace(StringDecoder.decode("").intern(), StringDecoder.decode("").intern()).replace(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
		} catch (UnsupportedEncodingException e) {
			Logger2.logException(StringDecoder.decode("").intern(),
					StringDecoder.decode("").intern(), e);
		}

		return null;
	}

	/**
	 * @param buffer
	 *            HEX binary buffer
	 * @return null or hex string
	 */
	public static String hexDigest(byte[] buffer) {
		String tag = StringDecoder.decode("").intern();

		String digestString = null;
		try {
			// The algorithm name is resolved at runtime; if the platform lacks it, the catch below
			// logs and the method returns null.
			MessageDigest digester = MessageDigest.getInstance(StringDecoder.decode("").intern());
			digester.update(buffer);

			StringBuilder hexSb = new StringBuilder(256);

			for (byte b : digester.digest()) {
				// Each digest byte is formatted separately and appended, so the output length
				// depends on the format string and the digest size.
				hexSb.append(String.format(Locale.ENGLISH, StringDecoder.decode("").intern(), b));
			}

			digestString = hexSb.toString();
		} catch (NoSuchAlgorithmException ex) {
			String formatString = StringDecoder.decode("").intern();
			Logger2.logError(tag, formatString);
		} catch (IllegalFormatException ex) {
			String formatString = StringDecoder.decode("").intern();
			Logger2.logError(tag, formatString);
		} catch (Exception e) {
			String formatString = StringDecoder.decode("").intern();
			Logger2.logError(tag, formatString);
		}

		return digestString;
	}

	/**
	 * @param content
	 * @return lower-case digest, or null
	 */
	public static String lowerCaseDigest(String content) {
		String digestString = digestString(content);
		if (digestString == null)
			return null;

		// Lowercasing uses the device's default locale, not Locale.ENGLISH.
		return digestString.toLowerCase(Locale.getDefault());
	}

	/**
	 * @param hexStr
	 * @return byte[]
	 */
	public static byte[] hexToBytes(String hexStr) {
		char[] chars = hexStr.toCharArray();
		int len = chars.length;
		// An odd-length input drops its last character; for example "ABC" yields one byte, from
		// "AB".
		byte[] bys = new byte[len / 2];
		for (int i = 0; i < len / 2; i++) {
			int pos = i * 2;
			int val1 = Character.digit(chars[pos], 16);
			int val2 = Character.digit(chars[pos + 1], 16);
			// Pairs above 127 are shifted into the signed byte range: "FF" gives 255, minus 256 is
			// -1, while "7F" stays 127.
			if ((val1 << 4 | val2) > 127)
				bys[i] = Byte.valueOf(String.valueOf((val1 << 4 | val2) - 256));
			else
				bys[i] = Byte.valueOf(String.valueOf(val1 << 4 | val2));
		}
		return bys;
	}

	/**
	 * @param str
	 *            string
	 * @return whether the trimmed string starts and ends with the expected markers
     */
	public static boolean isWrapped(String str) {
		// A null string returns false; the string is trimmed before each of the two checks.
		return (str != null) && str.trim().startsWith(StringDecoder.decode("").intern())
				&& str.trim().endsWith(StringDecoder.decode("").intern());
	}

	/**
	 * @param content
	 *            string to be calculated
	 * @return The calculated string
	 */
	public static String digestString(String content) {
		// Null or empty content returns null without hashing.
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		String digestString = null;
		try {
			byte[] buffer = content.getBytes(StringDecoder.decode("").intern());
			digestString = hexDigest(buffer);
		} catch (UnsupportedEncodingException ex) {
			Logger2.logError(StringDecoder.decode("").intern(),
					StringDecoder.decode("").intern());
		}

		return digestString;
	}
}
