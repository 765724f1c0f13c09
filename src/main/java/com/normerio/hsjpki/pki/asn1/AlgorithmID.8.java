package com.normerio.hsjpki.pki.asn1;

public class AlgorithmID implements ASN1Structure {

	// The algorithm's name is taken from its object identifier
	public String getName()
	{
		return objId.getString();
	}
}
