package com.normerio.hsjpki.pki.asn1;

public class AlgorithmID implements ASN1Structure {

	public ASN1 getParameters() {
		return this.parameters;
	}

	/** Looks up the registered name of this algorithm. */
	public String getName() throws NotImplementedException {

		// Unregistered algorithms yield null here, which becomes a NotImplementedException below.
		String s = (String) algorithmNames.get(algorithm);

		if (s == null) {
			throw new NotImplementedException(String.valueOf(getAlgorithm()).concat("이 구현되어 있지 않습니다."));
		}
		return s;
	}

	public String getLabel() {
		return this.algorithm.getIdString();
	}
}
