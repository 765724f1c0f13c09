package com.normerio.hsjpki.pki.asn1;

public class AlgorithmID implements ASN1Structure {
	
	@Override
	public ASN1 toASN1() {
		Constructed algo = new SEQUENCE();
		algo.add(oid);
		// absent parameters are encoded as an explicit NULL
		if(parameters == null) {
			// Stores NULL in the field, so later reads see it too.
			parameters = new NULL();
		}
		algo.add(parameters);
		return algo;
	}

}
