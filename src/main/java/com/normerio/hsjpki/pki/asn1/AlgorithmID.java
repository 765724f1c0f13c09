package com.normerio.hsjpki.pki.asn1;
import java.util.Hashtable;

public class AlgorithmID implements ASN1Structure {
    /**
     * Static fields initialise in textual order, so this table already exists when the constants
     * below run their constructors.
     */
    private static Hashtable registry =
        new Hashtable<>();

    /**
     * Each constant is built once, at class load, from a dotted object identifier and two names.
     */
    public static AlgorithmID KCDSA = new AlgorithmID("1.2.410.200004.1.21",
        "KCDSA Algorithm", "KCDSA");
    public static AlgorithmID RSA = new AlgorithmID("1.2.840.113549.1.1.1",
        "RSA Encryption", "RSA");
    public static AlgorithmID MD2_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.2",
        "MD2withRSA Encryption", "MD2withRSA");
    public static AlgorithmID MD5_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.4",
        "MD5withRSA Encryption", "MD5withRSA");
    public static AlgorithmID SHA1_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.5",
        "SHA1withRSA Encryption", "SHA1withRSA");
    public static AlgorithmID SHA1_WITH_KCDSA = new AlgorithmID("1.2.840.200004.1.9",
        "SHA1withKCDSA", "SHA1withKCDSA");
}
