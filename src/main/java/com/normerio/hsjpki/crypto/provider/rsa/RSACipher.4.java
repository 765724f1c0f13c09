package com.normerio.hsjpki.crypto.provider.rsa;

public class RSACipher extends BaseCipher {

	// Builds a block of modulus length minus one: 0x01, 0xFF filler, 0x00, then the data.
	// The block is transformed, also fed to the output digest, and the transformed block is returned.
	private byte[] padBlock(byte [] data) throws InvalidKeyLengthException {
		byte [] out = null;
		byte [] w = data;
		// Forty-one bytes is the 328-bit modulus floor that the message states.
		if(modulusByteLength()<41) {
			throw new InvalidKeyLengthException("모듈러스(modulus)는 적어도 328 비트 이상이어야 합니다.(MODULUS ERROR)");
		}
		int k = modulusByteLength();
		int size = data.length;
		byte zero = 0;
		byte one  = 1;
		out = new byte[k-1];
		out[0] = one;
		int end = out.length - size;
		// With k=128 and 20 data bytes, end is 107: 0xFF fills 1-105, zero at 106, data from 107.
		for(int i=1; i!=end-1; i++) {
			out[i] = (byte)0xFF;
		}
		out[end-1] = zero;
		System.arraycopy(w, 0, out, end, size);
		byte [] crypt = transform(out);
		output.update(out);
		return crypt;
	}

}
