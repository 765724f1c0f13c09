package com.normerio.hsjpki.pki.x509;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;

import java.math.BigInteger;

import com.normerio.hsjpki.crypto.asn1.ASN1Object;

/**
 * this class implements the ASN.1 RevokedCertificate structure
 */
public class RevokedCertificate
    extends ASN1Object
{
    private BigInteger                      serialNumber;
    private ChoiceOfTime                    revocationDate;
    /**
     * Optional in the X.509 CRL entry structure, so an entry may carry no extensions.
     */
    private X509Extensions                  crlEntryExtensions;

}
