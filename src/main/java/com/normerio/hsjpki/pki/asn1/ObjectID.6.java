package com.normerio.hsjpki.pki.asn1;

/**
 * Known object identifiers kept as static instances, each built from a dotted-decimal string and a
 * display name.
 */
public class ObjectID extends ASN1 {
	public static ObjectID ID_NIPA_2_1 = new ObjectID("1.2.410.200032.2.1", "id-nipa-2-1");
	public static ObjectID ID_NIPA_2_2 = new ObjectID("1.2.410.200032.2.2", "id-nipa-2-2");
	public static ObjectID ID_NIPA_2_3 = new ObjectID("1.2.410.200032.2.3", "id-nipa-2-3");
	public static ObjectID ID_NIPA_2_4 = new ObjectID("1.2.410.200032.2.4", "id-nipa-2-4");
	public static ObjectID CERTIFICATE_POLICIES = new ObjectID("2.5.29.32", "joint-iso-itu-t_ds_ce_certificatePolicies");
	/**
	 * These five differ only in the last arc, 1 to 5.
	 */
	public static ObjectID PERSONAL_SIGN_GENERAL = new ObjectID("1.2.410.200012.1.1.1", "개인서명용(범용)", "한국무역정보통신");
	public static ObjectID PERSONAL_ENCRYPT_GENERAL = new ObjectID("1.2.410.200012.1.1.2", "개인암호용(범용)", "한국무역정보통신");
	public static ObjectID LEGAL_SIGN_GENERAL = new ObjectID("1.2.410.200012.1.1.3", "법인서명용(범용)", "한국무역정보통신");
	public static ObjectID LEGAL_ENCRYPT_GENERAL = new ObjectID("1.2.410.200012.1.1.4", "법인암호용(범용)", "한국무역정보통신");
	public static ObjectID SERVER_SIGN_GENERAL = new ObjectID("1.2.410.200012.1.1.5", "서버서명용(범용)", "한국무역정보통신");

}
