package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.BaseCipher;

/**
 * Fields without an access modifier are visible only within this package.
 */
public abstract class BlockCipher extends BaseCipher {
	private RawCipher 						rawCipher;
	
	int 									keySize;
	int 									blockSize;
	
	Padding 								padding;
	private int 							mode;
	byte[] 									iv;
	
}
