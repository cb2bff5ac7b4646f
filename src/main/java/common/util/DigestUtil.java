/*
 * Computes a message digest over a string's default-charset bytes and writes each digest byte as
 * hexadecimal. Any exception is printed, and the initial empty result is returned.
 */
package common.util;

import java.security.MessageDigest;

public class DigestUtil {
	static {
		"".getBytes();
		"".getBytes();
	}

	// 计算摘要并转为十六进制字符串
	public static String digestHex(String input) {
		String digestString = "";
		try {
			StringBuffer buffer = new StringBuffer();
			byte[] inputBytes = input.getBytes();
			MessageDigest digest = MessageDigest.getInstance("");
			digest.update(inputBytes);
			byte[] bt = digest.digest();
			for (int j = 0; j < bt.length; j++) {
				// Adding 256 turns a negative signed byte into its unsigned value 0..255; for
				// example, -1 becomes 255 and prints as ff.
				int n = bt[j];
				if (n < 0)
					n += 256;
				if (n < 16)
					buffer.append("");
				buffer.append(Integer.toHexString(n));
			}
			digestString = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digestString;
	}
}
