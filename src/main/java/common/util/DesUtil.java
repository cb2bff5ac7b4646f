/*
 * Encrypts a string in three steps: it Base64-encodes the UTF-8 bytes, encrypts that text with
 * DES/CBC under a fixed key and IV, and Base64-encodes the ciphertext.
 */
package common.util;

import android.util.Base64;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {
    // 加密
    public static String encrypt(String message) {
		try {
			message = Base64.encodeToString(
					message.getBytes("UTF-8"), Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			DESKeySpec desKeySpec = new DESKeySpec("naixi-01".getBytes("UTF-8"));
	        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	        Key key = keyFactory.generateSecret(desKeySpec);
	        AlgorithmParameterSpec params = new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
	        cipher.init(Cipher.ENCRYPT_MODE, key, params);
			byte desEncryption[] = cipher.doFinal(message.getBytes("UTF-8"));
			// With Base64.DEFAULT the output is wrapped into lines and ends with a newline.
			return Base64.encodeToString(desEncryption, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a NullPointerException for a null message, prints the stack
			// trace and returns null instead of throwing.
			return null;
		}
    }
}
