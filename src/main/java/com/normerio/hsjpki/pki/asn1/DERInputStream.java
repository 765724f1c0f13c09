package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

import unnamed.ListFormatter;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.io.ByteArrayInputStream;
import java.io.EOFException;

/**
 * @class public class DERInputStream
 * @brief  <pre>
 *         - DER Encoded 메시지 Parsing을 위한 InputSteam
 *         - Tagged Data를 Parsing할 수 있음
 *         </pre>
 */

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

    private int readTagNumber(boolean checkWrongLength)
            throws IOException {
        int tagNumber = -1;
        // After end of contents or end of stream, later calls return -1 without reading.
        if (indefinite) {
            return -1;
        }

        int i = read();
        if (i == -1) {
            indefinite = true;
        } else if (i == 0) {
            // end-of-contents octets, only valid inside an indefinite-length encoding
            if (definiteLength >= 0) {
                throw new IOException(
                        "태그 0이 발견되었지만 무한 길이 부호화가 아닙니다.");
            }
            indefinite = true;
            if (read() != 0) {
                throw new IOException(
                        "무한 길이 부호화의 두번째 바이트가 0이 아닙니다.");
            }
        } else {
            tagNumber = i & 0x1f;
            if (tagNumber == 0x1f) {
                // high tag number form: base-128 digits follow, the last one has bit 8 clear
                tagNumber = 0;
                int j = 0;
                // Room for the identifier byte plus nine digit bytes; any longer tag is rejected.
                byte abyte0[] = new byte[10];
                abyte0[j++] = (byte) i;
                int b;
                do {
                    // Shifting before each digit builds the value big-endian, so 0x1f 0x81 0x05
                    // gives (1 << 7) | 5 = 133.
                    tagNumber <<= 7;
                    b = read();
                    if (b == -1) {
                        throw new IOException(
                                "태그 번호를 읽는 중 스트림이 끝났습니다.");
                    }
                    if (j >= abyte0.length) {
                        throw new IOException(
                                "태그 번호가 너무 깁니다.");
                    }
                    abyte0[j++] = (byte) b;
                    tagNumber |= b & 0x7f;
                } while ((b & 0x80) != 0);
                if (checkWrongLength)
                    checkLengthBytes(abyte0, j);
            } else if (checkWrongLength)
                checkShortLength(i);
        }

        // Reached after end of stream or the end-of-contents pair, except when definiteLength is
        // -2.
        if (indefinite && definiteLength != -2)
            ((DERInputStream) input).skipIndefiniteContent();

        return tagNumber;
    }

	// Pushes one byte back onto the underlying stream and restores the remaining limit.
	private void unreadByte(int b) throws IOException {
        // The underlying stream must be a PushbackInputStream or a nested DERInputStream; any
        // other type fails the cast.
        if (in instanceof PushbackInputStream)
            ((PushbackInputStream) in).unread(b);
        else
            ((DERInputStream) in).unreadByte(b);

        if (limit >= 0)
            limit++;
    }
	
	// Pushes len bytes of buf back onto the underlying stream and restores the remaining limit.
	private void unreadBytes(byte[] buf, int len) throws IOException
	{
        if (in instanceof PushbackInputStream)
            ((PushbackInputStream) in).unread(buf, 0, len);
        else
            ((DERInputStream) in).unreadBytes(buf, len);

        if (limit >= 0)
            limit += len;
	}
	
	// Skips up to length encoded elements (all of them when length is negative)
	// and returns how many were skipped. Indefinite-length elements are skipped
	// through a nested stream.
	private int skipBytes( int length ) throws IOException
	{
        // A negative count becomes Integer.MAX_VALUE, so skipping only stops at a tag of 0 or
        // below.
        if( length < 0 )
            length = Integer.MAX_VALUE;
        
		for( int rest = length; rest > 0; --rest )
		{
			int ch = readNext(false);
			if( ch <= 0 )
			{
				// Returns the number skipped so far, e.g. length 5 stopping with rest 3 gives 2.
				return length - rest;
			}
			else
			{
				int skipLen =readLength();
				if( skipLen >= 0 )
					skip( skipLen );
				else
					new DERInputStream( this, skipLen, ch ).skipBytes(-1);
			}
		}
		
		return length;
	}

    private void skipObject() throws IOException {
        if (closed) {
            throw new IOException("스트림이 이미 종료되었습니다.");
        }
        int tagByte = read();
        if (tagByte > 0) {
            readDefiniteLength(tagByte);
            return;
        } else if (tagByte == 0) {
            // A zero tag is only valid as the end-of-contents marker of an indefinite-length encoding
            if (remaining >= 0) {
                throw new IOException("태그 0이 발견되었지만 무한 길이 부호화가 아닙니다.");
            }
            closed = true;
            if (read() != 0) {
                throw new IOException("무한 길이 부호화의 두번째 바이트가 0이 아닙니다.");
            }
        }
        if (source instanceof DERInputStream) {
            DERInputStream subStream = (DERInputStream) source;
            subStream.skipObject();
        }
    }

    @Override
    public int available() {
        return remaining;
    }

    public ObjectID readObjectIdentifier() throws IOException {
        int tag = readTag(false);
        // 6 is the universal tag of OBJECT IDENTIFIER
        if (tag != 6) {
            throw new IOException("다음 ASN.1 객체가 OBJECT IDENTIFIER가 아닙니다.");
        }
        ObjectID oid = new ObjectID();
        oid.decode(this, readLength());
        return oid;
    }

    public int readTagged(int tag) throws IOException {
        if(!this.isContextSpecific()) {
            throw new IOException("다음 ASN.1 객체가 CONTEXT-SPECIFIC이 아닙니다.");
        } else {
            if(this.isConstructed()) {
                // Sets the constructed bit (0x20) in the tag before it is recorded.
                tag |= 32;
            }

            int length = this.readTag(false);
            this.recordByte(tag);
            return length;
        }
    }

    public int readByte(boolean bRecord) throws IOException {
        int b = this.read();
        // End of stream (-1) is returned but never recorded.
        if(bRecord && b != -1) {
            this.recordByte(b);
        }

        return b;
    }
    
    public DERInputStream readSequence() throws IOException {
        int tag = this.readTag(false);
        // 16 is the ASN.1 universal tag number for SEQUENCE; any other tag is rejected.
        if(tag != 16) {
            throw new IOException("다음 ASN.1 객체가 SEQUENCE가 아닙니다.");
        }
        return new DERInputStream(this, this.readLength(), tag);
    }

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

	/**
	 * 다음 객체가 타입이 TLV(Tag-Length-Value) 이면서 TAG 가 CONTEXT-SPECIFIC인 경우 새로운 값이 들어있는
	 * 스트림을 생성하여 돌려준다.
	 */
	public DERInputStream readExplicitStream() throws IOException {
		if(!isContextSpecific()) {
			throw new IOException("\ub2e4\uc74c ASN.1 \uac1d\uccb4\uac00 CONTEXT-SPECIFIC\uc774 \uc544\ub2d9\ub2c8\ub2e4.");
		}
		int tag = readTagNumber(false);
		int length = readLength();
		return new DERInputStream(this, length, tag);
	}
	
	/**
	 * 현재의 식별 바이트가 구조형(constructed)인지 확인한다.
	 * @return 구조형이면 true, 아니면 false
	 * @throws IOException 에러
	 */
	public boolean isConstructed() throws IOException {
		int v = readIdentifierByte(true);
		// Bit 0x20 is set for constructed encodings and clear for primitive ones.
		return (v & 0x20) == 0x20;
	}
	
	/**
	 * 태그값을 읽는다.
	 * @return 태그값
	 * @throws IOException 에러
	 */
	public int readTag() throws IOException {
		return readTagNumber(true);
	}
	
	/**
	 * 현재의 식별 바이트가 CONTEXT-SPECIFIC 인지 아닌지 확인한다.
	 * @return CONTEXT-SPECIFIC이면 true, 아니면 false
	 * @throws IOException 에러
	 */
	public boolean isContextSpecific() throws IOException {
		int v = readIdentifierByte(true);
		// The top two bits give the class; binary 10 (0x80) means context-specific, so universal,
		// application and private tags return false.
		return (v & 0xC0) == 0x80;
	}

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

}
