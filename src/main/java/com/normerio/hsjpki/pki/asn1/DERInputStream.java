package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

import unnamed.ListFormatter;

public class DERInputStream extends InputStream implements ASN1Constant {
	private boolean eof = false;

	private int mark;

	private int markLimit;

	private InputStream in;

	// Short form below 128, 0x80 means indefinite length, else long form of up to four bytes
	private int readLength() throws IOException {
		int firstLengthByte = read() & 0xFF;
		if (firstLengthByte < 128)
			return firstLengthByte;
		if (firstLengthByte == 128)
			return -1;
		firstLengthByte &= 0x7F;
		// More than four length bytes would not fit in an int, so they are rejected.
		if (firstLengthByte > 4)
			throw new IOException(ListFormatter.format(
					"\ub108\ubb34 \ud070 ASN.1 \uac1d\uccb4\uc785\ub2c8\ub2e4. \ud604\uc7ac \uae38\uc774 = ",
					firstLengthByte));
		int length = 0;
		// Bytes combine big-endian: 0x82 0x01 0x00 gives 256.
		while (--firstLengthByte >= 0)
			length = length << 8 | read() & 0xFF;
		return length;
	}

	private DERInputStream(DERInputStream parent, int mark, int markLimit) {
		this.mark = mark;
		this.markLimit = markLimit;
		// A nested stream reads through its parent, not the raw source.
		this.in = parent;
	}

	public DERInputStream(InputStream in) {
		this.mark = -2;
		this.markLimit = -2;
		// Up to 32 bytes can be pushed back after reading ahead.
		this.in = new PushbackInputStream(in, 32);
	}

}
