/*
 * Hashes text, encoded as UTF-8, with MD5 and returns 32 lowercase hex digits; %032x restores the
 * leading zeros that BigInteger drops.
 */
package cn.solreren.services;

import java.math.BigInteger;
import java.security.MessageDigest;

public class CryptoTools {

	public static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
