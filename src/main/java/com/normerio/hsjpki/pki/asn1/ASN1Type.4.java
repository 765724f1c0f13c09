package com.normerio.hsjpki.pki.asn1;

public class ASN1Type implements Cloneable, ASN1Constant {
	
	/**
	 * Stores tag number, name and tag class as given, unvalidated.
	 */
	public ASN1Type(int tagNumber, String name, int tagClass) {
		this.tagNumber = tagNumber;
		this.name = name; 
		this.tagClass = tagClass;
	}

}
