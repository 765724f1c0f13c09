package com.normerio.hsjpki.pki.asn1;

public class AlgorithmID implements ASN1Structure {

@Override
public Object clone() {
	AlgorithmID aid = new AlgorithmID();
    aid.algorithm = algorithm;
    aid.parameters = parameters;
    return aid;
}
}
