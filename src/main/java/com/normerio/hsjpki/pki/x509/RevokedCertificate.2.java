package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;

import java.math.BigInteger;

public class RevokedCertificate
        extends X509Object  {

    /**
     * Element 0 is the serial number, element 1 the revocation time; crlEntryExtensions stays
     * unset when only two elements exist.
     */
    public RevokedCertificate(ASN1 asn) throws X509Exception {
        try {
            serialNumber = (BigInteger) asn.getElement(0).getValue();
            revocationDate = new ChoiceOfTime(asn.getElement(1));
            // CRL entry extensions are optional
            if (asn.getCount() > 2) {
                crlEntryExtensions = new X509Extensions(asn.getElement(2));
            }
        } catch (ASN1Exception ex) {
            // Both parse failures become X509Exception, keeping only the message text.
            throw new X509Exception(ex.getMessage());
        } catch (X509ExtensionException ex) {
            throw new X509Exception(ex.getMessage());
        }
    }

}
