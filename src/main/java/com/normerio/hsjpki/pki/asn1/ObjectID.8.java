package com.normerio.hsjpki.pki.asn1;

/**
 * Each field name is its dotted OID with dots turned into underscores, so a new entry keeps both
 * in step.
 */
public class ObjectID extends ASN1 {
	
	// Policy OID
	public static ObjectID OID_1_2_410_200012_1_1_15 = new ObjectID("1.2.410.200012.1.1.15", "법인서명용(특수목적용)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_16 = new ObjectID("1.2.410.200012.1.1.16", "법인암호용(특수목적용)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_17 = new ObjectID("1.2.410.200012.1.1.17", "서버서명용(특수목적용)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_18 = new ObjectID("1.2.410.200012.1.1.18", "서버암호용(특수목적용)", "한국무역정보통신");

	/**
	 * This group shares the prefix 1.2.410.200005.1.1 and one issuer label.
	 */
	public static ObjectID OID_1_2_410_200005_1_1_1 = new ObjectID("1.2.410.200005.1.1.1", "개인(범용)", "금융결제원");
	public static ObjectID OID_1_2_410_200005_1_1_2 = new ObjectID("1.2.410.200005.1.1.2", "법인신용카드(용도제한)", "금융결제원");
	public static ObjectID OID_1_2_410_200005_1_1_3 = new ObjectID("1.2.410.200005.1.1.3", "서버사업자(서버용)", "금융결제원");
	public static ObjectID OID_1_2_410_200005_1_1_4 = new ObjectID("1.2.410.200005.1.1.4", "은행보험개인(용도제한)", "금융결제원");
	public static ObjectID OID_1_2_410_200005_1_1_5 = new ObjectID("1.2.410.200005.1.1.5", "법인(법용)", "금융결제원");
	/**
	 * This OID goes one arc deeper than the others, hence the trailing _1.
	 */
	public static ObjectID OID_1_2_410_200005_1_1_6_1 = new ObjectID("1.2.410.200005.1.1.6.1", "기업뱅킹(용도제한)", "금융결제원");
}
