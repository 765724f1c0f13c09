package com.normerio.hsjpki.pki.asn1;

/**
 * Each constant pairs a dotted object identifier with a short name and a Java cipher
 * transformation or digest name.
 */
public class AlgorithmID implements ASN1Structure {

	public static AlgorithmID RSA_ID =
		new AlgorithmID("2.5.8.1.1", "RSA", "RSA");
	public static AlgorithmID RC4_ID =
		new AlgorithmID("1.2.840.113549.3.4", "RC4", "RC4");
	public static AlgorithmID DES_EDE3_CBC_ID =
		new AlgorithmID("1.2.840.113549.3.7", "DES-EDE3-CBC", "DESede/CBC/PKCS5Padding");
	public static AlgorithmID DES_CBC_ID =
		new AlgorithmID("1.3.14.3.2.7", "DES-CBC", "DES/CBC/PKCS5Padding");
	public static AlgorithmID SEED_CBC_ID =
		new AlgorithmID("1.2.410.200004.1.4", "SEED-CBC", "SEED/CBC/PKCS5Padding");
	public static AlgorithmID HAS160_ID =
		new AlgorithmID("1.2.410.200004.1.2", "HAS160", "HAS160");
	public static AlgorithmID MD5_ID = new AlgorithmID("1.2.840.113549.2.5", "MD5", "MD5");

	/**
	 * Stays null until some code assigns it.
	 */
	public static AlgorithmID reservedID;
}
