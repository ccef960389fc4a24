/* Stand-in for EgameSnsUtils of the telecom game SNS SDK: encrypt is the MD5 hex of the text's UTF-8 bytes. */
package cn.egame.terminal.snsforgame.utils;

import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EgameSnsUtils {
	public static String encrypt(String text) {
		Log.i("EgameSnsUtils", "encrypt " + text);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
