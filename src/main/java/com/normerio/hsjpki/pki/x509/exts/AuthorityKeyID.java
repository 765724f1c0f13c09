package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.GeneralNames;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;
import com.normerio.hsjpki.pki.util.Hex;

import java.math.BigInteger;

/**
 * 권한 키 식별자 확장필드를 정의한다.
 *
 *<pre>
 * AuthorityKeyIdentifier ::= SEQUENCE {
 *      keyIdentifier             [0] KeyIdentifier           OPTIONAL,
 *      authorityCertIssuer       [1] GeneralNames            OPTIONAL,
 *      authorityCertSerialNumber [2] CertificateSerialNumber OPTIONAL  }
 *
 * KeyIdentifier ::= OCTET STRING
 *</pre>
 *
 */
public class AuthorityKeyID extends X509BasicExtension {

	/** 객체 식별자 */
	public static final ObjectID    OID     = new ObjectID("2.5.29.35", "AuthorityKeyID");

	//---------------------------------------------------------------------------------

	private byte[]        keyIdentifier;          // 키 식별자
	private GeneralNames  authorityCertIssuer;    // 인증서 발급자
	private BigInteger    serialNumber;           // 발급자 인증서 일련번호

	//---------------------------------------------------------------------------------

	@Override
	public ObjectID getObjectID() {
	    return OID;
    }

	@Override
	public void decode(ASN1 ext) throws X509ExtensionException {
		try {
	    	// 멤버 조회
			for (int i=0; i<ext.size(); i++) {
				// Decoding only assigns fields whose tag appears. Values set earlier stay in
				// place, and unknown tags are skipped.
				ConSpec spec = (ConSpec) ext.getElement(i);

				switch (spec.getTag().getNumber()) {
					case 0:
						keyIdentifier = (byte[]) spec.getValue();
						break;

					case 1:
						ASN1 issuer = (ASN1) spec.getValue();
						authorityCertIssuer = new GeneralNames(issuer);
						break;

					case 2:
						// A serial under tag 2 is read either as raw bytes, taken as an unsigned
						// magnitude, or as a nested element whose value is already a BigInteger.
						if (spec.isPrimitive()) {
							byte[] serial = (byte[]) spec.getValue();
							serialNumber = new BigInteger(1, serial);
						} else {
							ASN1 serial = (ASN1) spec.getValue();
							serialNumber = (BigInteger) serial.getValue();
						}
						break;
				}
			}
		} catch (ASN1Exception ae) {
			// Only ASN1Exception is wrapped. A cast failure on an unexpected element propagates
			// unchanged.
			throw new X509ExtensionException(ae.getMessage());
		}
	}

	/**
	 * 발급자 인증서 일련번호를 설정한다.
	 *
	 * @param serialNumber 발급자 인증서 일련번호
	 */
	public void setSerialNumber(BigInteger serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * 인증서 발급자를 설정한다.
	 *
	 * @param authrityCertIssuer 인증서 발급자
	 */
	public void setAuthorityCertIssuer(GeneralNames authrityCertIssuer) {
		this.authorityCertIssuer = authrityCertIssuer;
	}

	/**
	 * 키 식별자를 설정한다.
	 *
	 * @param identifier 키 식별자
	 */
	public void setKeyIdentifier(byte[] identifier) {
		// The array reference is stored as given and returned as-is by getKeyIdentifier.
		this.keyIdentifier = identifier;
	}

	/**
	 * 권한 키 식별자내에 유지되고 있는 필드값을 DER 부호화를 위한 ASN.1 클래스로 반환한다.
	 *
	 * @return 부호화 데이터
	 */
	@Override
	public ASN1 encode() {

		// Fields are added in tag order 0, 1, 2, and null fields are left out. With nothing set,
		// the result is an empty SEQUENCE.
		Constructed sequence = new SEQUENCE();

		//　키 식별자
		if (keyIdentifier != null) {
			ConSpec spec = new ConSpec(0, new OctetString(keyIdentifier), true);
			sequence.add(spec);
		}

		// 인증서 발급자
		if (authorityCertIssuer != null) {
			ConSpec spec = new ConSpec(1, authorityCertIssuer.encode());
			sequence.add(spec);
		}

		// 발급자 인증서 일련번호
		if (serialNumber != null) {
			// toByteArray yields minimal two's-complement bytes, so 128 becomes 00 80. Decoding
			// reads them as unsigned, so a non-negative serial comes back unchanged.
			ConSpec spec = new ConSpec(2, new OctetString(serialNumber.toByteArray()), true);
			sequence.add(spec);
		}


		return sequence;
	}

	@Override
	public int hashCode() {
	    // Every instance hashes the same, whatever its field values.
	    return OID.hashCode();
    }

	//---------------------------------------------------------------------------------

	/**
	 * 인증서 발급자를 반환한다.
	 *
	 * @return 인증서 발급자
	 */
	public GeneralNames getAuthorityCertIssuer() {
		return authorityCertIssuer;
	}

	/**
	 * 발급기관 인증서의 일련번호를 반환한다.
	 *
	 * @return 발급기관 인증서의 일련번호
	 */
	public BigInteger getSerialNumber() {
		return serialNumber;
	}

	/**
	 * 발급기관의 키식별자를 반환한다.
	 *
	 * @return 발급기관의 키식별자
	 */
	public byte[] getKeyIdentifier() {
		return keyIdentifier;
	}

	/**
	 * 권한 키 식별자 확장을 출력형식으로 표시한다.
	 *
	 * @return 권한 키 식별자 확장
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		if (keyIdentifier != null) {
			sb.append("발급자 키 식별자: " + Hex.toHexString(keyIdentifier) + "\n");
		}

		if (authorityCertIssuer != null) {
			sb.append("인증서 발급자: " + authorityCertIssuer + "\n");
		}

		if (serialNumber != null) {
			sb.append("발급자 인증서 일련번호: " + serialNumber.toString(16) + "\n");
		}

		// 마지막 줄바꿈 제거
		if (sb.length() > 0) {
			// Drops the trailing newline. The result is empty when no field is set.
			sb.setLength(sb.length()-1);
		}
		return sb.toString();
	}


}
