/*
 * Encrypts bytes with DES; GLibMemDataManager uses it for its stored values.
 */
package com.raldador.lib.secure;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class RSAUtils {

	// DES/ECB/PKCS5Padding加密，密钥取key的UTF-8字节(前8字节)
	public static byte[] desCrypto(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec needs at least 8 key bytes and throws otherwise. A new cipher is made on each
		// call, so calls share no state.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher.doFinal(data);
	}
}
