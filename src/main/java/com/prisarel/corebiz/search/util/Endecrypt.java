/*
 * Decrypts Base64 text with Triple DES in ECB mode with PKCS5 padding and returns UTF-8 plaintext,
 * or logs the message of any failure and returns null.
 */
package com.prisarel.corebiz.search.util;

import com.prisarel.corebiz.search.log.CoreBizLogger;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 解密
 */
public class Endecrypt {
	/**
	 * @param code Base64 编码的密文
	 * @param key 密钥，UTF-8 字节补零或截取至24字节
	 * @return 明文；解密失败时返回 null
	 */
	public String get3DESDecrypt(String code, String key) {
		try {
			// Arrays.copyOf pads a short key with zero bytes or cuts a long one to the 24 bytes
			// DESedeKeySpec needs; for example, a 10-byte key gains 14 zero bytes.
			byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 24);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)));
			return new String(cipher.doFinal(Base64.getDecoder().decode(code)), "UTF-8");
		} catch (Exception e) {
			CoreBizLogger.LogError(e.getMessage());
			return null;
		}
	}
}
