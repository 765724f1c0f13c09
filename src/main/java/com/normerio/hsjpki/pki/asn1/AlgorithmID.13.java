package com.normerio.hsjpki.pki.asn1;

public class AlgorithmID implements ASN1Structure {

	@Override
	public boolean equals(Object o) {
		if( ! (o instanceof AlgorithmID))
			return false;
		AlgorithmID oid = (AlgorithmID)o;
		// Only parameters decide equality; encodedParams is ignored.
		return parameters.equals(oid.parameters);
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(parameters.formatAlgorithm());
		// Absent or ASN.1 NULL-encoded parameters get no suffix.
		if(encodedParams != null && !encodedParams.matches(ASN1Type.NULL)) {
			b.append("(매개변수 포함)");
		}
		return b.toString();
	}

}
