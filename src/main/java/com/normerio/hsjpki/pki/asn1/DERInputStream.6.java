package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public class DERInputStream extends InputStream implements ASN1Constant {

	/**
	 * DER 부호화된 OCTET STRING을 읽는다.
	 * @return Null이면 파일의 끝(EOF)
	 * @throws IOException
	 */
	public byte[] readOctetString() throws IOException {
		int tag = readTag(false);
		if (tag == -1)
			return null;

		// 4: OCTET STRING 태그
		if (tag != 4)
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 BIT STRING\uc774 \uc544\ub2d9\ub2c8\ub2e4.");

		int length = readLength();
		// 음수 길이는 무한 길이 부호화를 뜻한다.
		if (length < 0)
			throw new IOException("DER \ubcf5\ud638\ud654 \uc624\ub958: \ubb34\ud55c \uae38\uc774 \ubd80\ud638\ud654\ub294 \uae30\ubcf8\ud615 \uc625\ud14c\ud2b8 \ubb38\uc790\uc5f4\uc5d0 \ud5c8\uc6a9\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");

		return readContents(length);
	}

	/**
	 * DER 부호화된 INTEGER를 읽는다.
	 * @throws IOException
	 */
	public BigInteger readInteger() throws IOException {
		// 태그 읽기.. (2: INTEGER 태그)
		if (readTag(false) != 2)
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 INTEGER\uac00 \uc544\ub2d9\ub2c8\ub2e4.");

		int length = readLength();
		if (length < 0)
			throw new IOException("DER decoding error: indefinite length encoding is not allowed for INTEGER.");

		byte[] integer = readContents(length);
		// Contents are big-endian two's complement, as DER INTEGER requires, so {0xFF} gives -1.
		return new BigInteger(integer);
	}

	/**
	 * 지정된 길이만큼의 내용 옥텟을 읽는다. 큰 길이는 조각 단위로 읽는다.
	 */
	private byte[] readContents(int length) throws IOException {
		final int chunkSize = 8192;
		// Lengths above 8192 are not allocated up front; the buffer grows only as bytes actually
		// arrive, so a large declared length costs memory only for bytes read.
		if (length <= chunkSize) {
			byte[] contents = new byte[length];
			StreamUtil.readFully(contents, this);
			return contents;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			// The last chunk shrinks so exactly length bytes are consumed; 20000 reads 8192, 8192,
			// then 3616.
			if (remaining < chunk.length)
				chunk = new byte[remaining];
			StreamUtil.readFully(chunk, this);
			out.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return out.toByteArray();
	}
}
