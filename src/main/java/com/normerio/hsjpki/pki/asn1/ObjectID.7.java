package com.normerio.hsjpki.pki.asn1;

// Certificate policy identifiers, each with its display name and issuing organisation.
public class ObjectID extends ASN1 {
	/**
	 * All entries share the 1.2.410.200012.1.1 prefix and the same organisation argument. Only the
	 * last arc and the display name differ, so each field name must match its dotted string
	 * exactly.
	 */
	public static ObjectID OID_1_2_410_200012_1_1_6 = new ObjectID("1.2.410.200012.1.1.6", "서버암호용(범용)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_7 = new ObjectID("1.2.410.200012.1.1.7", "개인서명용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_8 = new ObjectID("1.2.410.200012.1.1.8", "개인암호용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_9 = new ObjectID("1.2.410.200012.1.1.9", "법인서명용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_10 = new ObjectID("1.2.410.200012.1.1.10", "법인암호용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_11 = new ObjectID("1.2.410.200012.1.1.11", "전자무역서버서명용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_12 = new ObjectID("1.2.410.200012.1.1.12", "전자무역서버암호용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_13 = new ObjectID("1.2.410.200012.1.1.13", "개인서명용(특수목적용)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_14 = new ObjectID("1.2.410.200012.1.1.14", "개인암호용(특수목적용)", "한국무역정보통신");
}
