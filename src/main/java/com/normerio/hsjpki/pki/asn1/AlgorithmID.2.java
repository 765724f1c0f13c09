package com.normerio.hsjpki.pki.asn1;

// Predefined algorithm identifiers, each built from an OID and two names.
public class AlgorithmID implements ASN1Structure {

    public static AlgorithmID SHA256_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.11", "SHA256withRSA Encryption", "SHA256withRSA");
    public static AlgorithmID SHA256_WITH_KCDSA = new AlgorithmID("1.2.840.200004.1.27", "SHA256withKCDSA", "SHA256withKCDSA");
    public static AlgorithmID RSAES_OAEP = new AlgorithmID("1.2.840.113549.1.1.7", "id-RSAES-OAEP", "RSA-OAEP");
    /**
     * This is the OIW arc for SHA-1 with RSA, not the PKCS #1 one, so it differs from the
     * identifier many certificates carry for the same algorithm.
     */
    public static AlgorithmID SHA1_WITH_RSA = new AlgorithmID("1.3.14.3.2.29", "SHA1withRSA Encryption", "SHA1withRSA");

    public static AlgorithmID PBE_WITH_MD5_AND_DES = new AlgorithmID("1.2.840.113549.1.5.3", "PBEwithMD5andDES-CBC", "PBEWithMD5AndDES");
    public static AlgorithmID PBE_WITH_HAS160_AND_SEED = new AlgorithmID("1.2.410.200004.13.1.5", "PBEwithHAS160andSEED-CBC", "PBEWithHAS160AndSEED");
    public static AlgorithmID PBE_WITH_SHA1_AND_SEED = new AlgorithmID("1.2.410.200004.1.15", "PBEwithSHA1andSEED-CBC", "PBEWithSHA1AndSEED");
    /**
     * This OID names the PKCS #5 PBES2 scheme in general; the hash and the SEED cipher are not
     * encoded in it but in PBES2 parameters.
     */
    public static AlgorithmID PBES2_WITH_SHA_AND_SEED = new AlgorithmID("1.2.840.113549.1.5.13", "PBES2", "PBES2WithSHAAndSEED");
    public static AlgorithmID PBE_WITH_SHA_AND_3DES = new AlgorithmID("1.2.840.113549.1.12.1.3", "PBEwithSHAand3KeyTripleDES-CBC", "PBEWithSHAAnd3DES");

}
