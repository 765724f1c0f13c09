package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class DERInputStream extends InputStream implements ASN1Constant {
	/**
	 * readOctetStringStream
	 * 다음 ASN.1 객체를 읽어서 OCTET STRING으로 InputStream을 반환 한다.
	 */
	public InputStream readOctetStringStream() throws IOException {
		int tag;
		int len;
		
		if ((tag = this.read()) == -1) return null;
		
		// Only the low five tag bits are compared, so an OCTET STRING tag of any class passes; bit
		// 0x20 is then tested to tell primitive from constructed form.
		if ((tag & 0x1F) != 4) {
			throw new IOException("다음 ASN.1 객체가 OCTET STRING이 아닙니다.");
		}
		
		len = this.readLength();
		
		if ((tag & 0x20) == 0) {
			// A primitive OCTET STRING cannot use indefinite length, and on a bounded stream it
			// cannot claim more bytes than remain.
			if (len < 0 || (this.remaining >= 0 && len > this.remaining)) {
				throw new IOException("OCTET STRING 길이가 올바르지 않습니다.");
			}
			byte bytes[] = this.readContents(len);
			this.readFully(true);
			return new ByteArrayInputStream(bytes);
		} else if (len == -1) { // indefinite length OCTET STRING (BER)
			if (!this.checkIndefiniteEnd()) {
				// treat OCTET STRING as having constructed components
				return new OctetStringInputStream(this, this, new DERInputStream(this, len, tag));
			}
			return new DERInputStream(this, len, tag);
		} else { // definite length OCTET STRING (DER) - treat as having constructed components
			return new DERInputStream(this, len, tag);
		}
	} // end of readOctetStringStream
	
	private byte[] readContents(int len) throws IOException {
		// The buffer is capped at 8192 bytes so a large declared length grows memory only as bytes
		// actually arrive; a zero length returns an empty array.
		int chunk = Math.min(len, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		byte[] buf = new byte[chunk];
		int left = len;
		while (left > 0) {
			int n = this.read(buf, 0, Math.min(buf.length, left));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, n);
			left -= n;
		}
		return out.toByteArray();
	}
	
	/*---------------------------------------------------------------------*
	 * override methods
	 *---------------------------------------------------------------------*/
	/**
	 * read
	 * @see java.io.InputStream#read()
	 */
	@Override
	public int read() throws IOException {
		// A negative remaining means no length bound, so bytes pass straight through.
		if (this.remaining >= 0) {
			if (this.remaining <= 0) {
				return -1;
			}
			
			this.remaining--;
		}
		
		return this.input.read();
	} // end of read
	/**
	 * read
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (this.remaining < 0) {
			return this.input.read(b, off, len);
		}
		if (this.remaining > 0) {
			int totalRead = Math.min(len, this.remaining);
			this.remaining -= totalRead;
			int bytesRead = totalRead;
			// The loop keeps reading until the claimed count is filled, so the result is either
			// that full count or an EOFException. For example, with 10 remaining and a request for
			// 4, it returns 4 and leaves 6.
			while (bytesRead > 0) {
				int numRead = this.input.read(b, off, bytesRead);
				if (numRead < 0) {
					throw new EOFException();
				}
				bytesRead -= numRead;
				off += numRead;
			}
			return totalRead;
		}
		
		return -1;
	} // end of read
	
	/**
	 * skip
	 * @see java.io.InputStream#skip(long)
	 */
	@Override
	public long skip(long n) throws IOException {
		if (this.remaining < 0) {
			return this.input.skip(n);
		}
		
		// On a bounded stream a skip never goes past the remaining byte count.
		long numSkip = (int) Math.min(n, (long) this.remaining);
		long skipped = this.input.skip(numSkip);
		this.remaining -= (int) skipped;
		return skipped;
	} // end of skip

} // end of class DERInputStream
