package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

/**
 * 키의 용도를 나타냅니다.
 */
public class KeyUsage extends X509BasicExtension {

	/** 복호화 전용 */
	public static final int DECIPHER_ONLY = 1 << 8;
	/** DER[0] */
	public static final int DIGITAL_SIGNATURE = 1;
	/** CRL 서명용 */
	public static final int CRL_SIGN = 1 << 6;
	/** 키 교환용 */
	public static final int KEY_AGREEMENT = 1 << 4;
	/** 키 암호화용 */
	public static final int KEY_ENCIPHERMENT = 1 << 2;
	/** 인증서 서명용 */
	public static final int KEY_CERT_SIGN = 1 << 5;
	/** DER[7] */
	public static final int ENCIPHER_ONLY = 1 << 7;
	/** 데이터 암호화용 */
	public static final int DATA_ENCIPHERMENT = 1 << 3;
	/** DER[1] */
	public static final int NON_REPUDIATION = 1 << 1;
	
	/**
	 * Each flag constant 1 << n stands for bit n of this BitString.
	 */
	public static final ObjectID OBJECT_ID = new ObjectID("2.5.29.15", "KeyUsage");
	private int value;

	/**
	 * Instantiates an empty key usage.
	 */
	public KeyUsage() {

	}
	
	/**
	 * Instantiates a new key usage.
	 *
	 * @param keyUsageValue the key usage value
	 */
	public KeyUsage(int keyUsageValue) {
		this.value = keyUsageValue;
	}

	/**
	 * Returns the usage flags indexed by bit position.
	 *
	 * @return boolean[]
	 */
	public boolean[] getBits() {
		// One slot per flag, bits 0 to 8; a value with any higher bit set would index past the
		// array.
		boolean[] ret = new boolean[9];
		int val = this.value;
		int i = 0;
		
        while(val != 0){
     	  if((val & 1) != 0) {
     		ret[i] = true;
     	  }
     	  val >>= 1;
     	  i++;
    	}
        return ret;
	}
	
	/**
	 * Returns the usage bit mask.
	 *
	 * @return int
	 */
	public int getValue() {
		return this.value;
	}
	
	@Override
	public ObjectID getObjectID() {
		return OBJECT_ID;
	}

	@Override
	public void decode(ASN1 asn1) {
		BitString bits = (BitString) asn1;
		StringBuffer strb = new StringBuffer(bits.toBitString());
		// BitString text lists bit 0 first, so it is reversed to make bit 0 the lowest; e.g. "011"
		// becomes "110", giving 6 (NON_REPUDIATION | KEY_ENCIPHERMENT).
		this.value = Integer.parseInt(strb.reverse().toString(), 2);
	}

	@Override
	public ASN1 encode() {
		// toBinaryString puts the highest bit first, so reversing puts DIGITAL_SIGNATURE first;
		// e.g. 6 gives "110", encoded as "011".
		StringBuffer sb = new StringBuffer(Integer.toBinaryString(this.value));
		BitString bs = new BitString(sb.reverse().toString());

		return bs;
	}

	/**
	 * Sets the value.
	 *
	 * @param val the new value
	 */
	public void setValue(int val) {
		this.value = val;
	}

	@Override
	public int hashCode() {
		// The hash depends only on the OID, so instances with different flags hash alike.
		return OBJECT_ID.hashCode();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		if(( value & DIGITAL_SIGNATURE ) != 0) {
			sb.append("전자서명용 | ");
		}
		
		if(( value & NON_REPUDIATION ) != 0) {
			sb.append("부인봉쇄용 | ");
		}
		
		if(( value & KEY_ENCIPHERMENT ) != 0) {
			sb.append("키 암호화용 | ");
		}
		
		if(( value & DATA_ENCIPHERMENT ) != 0) {
			sb.append("데이터 암호화용 | ");
		}
		
		if(( value & KEY_AGREEMENT ) != 0) {
			sb.append("키 교환용 | ");
		}
		
		if(( value & KEY_CERT_SIGN ) != 0) {
			sb.append("인증서 서명용 | ");
		}
		
		if(( value & CRL_SIGN ) != 0) {
			sb.append("CRL 서명용 | ");
		}
		
		if(( value & ENCIPHER_ONLY ) != 0) {
			sb.append("암호화 전용 | ");
		}
		
		if(( value & DECIPHER_ONLY ) != 0) {
			sb.append("복호화 전용 | ");
		}
		
		// drop the trailing separator
		if(sb.length() > 0) {
			// Each separator " | " is three characters long.
			sb.setLength(sb.length() - 3);
		}
		
		return sb.toString();
	}
}
