/*
 * A growable byte buffer that copies bytes in from arrays, strings and other instances, and
 * converts its bytes to and from hex text, Base64 and chars. Every setter copies its input into a
 * fresh array. Every append builds a new array of the combined length. Its content is either null
 * or an array. An empty input usually leaves the array null rather than empty, and getLength
 * reports 0 in both cases.
 */
package com.normerio.hsjpki.common.util;

public final class ByteArray {
	private byte[] buffer;
	private int count;

	public ByteArray() {
		buffer = null;
		count = 0;
		buffer = new byte[0];
	}

	/**
	 * An empty source leaves buffer null, unlike the no-argument constructor, which gives an empty
	 * array.
	 */
	public ByteArray(ByteArray bytearray) {
		buffer = null;
		count = 0;
		if (bytearray.getLength() == 0) {
			return;
		}
		buffer = new byte[bytearray.getLength()];
		System.arraycopy(bytearray.getBuffer(), 0, buffer, 0, bytearray.getLength());
	}

	public ByteArray(byte abyte0[]) {
		buffer = null;
		count = 0;
		if (abyte0 == null) {
			return;
		} else {
			buffer = new byte[abyte0.length];
			System.arraycopy(abyte0, 0, buffer, 0, abyte0.length);
			return;
		}
	}

	/**
	 * Each char keeps only its low 8 bits, so characters above 255 lose their high byte.
	 */
	public ByteArray(char ac[]) {
		buffer = null;
		count = 0;
		if (ac == null) {
			return;
		}
		buffer = new byte[ac.length];
		for (int i = 0; i < ac.length; i++) {
			buffer[i] = (byte)ac[i];
		}

	}

	/**
	 * Encodes with the platform default charset, and str must be non-null.
	 */
	public ByteArray(String str) {
		buffer = null;
		count = 0;
		setBuffer(str.getBytes());
	}

	/**
	 * Both arrays must be non-null. Equal length is checked first, so arrays of different lengths
	 * never reach the loop.
	 */
	public static boolean compareBytes(byte abyte0[], byte abyte1[]) {
		if (abyte0.length == abyte1.length) {
			for (int i = 0; i < abyte0.length; i++) {
				if (abyte0[i] != abyte1[i]) {
					return false;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	public void add(ByteArray bytearray) {
		if (bytearray.getLength() <= 0) {
			return;
		} else {
			add(bytearray.getBuffer());
			return;
		}
	}

	public void add(String str) {
		if (str.length() <= 0) {
			return;
		} else {
			add(str.getBytes());
			return;
		}
	}

	/**
	 * Allocates a new array of the old length plus the added length and copies both into it, so n
	 * appends copy the existing bytes n times. A null buffer counts as empty.
	 */
	public void add(byte abyte0[]) {
		if (abyte0.length <= 0) {
			return;
		}
		byte abyte1[] = buffer != null ? buffer : new byte[0];
		byte abyte2[] = new byte[abyte1.length + abyte0.length];
		System.arraycopy(abyte1, 0, abyte2, 0, abyte1.length);
		System.arraycopy(abyte0, 0, abyte2, abyte1.length, abyte0.length);
		if (buffer != null) {
			buffer = null;
		}
		buffer = abyte2;
	}

	/**
	 * Converts through a temporary ByteArray, so each char is cut to its low byte before
	 * appending.
	 */
	public void add(char ac[]) {
		if (ac.length <= 0) {
			return;
		} else {
			add(new ByteArray(ac));
			return;
		}
	}

	/**
	 * Emits two hex digits per byte, high nibble first, so the output is twice as long. For byte
	 * 0x3C, the high lookup uses index 0x30 and the low lookup uses index 12.
	 */
	public ByteArray bin2str() {
		count = 0;
		ByteArray bytearray = new ByteArray();
		byte abyte0[] = null;
		byte abyte1[] = null;
		int i = getLength();
		if (i == 0) {
			return bytearray;
		}
		byte abyte3[] = new byte[i + i];
		byte abyte4[] = buffer;
		// abyte0 maps the low nibble, abyte1 the high nibble, to a hex digit
		abyte0 = new byte[512];
		abyte1 = new byte[512];
		for (int j = 0; j < 512; j++) {
			abyte0[j] = 48;
			abyte1[j] = 48;
		}

		abyte0[0] = 48;
		abyte0[1] = 49;
		abyte0[2] = 50;
		abyte0[3] = 51;
		abyte0[4] = 52;
		abyte0[5] = 53;
		abyte0[6] = 54;
		abyte0[7] = 55;
		abyte0[8] = 56;
		abyte0[9] = 57;
		abyte0[10] = 97;
		abyte0[11] = 98;
		abyte0[12] = 99;
		abyte0[13] = 100;
		abyte0[14] = 101;
		abyte0[15] = 102;
		abyte1[16] = 49;
		abyte1[32] = 50;
		abyte1[48] = 51;
		abyte1[64] = 52;
		abyte1[80] = 53;
		abyte1[96] = 54;
		abyte1[112] = 55;
		abyte1[128] = 56;
		abyte1[144] = 57;
		abyte1[160] = 97;
		abyte1[176] = 98;
		abyte1[192] = 99;
		abyte1[208] = 100;
		abyte1[224] = 101;
		abyte1[240] = 102;
		int k = 0;
		// Masking after promotion keeps indexes in 0..240 and 0..15 even for negative bytes.
		for (int l = 0; l < i; l++) {
			abyte3[k++] = abyte1[abyte4[l] & 0xf0];
			abyte3[k++] = abyte0[abyte4[l] & 0xf];
		}

		bytearray.setBuffer(abyte3);
		return bytearray;
	}

	public void empty() {
		if (buffer != null) {
			buffer = null;
		}
		buffer = new byte[0];
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj instanceof ByteArray) {
			ByteArray bytearray = (ByteArray) obj;
			if (getLength() == bytearray.getLength()) {
				byte abyte0[] = bytearray.getBuffer();
				// j counts down the shared length while i walks forward, so both arrays are
				// compared over exactly getLength() bytes.
				for (int i = 0, j = getLength(); j-- != 0; i++) {
					if (buffer[i] != abyte0[i]) {
						return false;
					}
				}

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void format(String s) {
		setBuffer(s);
	}

	/**
	 * Reads the Base64 text through toString, so it depends on the default charset.
	 */
	public void fromBase64(ByteArray bytearray) {
		setBuffer(Base64Util.decode(bytearray.toString()));
	}

	public void fromBase64(String str) {
		setBuffer(Base64Util.decode(str));
	}

	/**
	 * Returns the internal array itself, not a copy. Writes through it change this object, and it
	 * may be null.
	 */
	public byte[] getBuffer() {
		return buffer != null ? buffer : null;
	}

	public int getLength() {
		if (buffer == null) {
			return 0;
		} else {
			return buffer.length;
		}
	}

	public void replaceAll(byte byte0, byte byte1) {
		int i = getLength();
		for (int j = 0; j < i; j++) {
			if (buffer[j] == byte0) {
				buffer[j] = byte1;
			}
		}

	}

	/**
	 * Starts at index i, and a start at or past the end does nothing. Both chars are narrowed to
	 * bytes before comparing.
	 */
	public void replaceAll(char c, char c1, int i) {
		int j = getLength();
		if (i >= j) {
			return;
		}
		for (int k = i; k < j; k++) {
			if (buffer[k] == (byte) c) {
				buffer[k] = (byte) c1;
			}
		}

	}

	public int setBuffer(int i) {
		String s = Integer.toString(i);
		int j = setBuffer(s);
		return j;
	}

	public int setBuffer(ByteArray bytearray) {
		int i = setBuffer(bytearray.getBuffer());
		return i;
	}

	/**
	 * obj must be a byte array or the cast throws.
	 */
	public int setBuffer(Object obj) {
		int i = setBuffer((byte[]) obj);
		return i;
	}

	public int setBuffer(String str) {
		byte abyte0[] = str.getBytes();
		int i = setBuffer(abyte0);
		return i;
	}

	/**
	 * Always returns 0. A null or empty input leaves buffer null.
	 */
	public int setBuffer(byte abyte0[]) {
		if (buffer != null) {
			buffer = null;
		}
		if (abyte0 == null) {
			return 0;
		}
		if (abyte0.length <= 0) {
			return 0;
		}
		buffer = new byte[abyte0.length];
		System.arraycopy(abyte0, 0, buffer, 0, abyte0.length);
		return 0;
	}

	/**
	 * Copies from offset i to the end, so for a 10-byte array and i = 4 it keeps 6 bytes. An
	 * offset at or past the end leaves buffer null.
	 */
	public int setBuffer(byte abyte0[], int i) {
		if (buffer != null) {
			buffer = null;
		}
		if (abyte0.length <= 0) {
			return 0;
		}
		if (abyte0.length - i <= 0) {
			return 0;
		}
		buffer = new byte[abyte0.length - i];
		System.arraycopy(abyte0, i, buffer, 0, abyte0.length - i);
		return 0;
	}

	/**
	 * Needs j bytes available after offset i. Otherwise buffer stays null, with no partial copy.
	 */
	public int setBuffer(byte abyte0[], int i, int j) {
		if (buffer != null) {
			buffer = null;
		}
		if (abyte0.length <= 0) {
			return 0;
		}
		if (abyte0.length - i <= 0) {
			return 0;
		}
		if (abyte0.length - i < j) {
			return 0;
		}
		buffer = new byte[j];
		System.arraycopy(abyte0, i, buffer, 0, j);
		return 0;
	}

	public int setBuffer(char ac[]) {
		empty();
		add(ac);
		return 0;
	}

	/**
	 * Pairs characters into bytes as ai1[first] + ai0[second]. A trailing odd character is
	 * dropped, so 5 characters give 2 bytes. Characters missing from the tables add 0.
	 */
	public ByteArray str2bin() {
		ByteArray bytearray = new ByteArray();
		int ai0[] = null;
		int ai1[] = null;
		int i = getLength() / 2;
		if (i < 1) {
			return bytearray;
		}
		byte abyte3[] = new byte[i];
		byte abyte4[] = buffer;
		// ai0 maps a hex digit to its low-nibble value, ai1 to its high-nibble value
		ai0 = new int[128];
		ai1 = new int[128];
		ai0[49] = 1;
		ai0[50] = 2;
		ai0[51] = 3;
		ai0[52] = 4;
		ai0[53] = 5;
		ai0[54] = 6;
		ai0[55] = 7;
		ai0[56] = 8;
		ai0[57] = 9;
		ai0[65] = 10;
		ai0[66] = 11;
		ai0[67] = 12;
		ai0[68] = 13;
		ai0[69] = 14;
		ai0[70] = 15;
		ai0[97] = 10;
		ai0[98] = 11;
		ai0[99] = 12;
		ai0[100] = 13;
		ai0[101] = 14;
		ai0[102] = 15;
		ai1[49] = 16;
		ai1[50] = 32;
		ai1[51] = 48;
		ai1[52] = 64;
		ai1[53] = 80;
		ai1[54] = 96;
		ai1[55] = 112;
		ai1[56] = 128;
		ai1[57] = 144;
		ai1[65] = 160;
		ai1[66] = 176;
		ai1[67] = 192;
		ai1[68] = 208;
		ai1[69] = 224;
		ai1[70] = 240;
		ai1[97] = 160;
		ai1[98] = 176;
		ai1[99] = 192;
		ai1[100] = 208;
		ai1[101] = 224;
		ai1[102] = 240;
		int j = 0;
		for (int k = 0; k < i; k++) {
			abyte3[k] = (byte) (ai1[abyte4[j]] + ai0[abyte4[j + 1]]);
			j += 2;
		}

		bytearray.setBuffer(abyte3);
		return bytearray;
	}

	public String toBase64() {
		return Base64Util.encode(buffer);
	}

	/**
	 * Encodes the argument's bytes and ignores this object's content.
	 */
	public String toBase64(ByteArray bytearray) {
		return Base64Util.encode(bytearray.getBuffer());
	}

	/**
	 * Widening a byte to char sign-extends, so byte -1 becomes char 0xFFFF. The char constructor's
	 * narrowing turns it back into -1.
	 */
	public char[] toChar() {
		char ac[] = new char[getLength()];
		for (int i = 0; i < getLength(); i++) {
			ac[i] = (char) buffer[i];
		}

		return ac;
	}

	/**
	 * Decodes with the platform default charset, and a null buffer gives an empty string.
	 */
	@Override
	public String toString() {
		if (buffer == null) {
			return new String();
		} else {
			return new String(buffer);
		}
	}

}
