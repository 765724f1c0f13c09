package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;

public class DERInputStream extends InputStream implements ASN1Constant {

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
}
