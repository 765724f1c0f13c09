/*
 * Declares a shared algorithm identifier built from a dotted object identifier and two names.
 */
package com.normerio.hsjpki.pki.asn1;

public class AlgorithmID implements ASN1Structure {

    /**
     * The first argument is in dotted object identifier form.
     */
    public static AlgorithmID SHA1_WITH_RSA = new AlgorithmID("1.3.14.3.2.29", "SHA1withRSA Encryption", "SHA1withRSA");
}
