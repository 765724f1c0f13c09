package com.normerio.hsjpki.pki.asn1;

/**
 * Each constant pairs a dotted-decimal object identifier with a readable name.
 */
public class ObjectID extends ASN1 {

	public static ObjectID X509_CRL = new ObjectID("1.2.840.113549.1.9.23.1", "X.509 CRL");
	public static ObjectID PKIX_CPS = new ObjectID("1.3.6.1.5.5.7.2.1", "id-pkix-cps");
	public static ObjectID PKIX_UNOTICE = new ObjectID("1.3.6.1.5.5.7.2.2", "id-pkix-unotice");
	public static ObjectID KISA_IDENTIFY_DATA = new ObjectID("1.2.410.200004.10.1.1", "id-kisa-identifyData");	
	/**
	 * Sits one arc below KISA_IDENTIFY_DATA, so its dotted string begins with that identifier.
	 */
	public static ObjectID VID = new ObjectID("1.2.410.200004.10.1.1.1", "id-VID");
	
	public static ObjectID PBKDF2 = new ObjectID("1.2.840.113549.1.5.12", "id-PBKDF2");
	
	public static ObjectID HMAC_WITH_SHA1 = new ObjectID("1.2.840.113549.2.7", "id_hmacWithSHA1");

	public static ObjectID CRL_DISTRIBUTION_POINTS = new ObjectID("2.5.29.31", "cRLDistributionPoints");
	
	/**
	 * PKCS #7 content types, told apart only by the last arc under 1.2.840.113549.1.7.
	 */
	public static ObjectID DATA = new ObjectID("1.2.840.113549.1.7.1", "id-data");
	public static ObjectID SIGNED_DATA = new ObjectID("1.2.840.113549.1.7.2", "id-signedData");
	public static ObjectID ENVELOPED_DATA = new ObjectID("1.2.840.113549.1.7.3", "id-envelopedData");
	public static ObjectID DIGESTED_DATA = new ObjectID("1.2.840.113549.1.7.5", "id-digestedData");	
	
}
