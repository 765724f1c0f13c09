package com.normerio.hsjpki.pki.asn1;

public class ObjectID extends ASN1 {

	/**
	 * PKCS#7 content-type identifiers; the last arc selects the type, from 3 for envelopedData to
	 * 6 for encryptedData.
	 */
	public static ObjectID PKCS7_ENVELOPED_DATA = new ObjectID("1.2.840.113549.1.7.3", "PKCS#7 envelopedData");
	public static ObjectID PKCS7_SIGNED_AND_ENVELOPED_DATA = new ObjectID("1.2.840.113549.1.7.4",
			"PKCS#7 signedAndEnvelopedData");
	public static ObjectID PKCS7_DIGESTED_DATA = new ObjectID("1.2.840.113549.1.7.5", "PKCS#7 digestedData");
	public static ObjectID PKCS7_ENCRYPTED_DATA = new ObjectID("1.2.840.113549.1.7.6", "PKCS#7 encryptedData");

	/**
	 * Parent arc of the attributes below; each adds one component, e.g. 1.2.840.113549.1.9 plus .4
	 * gives the message digest.
	 */
	public static ObjectID PKCS9 = new ObjectID("1.2.840.113549.1.9", "PKCS#9");

	public static ObjectID PKCS9_EMAIL = new ObjectID("1.2.840.113549.1.9.1", "전자우편 주소", "EMAIL");
	public static ObjectID PKCS9_UNSTRUCTURED_NAME = new ObjectID("1.2.840.113549.1.9.2", "비정형 명칭");
	public static ObjectID PKCS9_CONTENT_TYPE = new ObjectID("1.2.840.113549.1.9.3", "내용 타입");
	public static ObjectID PKCS9_MESSAGE_DIGEST = new ObjectID("1.2.840.113549.1.9.4", "메시지 다이제스트");
	public static ObjectID PKCS9_SIGNING_TIME = new ObjectID("1.2.840.113549.1.9.5", "서명 일자");
	public static ObjectID PKCS9_COUNTERSIGNATURE = new ObjectID("1.2.840.113549.1.9.6", "상대 서명");
	public static ObjectID PKCS9_CHALLENGE_PASSWORD = new ObjectID("1.2.840.113549.1.9.7", "챌린지 패스워드");

}
