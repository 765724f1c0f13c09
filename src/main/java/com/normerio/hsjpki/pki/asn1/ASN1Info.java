/*
 * Holds one ASN.1 value together with its encoded bytes. The value comes either from an ASN1
 * object encoded with DERCoder or from parsing a stream or byte array. Parsing detects raw DER or
 * PEM text, with or without a -----BEGIN line, and decodes through DERCoder while a
 * TraceInputStream records the bytes consumed. The getters, getSequence, digest and toString all
 * read the asn1 and encoded fields, which a failed parse leaves null.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException;
import com.normerio.hsjpki.crypto.NoSuchProviderException;
import com.normerio.hsjpki.pki.util.PemInputStream;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public class ASN1Info {
	private static final int DER_FORMAT = 1;
	private static final int PEM_FORMAT = 2;
	
	/**
	 * parse sets this to PEM_FORMAT for base64 input, or to DER_FORMAT otherwise.
	 */
	private int format = DER_FORMAT;
	private ASN1 asn1;
	private byte[] encoded;
	public ASN1Info() {}
	public ASN1Info(ASN1 asn1) {
		this.asn1 = asn1;
		encoded = DERCoder.encode(asn1);
	}
	public ASN1Info(InputStream in) throws ASN1Exception, IOException {
		parse(in);
	}
	public ASN1Info(byte[] data) throws ASN1Exception {
		try {
			parse(new ByteArrayInputStream(data));
		} catch(IOException ex) {
			// An I/O failure on the in-memory stream is reported as an early end of the ASN.1
			// object.
			throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
		}
	}
	/**
	 * Decodes the length octets at offset, stores the index of the first content byte in off[0]
	 * and returns the content length. For example, the bytes 82 01 00 give 256 with off[0] =
	 * offset + 3.
	 */
	private int readLength(byte[] data, int offset, int[] off) throws ASN1Exception {
		int pos = offset;
		if(pos < 0 || pos >= data.length) throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
		int length = data[pos++] & 0xFF;
		if(length <= 0x7F) {
			if(length > data.length - pos) throw new ASN1Exception("ASN.1 객체의 길이가 데이터의 크기를 벗어났습니다.");
			off[0] = pos;
			return length;
		} else if(length == 0x80) {
			off[0] = pos;
			// indefinite length: content runs up to the first 00 00 pair
			while(true) {
				// If the array ends before a 00 00 pair, the index exception becomes an
				// ASN1Exception.
				try {
					if((data[pos] == 0x00) && (data[pos+1] == 0x00)) {
						return(pos - off[0]);
					}
				} catch(Exception e) {
					throw new ASN1Exception("ASN.1 무한 길이(indefinite length) 형식에 대한 복호화 오류 발생!");
				}
				pos++;
			}
		} else {
			length &= 0x7F;
			if(length > 4) throw new ASN1Exception("ASN.1 객체의 크기가 너무 큽니다.");
			if(length > data.length - pos) throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
			int value = 0;
			while(--length >= 0) {
				value = (value << 8) | (data[pos] & 0xFF);
				pos++;
			}
			// value < 0 catches a four-byte length with its top bit set, which overflows int.
			if(value < 0 || value > data.length - pos) throw new ASN1Exception("ASN.1 객체의 길이가 데이터의 크기를 벗어났습니다.");
			off[0] = pos;
			return value;
		}
	}
	
	/**
	 * Renders the tree one node per line, adding four spaces of indent per nesting level before
	 * each child.
	 */
	private static String dump(ASN1 asn1, String indent) {
		indent = indent.concat("    ");
		if(asn1 == null) {
			indent.substring(2);
			return "";
		}
		StringBuffer buffer = new StringBuffer(asn1.toString());
		buffer.append("\n");
		if(asn1 instanceof Constructed) {
			try {
				int i = 0;
				while(i < asn1.size()) {
					buffer.append(indent).append(dump(asn1.getChild(i), indent));
					i++;
				}
			} catch(ASN1Exception ex) {
				throw new RuntimeException(ex.toString());
			}
		}
		indent.substring(2);
		return buffer.toString();
	}
	private void parse(InputStream in) throws ASN1Exception, IOException {
		// The pushback capacity of 20 leaves room to unread the 10 probe bytes.
		PushbackInputStream push = new PushbackInputStream(in, 20);
		byte[] buffer = new byte[10];
		int n = 0, r;
		while(n < buffer.length && (r = push.read(buffer, n, buffer.length - n)) > 0) n += r;
		// the trailer line is skipped only when a PEM header line was read
		boolean hasHeader = new String(buffer).equals("-----BEGIN");
		FilterInputStream source;
		int ch;
		if(hasHeader) {
			while((ch = push.read()) != '\r' && ch != '\n' && ch != -1);
			// A CR is taken to be followed by exactly one more byte, the LF, which is read and
			// dropped.
			if(ch == '\r') push.read();
			format = PEM_FORMAT;
			source = new PemInputStream(push);
		} else {
			if(n > 0) push.unread(buffer, 0, n);
			ch = push.read();
			if(ch != -1) push.unread(ch);
			// first byte looks like base64 text without a header line
			if((ch >= 'A' && ch <= 'M') || (ch >= 'g' && ch <= 'z')) {
				format = PEM_FORMAT;
				source = new PemInputStream(push);
			} else {
				format = DER_FORMAT;
				source = push;
			}
		}
		try {
			// Records every byte DERCoder reads, so encoded holds exactly the decoded element.
			TraceInputStream trace = new TraceInputStream(source);
			asn1 = DERCoder.decode(trace);
			encoded = trace.getBytes();
		} 
		catch(ASN1Exception e) {
			// Clears both fields so a failed parse leaves no stale value.
			this.asn1 = null;
			encoded = null;
			throw e;
		}
		if(hasHeader) {
			// Moves past the start of the trailer line, then drops the rest of that line.
			push.skip(10);
			while((ch = push.read()) != '\r' && ch != '\n' && ch != -1);
			if(ch == '\r') push.read();
		}
	}
	
	public ASN1 getChild(int index) throws ASN1Exception {
		return asn1.getChild(index);
	}
	public void write(OutputStream out) throws IOException {
		out.write(getEncoded());
	}
	public byte[] getSequence() throws ASN1Exception {
		byte[] data = encoded;
		if(data[0] != 0x30) throw new ASN1Exception("SEQUENCE 타입의 객체가 아닙니다.");
		int length = data[1] & 0xFF;
		if(length == 0x80) throw new ASN1Exception("ASN.1 무한 길이(indefinite length) 형식은 지원하지 않습니다.");
		// Takes off past the tag and length octets to the first content byte. For 30 82 01 0A 30
		// 0D, off becomes 4, readLength gives length 13 and offset 6, and 6 + 13 - 4 = 15 bytes
		// are returned.
		int off = 1;
		if(length > 0x80) off += length & 0x7F;
		off += 1;
		int offset;
		// Scans byte by byte for the first 0x30 at or after the content start and returns that
		// whole element.
		while(true) {
			if(off >= encoded.length) throw new ASN1Exception("예상치 못한 ASN.1 객체의 마지막에 도달했습니다.");
			if(encoded[off] == 0x30) {
				int[] temp = (int[])null;
				temp = new int[1];
				length = readLength((byte[])this.encoded, (int)(off + 1), (int[])temp);
				offset = temp[0];
				byte[] rval = new byte[offset + length - off];
				System.arraycopy(this.encoded, off, rval, 0, offset + length - off);
				return (byte[])rval;
			}
			else off++;
		}
	}
	public byte[] getEncoded() {
		return encoded;
	}
	public ASN1 getAsn1() {
		return asn1;
	}
	public int size() throws ASN1Exception {
		return asn1.size();
	}
	public byte[] digest() {
		MessageDigest md;
		try {
			// MD5 over encoded comes from the provider named hsjpki. A missing algorithm or
			// provider becomes an unchecked exception.
			md = MessageDigest.getInstance("MD5", "hsjpki");
		} catch(NoSuchAlgorithmException e) {
			throw new RuntimeException("MD5 알고리즘을 찾을 수 없습니다.");
		} catch(NoSuchProviderException ex) {
			throw new RuntimeException("hsjpki 제공자를 찾을 수 없습니다.");
		}
		md.update(encoded);
		return md.digest();
	}
	@Override
	public String toString() {
		return dump(asn1, "");
	}
}
