package com.normerio.hsjpki.pki.asn1;

public class AlgorithmID implements ASN1Structure {

    // SHA is declared with the other members of this class
    public static AlgorithmID SHA1 = AlgorithmID.SHA = new AlgorithmID("1.3.14.3.2.26", "SHA", "SHA");
    public static AlgorithmID SHA256 = new AlgorithmID("2.16.840.1.101.3.4.2.1", "SHA-256", "SHA256");


    private ObjectID algorithm;
    private ASN1 parameters;

    /**
     * Both fields start null until set or decoded.
     */
    public AlgorithmID() {
        this.parameters = null;
        this.algorithm = null;
    }

    /**
     * Fields are filled by decodeFrom; any ASN1Exception it throws propagates out of the
     * constructor.
     */
    public AlgorithmID(ASN1 asn) throws ASN1Exception {
        this.decodeFrom(asn);
    }

}
