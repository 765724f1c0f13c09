/*
 * Holds up to thirty byte items in a fixed array and converts them to and from a DER-style
 * SEQUENCE (tag 0x30) of OCTET STRINGs (tag 0x04). The add overloads each append one item at index
 * size. toASN1Object sizes the content in one pass and writes it in a second. fromASN1Object
 * clears the list and refills it from an encoding, walking the length fields with readLength and
 * lengthSize. The static test methods run the same data through UtilPlainText, compare the two
 * encodings as bin2str text and time both; main runs test3 only.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

import java.util.Random;

public class SimpleUtilPlainText {

	/**
	 * Fixed limit on the number of items; the array is never grown, and fromASN1Object returns 6
	 * rather than store a thirty-first item.
	 */
	private final int capacity = 30;
	
	/**
	 * Slots 0 to size-1 hold items; clear sets every slot back to null.
	 */
	private ByteArray[] items = new ByteArray[capacity];  
	private int size = 0;
	
	/**
	 * Encodes three items once, then times 100000 decodes of that encoding against the same work
	 * in UtilPlainText.
	 */
	public static void test2() {
		SimpleUtilPlainText pt_s = new SimpleUtilPlainText();
		UtilPlainText pt_o = new UtilPlainText();
		
		long starttime_s = System.currentTimeMillis();
		long endtime_s = 0;
		
		pt_s.clear();
		pt_s.add("abcde");
		pt_s.add("AAAAAAAAAAAAAAAAAAAA");
		pt_s.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
		// Encoding once outside the loop means the timed loop measures only decoding; each
		// fromASN1Object call clears pt_s and refills it.
		ByteArray ba_s = pt_s.toASN1Object();
		
		for(int i = 0; i < 100000; i++) {
			pt_s.fromASN1Object(ba_s);
		}

		endtime_s = System.currentTimeMillis();
		
		long starttime_o = System.currentTimeMillis();
		long endtime_o = 0;
		
		pt_o.clear();
		pt_o.add("abcde");
		pt_o.add("AAAAAAAAAAAAAAAAAAAA");
		pt_o.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
		ByteArray ba_o = pt_o.toASN1Object();
		
		for(int i = 0; i < 100000; i++) {
			pt_o.fromASN1Object(ba_o);
		}

		endtime_o = System.currentTimeMillis();
		

		ByteArray ba1 = pt_s.toASN1Object();
		ByteArray ba2 = pt_o.toASN1Object();
		
		System.out.println("DATA=[" + ba1.bin2str() + "]");
		System.out.println("DATA=[" + ba2.bin2str() + "]");
		// The encodings are compared through their bin2str text, not byte by byte.
		System.out.println(ba1.bin2str().equals(ba2.bin2str()) ? "OK" : "NO");

		System.out.println("SIMPLE=" + String.format("%4.3f", (((double)endtime_s-(double)starttime_s)/1000.0)));
		System.out.println("ORG   =" + String.format("%4.3f", (((double)endtime_o-(double)starttime_o)/1000.0)));
		
		// pt_s now holds the items from the last decode in the loop.
		for(int i = 0; i < pt_s.count(); i++) {
			System.out.println("[" + i + "]=[" + new String(pt_s.getBytes(i)) + "]");
		}
		
		double tm = (((double)endtime_s-(double)starttime_s)/1000.0);
		System.out.println("SIMPLE="+String.format("%4.3f", tm));
	}	
	
	public static void main(String[] args) {
		test3();
	}
	
	/**
	 * Times 100000 clear, add and encode cycles on each implementation, then checks that the final
	 * encodings match.
	 */
	public static void test1() {
		SimpleUtilPlainText pt_s = new SimpleUtilPlainText();
		UtilPlainText pt_o = new UtilPlainText();
		
		long starttime_s = System.currentTimeMillis();
		long endtime_s = 0;
		
		for(int i = 0; i < 100000; i++) {
			pt_s.clear();
			pt_s.add("abcde");
			pt_s.add("AAAAAAAAAAAAAAAAAAAA");
			pt_s.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
			pt_s.toASN1Object();
		}		
		
		endtime_s = System.currentTimeMillis();
		
		long starttime_o = System.currentTimeMillis();
		long endtime_o = 0;
		
		for(int i = 0; i < 100000; i++) {
			pt_o.clear();
			pt_o.add("abcde");
			pt_o.add("AAAAAAAAAAAAAAAAAAAA");
			pt_o.add("123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678qwerqwerqwerqwerqwerqwerqwerqwerqwerqwerqwerasdfasdfadfasdfadfasdfasdfasdfasdfasfadfZ");
			pt_o.toASN1Object();
		}

		endtime_o = System.currentTimeMillis();
		
		ByteArray ba1 = pt_s.toASN1Object();
		ByteArray ba2 = pt_o.toASN1Object();
		
		System.out.println("DATA=[" + ba1.bin2str() + "]");
		System.out.println("DATA=[" + ba2.bin2str() + "]");
		System.out.println(ba1.bin2str().equals(ba2.bin2str()) ? "OK" : "NO");

		System.out.println("SIMPLE=" + String.format("%4.3f", (((double)endtime_s-(double)starttime_s)/1000.0)));
		System.out.println("ORG   =" + String.format("%4.3f", (((double)endtime_o-(double)starttime_o)/1000.0)));		
	}
	
	/**
	 * Cross-checks encode and decode against UtilPlainText. Item lengths grow from 1 to 4999, so
	 * the one-, two- and three-byte length forms all occur. From i = 3277 the content,
	 * 20*(1+3+3277) = 65620, passes 65535, so the outer length takes its four-byte form.
	 */
	public static void test3() {
		SimpleUtilPlainText pt_s = new SimpleUtilPlainText();
		UtilPlainText pt_o = new UtilPlainText();

		SimpleUtilPlainText pt_s_t = new SimpleUtilPlainText();
		UtilPlainText pt_o_t = new UtilPlainText();
		
		String result = "OK";
		
		int i, j;
		ByteArray ba1 = null;
		ByteArray ba2 = null;
		
		outer:
		for(i = 1; i < 5000; i++) {
			pt_s.clear();
			pt_o.clear();
			
			for(j = 0; j < 20; j++) {
				// The same random bytes go to both lists, so any difference comes from encoding
				// alone.
				byte[] tmp = pt_s.getRandom(i);
				pt_s.add(tmp);
				pt_o.add(tmp);
			}
			
			ba1 = pt_s.toASN1Object();
			ba2 = pt_o.toASN1Object();

			if(ba1.bin2str().equals(ba2.bin2str())) {
				if(i % 500 == 0) {
					System.out.println("OK i=" + i + ",j=" + j);
				}
			} else {
				result = "NO i=" + i + ",j=" + j;
				break;
			}

			// Fresh instances, so each side decodes the other side's output.
			pt_s_t = new SimpleUtilPlainText();
			pt_o_t = new UtilPlainText();
			
			if(pt_s_t.fromASN1Object(ba2) != 0) {
				result = "NO(pt_s.fromASN1Object(ba2)) i=" + i + ",j=" + j;
				break;
			}

			if(pt_o_t.fromASN1Object(ba1) != 0) {
				result = "NO(pt_o.fromASN1Object(ba1)) i=" + i + ",j=" + j;
				break;
			}
			
			if(pt_s_t.count() != pt_o_t.count()) {
				result = "NO(count) s=" + pt_s_t.count() + ",o=" + pt_o_t.count();
				break;
			}
			
			// Each pass compares the full re-encodings of both decoded lists and stops the outer
			// loop on the first mismatch.
			for(int k = 0; k < pt_s_t.count(); k++) {
				pt_s_t.get(k);
				pt_o_t.get(k);
				
				if(pt_s_t.toASN1Object().bin2str().equals(pt_o_t.toASN1Object().bin2str())) {
					if(i % 1000 == 0) {
						System.out.println("OK i=" + i + ",j=" + j + ",k=" + k);
					}			
				} else {
					result = "NO i=" + i + ",j=" + j + ",k=" + k;
					break outer;
				}
			}
		}
		
		// 모든 반복이 통과한 경우에만 데이터 출력
		if(i >= 5000) {
			System.out.println("DATA=[" + ba1.bin2str() + "]");
			System.out.println("DATA=[" + ba2.bin2str() + "]");
		}
		System.out.println(result);
	}
	
	/**
	 * Keeps only the low 8 bits of the char; the char 0 gives an empty item.
	 */
	public void add(char item) {
		items[size] = new ByteArray();
		if(item != 0)
			items[size].add(new byte[] {(byte)item});
		size++;
	}

	/**
	 * Stores the decimal text of the value, so 42 becomes the two items bytes '4' and '2'.
	 */
	public void add(int item) {
		String tmp = Integer.toString(item);
		items[size] = new ByteArray();
		items[size].add(tmp);
		size++;
	}	
	
	public void add(long item) {
		String tmp = Long.toString(item);
		items[size] = new ByteArray();
		items[size].add(tmp);
		size++;
	}
	
	/**
	 * A null argument still adds an item, an empty one, so count() goes up.
	 */
	public void add(ByteArray item) {
		items[size] = new ByteArray();
		if(item != null)
			items[size].add(item);
		size++;
	}

	public void add(String item) {
		items[size] = new ByteArray();
		if(item != null)
			items[size].add(item);
		size++;
	}

	public void add(byte[] item) {
		items[size] = new ByteArray();
		if(item != null)
			items[size].add(item);
		size++;
	}

	/**
	 * Each char is cut to its low byte, so characters above 0xFF lose their high bits.
	 */
	public void add(char[] item) {
		items[size] = new ByteArray();
		if(item != null) {
			byte[] tmp = new byte[item.length];
			
			for(int i = 0; i < item.length; i++) {
				tmp[i] = (byte)item[i];
			}
			
			items[size].add(tmp);
		}
		size++;
	}

	/**
	 * Nulling every slot, not just resetting size, drops references to the old items.
	 */
	public void clear() {
		size = 0;
		
		for(int i = 0; i < capacity; i++) {
			items[i] = null;
		}
	}
	
	public int count() {
		return size;
	}
	
	//  1 : ASN.1 스트림 길이가 짧음.
	//  2 : Input is null
	//  3 : SEQUENCE 아님
	//  5 : OCTET STRING 아님
	//  6 : 항목 수 초과
	public int fromASN1Object(ByteArray ba) {
		int index;
		int length;

		// Clearing first means that on any nonzero return the list holds only the items decoded
		// before the failure.
		clear();
		
		if( ba == null ) 
			return 2;
		
		if( ba.getLength() < 2 ) 
			return 1;
		
		byte[] tl = ba.getBuffer();
		
		// TAG 확인 (0x30: SEQUENCE)
		if ( tl[0] != 48 ) 
			return 3;
		
		// 레벨 1 (스트링 길이) 파싱
		length = readLength(tl, 1);
		
		if(length < 0) 
			return 1;
		
		// The header size is derived from the decoded value, which assumes minimal length
		// encoding. For example, 30 82 01 2C gives length 300, lengthSize 3 and content starting
		// at index 4.
		index = lengthSize(length) + 1;
		
		if(ba.getLength() - index < length) 
			return 1;
		
		// 각 항목은 OCTET STRING (0x04)
		while(ba.getLength() >= index + 1) {
			if ( tl[index++] != 4 ) 
				return 5;
			
			// 레벨 2 (스트링 길이) 파싱
			length = readLength(tl, index);
			
			if(length < 0) 
				return 1;
			
			index += lengthSize(length);
			
			// An item whose declared length runs past the buffer end returns 1, leaving the
			// earlier items in place.
			if(ba.getLength() - index < length) 
				return 1;			
			
			if(size >= items.length) 
				return 6;
			
			items[size] = new ByteArray();
			items[size].setBuffer(tl, index, length);
			size++;
		
			index += length;
		}
		
		return 0;
	}
	
	/**
	 * Out-of-range indexes yield a new empty ByteArray; in-range ones return the stored object
	 * itself, so changes to it change the list.
	 */
	public ByteArray get(int index) {
		ByteArray ba = new ByteArray();
		
		if(index < 0) {
			return ba;
		}
		
		if(index >= size) {
			return ba;
		}
			
		return items[index]; 
	}
	
	public byte[] getBytes(int index) {
		ByteArray ba = new ByteArray();
		ba = get(index);
		// Empty items and out-of-range indexes both give null.
		if(ba.getLength() == 0) {
			return null;
		}
		
		return ba.getBuffer();
	}
	
	/**
	 * Builds a new Random seeded from System.nanoTime on every call; a len below 1 gives null.
	 */
	public byte[] getRandom(int len) {
		if(len < 1) {
			return null;
		}
		
		byte[] ret = new byte[len];
		
		Random random = new Random();
		random.setSeed(System.nanoTime());
		
		for(int j = 0; j < len; j++) {
			// The remainder keeps the value congruent mod 256, so the byte equals the low 8 bits
			// of nextInt even when the remainder is negative.
			ret[j] = (byte)((random.nextInt())%256);
		}
		
		return ret;
	}
	
	/**
	 * Bytes used by a length field written by lengthToByte: 1 up to 127, 2 up to 255 (0x81 nn), 3
	 * up to 65535, and 4 beyond that.
	 */
	public int lengthSize(int length) {
		if ( length <= 127 ) return 1;
		if ( length > 65535 ) return 4;
		if ( length > 255 ) return 3;
		return 2;
	}

	/**
	 * Short form for 0 to 127; otherwise 0x80 ORed with the count of significant bytes, followed
	 * by those bytes.
	 */
	public byte[] lengthToByte(int organizationLength) {
		if (organizationLength >= 0 && organizationLength <= 127) {
			return new byte[] { (byte) organizationLength};
		}
		
		int appendIndex, lengthIndex;
		byte tempBytes[] = new byte[5];

		byte lenBytes[];

		// append length bytes to a temporary buffer
		appendIndex = 1;
		// Walks from the most significant byte and skips leading zero bytes. For 300 = 0x0000012C
		// it appends 01 and 2C, so appendIndex ends at 3 and the first byte is 0x82, giving 82 01
		// 2C.
		for ( lengthIndex = 3; lengthIndex >= 0; lengthIndex-- ) {
			byte val = (byte)(organizationLength >>> (lengthIndex * 8));
			if ((val != 0) || (appendIndex != 1)) {
				tempBytes[appendIndex++] = val;
			}
		}
		// make the first determinant byte
		tempBytes[0] = (byte)((appendIndex - 1) | 0x80);
		lenBytes = new byte[appendIndex];
		for (int i = 0; i < appendIndex; i++) {
			lenBytes[i] =tempBytes[i];
		}

		return lenBytes;
	}
	
	/**
	 * Returns -1 for a bad index, the indefinite form 0x80, more than four length bytes, or too
	 * few bytes left.
	 */
	public int readLength(byte[] buf, int index) {
		if (buf == null || index < 0 || index >= buf.length) return -1;
		
		int length = buf[index++] & 0xff;
		
		if (length <= 127)	return length;
		if (length == 128) {
			System.out.println("무한(indefinite) 길이 포맷이 검출되었습니다.");
			return -1;
		}
		
		length &= 0x7f;
		if(length > 4) {
			System.out.println("너무 큰 ASN.1 객체입니다. 현재 길이 = " + length);
			return -1;
		}		
		
		if (length > buf.length - index) return -1;
		
		int r = 0;
		
		// Big-endian accumulation: 82 01 2C gives (0x01 << 8) | 0x2C = 300.
		for (; length > 0; length--) { 
			r = ( r << 8 ) | (buf[index++] & 0xff);
		}
		
		return r;
	}

	/**
	 * Pass one sums the content size with the same thresholds as lengthSize. "abcde" plus twenty
	 * 'A's gives (1+1+5) + (1+1+20) = 29, so the header is 30 1D.
	 */
	public ByteArray toASN1Object() {
		int index = 0;
		int length = 0;
		byte[] nbuf = null;
		ByteArray ret = new ByteArray();
		
		for(int i = 0; i < size; i++) {
			//TAG 길이
			index++;
			
			//레벨 1,2(스트링 길이) 길이
			if(items[i].getLength() <= 127) {
				index++;
			} else if(items[i].getLength() <= 65535) {
				if(items[i].getLength() <= 255) {
					index += 2;
				} else {
					index += 3;
				}
			} else {
				index += 4;
			}
			
			//데이터 길이
			index += items[i].getLength();
		}
		
		// An empty list still encodes as 30 00, since the loop adds nothing and nbuf is skipped.
		ret.add(new byte[] {(byte)48});
		ret.add(lengthToByte(index));
		
		if(index > 0) {
			nbuf = new byte[index];			
			index = 0;
			for(int i = 0; i < size; i++) {
				nbuf[index] = (byte)4;
				index++;
				
				// The length field is rebuilt here rather than reused from pass one; nbuf is full
				// only if both agree on its size.
				byte[] lbuf = lengthToByte(items[i].getLength());
				length = lbuf.length;
				System.arraycopy(lbuf, 0, nbuf, index, length);
				index += length;
				
				System.arraycopy(items[i].getBuffer(), 0, nbuf, index, items[i].getLength());
				index += items[i].getLength();
			}
			
			ret.add(nbuf);
		}
		
		return ret;
	}
}
