package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.util.HexUtil;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

/**
* 메시지 다이제스트를 캡슐화 ASN.1구성체<br>
*/
public class DigestInfo implements ASN1Structure {

	private AlgorithmID algorithm;
	private byte[] digest;

	/**
	 * ASN.1 값에 기반한 DigestInfo객체 생성자
	 * @param abstractSyntax One notation 구체 객체
	 * @exception ASN1Exception ASN.1구문 오류가 발생
	 */
	public DigestInfo(ASN1 abstractSyntax) throws ASN1Exception {
		decode(abstractSyntax);
	}

	/**
	 * DigestInfo객체 생성자
	 * @param algorithm 디지스트 알고리즘 매개변수를 포함하는 AlgorithmID 객체
	 * @param digest 디지스트 값이 담겨져 있는 바이트 배열
	 */
	public DigestInfo(AlgorithmID algorithm, byte[] digest) {
		this.algorithm = algorithm;
		// The array is stored as given, so later changes by the caller show up in the encoding.
		this.digest = digest;
	}

	/**
	 * 디지스트 알고리즘 매개변수를 반환
	 * @return 디지스트 알고리즘 매개변수
	 */
	public AlgorithmID getAlgorithm() {
		return algorithm;
	}

	/**
	 * DER규칙이 적용된 부호화된 값을 byte배열 반환
	 * @return DER규칙이 적용된 부호화된 값
	 */
	public byte[] getEncoded() {
		return DERCoder.encode(toASN1());
	}

	/**
	 * 디지스트정보 구문 값을 ASN.1 객체로 반환
	 * @return 디지스트정보 구문 값을 ASN.1 객체
	 */
	@Override
	public ASN1 toASN1() {
		Constructed ci = new SEQUENCE();
		// The algorithm comes first and the digest second, matching the indices that decode reads
		// back.
		ci.add(algorithm.toASN1());
		ci.add(new OctetString(digest));
		return ci;
	}

	public String toString(boolean detailed) {
		return new StringBuffer()
				.append("다이제스트 알고리즘: " + algorithm+"\n")
				.append("다이제스트: " + digest.length + " 바이트 ["+HexUtil.toHex(digest, 0, 5)+"...]\n")
				.toString();
	}

	/**
	 * 디지스트정보 구문으로 디코딩
	 * @throws ASN1Exception 디코딩을 하는데 동안에 오류를 발생
	 */
	@Override
	public void decode(ASN1 abstractSyntax) throws ASN1Exception {
		try {
			this.algorithm = new AlgorithmID(abstractSyntax.get(0) );
			// The element at index 1 must carry a byte array value, since a different value type
			// fails the cast here.
			this.digest = (byte[])abstractSyntax.get(1).getValue();
		}
		catch (Exception ex) {
			// Any failure, including a missing element or a failed cast, is rethrown as
			// ASN1Exception with only the message text of the original exception.
			throw new ASN1Exception(ex.toString());
		}
	}

	/**
	 * 디지스트 값이 담겨져 있는 byte배열을 반환
	 * @return 디지스트 값이 담겨져 있는 byte배열
	 */
	public byte[] getDigestValue() {
		return digest;
	}

	@Override
	public String toString() {
		return toString(false);
	}
}
