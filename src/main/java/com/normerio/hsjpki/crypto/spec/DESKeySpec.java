package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.InvalidKeyException;

/**
 * 此类指定 DES 密钥 
 *
 */
public class DESKeySpec implements KeySpec {

	/** DES 密钥的固定大小（以字节为单位） */
	public static final int DES_KEY_LENGTH = 8;

	private final byte[] key = new byte[8];

	/**
	 * 使用 key 从偏移量开始的 8 个字节创建 DESKeySpec 对象.
	 * 
	 * key 默认偏移量为 0.
	 * 
	 * @param key DES 密钥的字节数组
	 * @throws InvalidKeyException 表示无效键
	 */
	public DESKeySpec(byte[] key) throws InvalidKeyException {
		this(key, 0);
	}

	/**
	 * 使用 key 从偏移量开始的 8 个字节创建 DESKeySpec 对象.
	 * 
	 * @param key DES 密钥的字节数组.
	 * @param offset 密钥开始位置的偏移量.
	 * @throws InvalidKeyException 表示无效键.
	 */

	public DESKeySpec(byte[] key, int offset) throws InvalidKeyException {
		try {
			// Exactly 8 bytes are copied and any further bytes are ignored. A short array or bad
			// offset becomes InvalidKeyException.
			System.arraycopy(key, offset, this.key, 0, DES_KEY_LENGTH);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new InvalidKeyException(e.getMessage());
		}
	}

	/** 掩码 */
	private static byte[] PARITY_MASKS = { 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, (byte) 0x80 };

	/**
	 * 进行奇校验，是则返回true
	 * 
	 * @param key DES 密钥的字节数组
	 * @param offset key 开始位置的偏移量
	 * @return 检验结果boolean
	 * @throws InvalidKeyException 表示无效键
	 */
	public static boolean isOddParity(byte[] key, int offset) throws InvalidKeyException {

		int bits = 0, parity;
		try {
			for (int i = 0; i < DES_KEY_LENGTH; i++) {
				bits = 0;
				for (int j = 0; j < PARITY_MASKS.length; j++) {
					// The masks skip bit 0, so this counts only the seven high bits; bit 0 is the
					// parity bit.
					if ((key[i + offset] & PARITY_MASKS[j]) == PARITY_MASKS[j]) {
						bits += 1;
					}
				}
				// Bit 0 must make the byte's total set bits odd. For example, 0x01 passes, while
				// 0x03 has two set bits and fails.
				parity = bits & 1;
				if (parity > 0) {
					if ((key[i + offset] & 0x01) > 0) {
						return false;
					}
				} else {
					if ((key[i + offset] & 0x01) == 0) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			throw new InvalidKeyException(e.toString());
		}
		return true;
	}

	/**
	 * 检查弱密钥.若密钥（忽略校验位）为四个 DES 弱密钥之一，返回true.
	 * 
	 * @param key DES 密钥的字节数组.
	 * @param offset key开始位置的偏移量.
	 * @return 校验结果boolean.
	 * @throws InvalidKeyException 表示无效键.
	 */
	public static boolean isWeakKey(byte[] key, int offset) throws InvalidKeyException {
		try {
			// Masking with 0xFE drops the parity bit. So 0x01 0x01 gives 0x0000 and 0xFE 0xFE
			// gives 0xFEFE.
			int s1 = ((key[offset] & 0xFE) << 8) | (key[offset + 1] & 0xFE);
			int s2 = ((key[offset + 2] & 0xFE) << 8) | (key[offset + 3] & 0xFE);
			int s3 = ((key[offset + 4] & 0xFE) << 8) | (key[offset + 5] & 0xFE);
			int s4 = (((key[offset + 6] & 0xFE) << 8) | (key[offset + 7] & 0xFE));
			if (s1 == s2 && s3 == s4 && ((s1 == 0x0000 && s3 == 0x0000) || (s1 == 0xFEFE && s3 == 0xFEFE)
					|| (s1 == 0xE0E0 && s3 == 0xF0F0) || (s1 == 0x1E1E && s3 == 0x0E0E))) {
					return true;
			}
		} catch (Exception e) {
			throw new InvalidKeyException(e.toString());
		}
		return false;
	}

	public byte[] getKey() {
		// This returns the internal array itself, so writes through it change this spec.
		return this.key;
	}
	
	
}
