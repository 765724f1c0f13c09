package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

/**
 * Signed data that encodes itself as one ASN.1 SEQUENCE, reusing the fields held by
 * SignedDataStream.
 */
public class SignedData extends SignedDataStream implements Content {

    /**
     * Fails with PKCSException when no signer infos are set, and rebuilds the contentInfo field on
     * every call.
     */
    @Override
    public ASN1 toASN1(int option) throws PKCSException {
        if (signerInfos == null)
            throw new PKCSException("\uba85\uc2dc\ub41c \uc11c\uba85\uc790 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");

        // Embed the content only for version 1 with content present; otherwise a detached content info
        if (version == 1 && content != null)
        	contentInfo = encodedContent != null
        	        ? new ContentInfo (new Data (content, option), encodedContent)
        	        : new ContentInfo (new Data (content, option));
        else
        	contentInfo = encodedContent != null
        	        ? new ContentInfo (encodedContent)
        	        : new ContentInfo (ObjectID.contentType);

        // Elements are added in the fixed PKCS#7 order, so reordering them changes the encoding.
        Constructed sequence = new SEQUENCE ();
        try {
            sequence.add (new INTEGER (versionNumber));

            sequence.add (new SET (digestAlgorithms.toArray ()));

            sequence.add (contentInfo.encode ());

            X509Certificate[] certificates = this.certificates;
            // Certificates go under tag 0 and are left out entirely when null.
            if (certificates != null) {
                SET set = new SET (certificates);
                sequence.add (new ConSpec (0, set, true));
            }

            X509CRL[] crls = this.crls;
            // CRLs go under tag 1 and are left out entirely when null.
            if (crls != null) {
                SET set = new SET (crls);
                sequence.add (new ConSpec (1, set, true));
            }

            sequence.add (new SET (signerInfos));
            return sequence;
        }
        catch (ASN1Exception e) {
            // Only the message text of the ASN1Exception is kept, not the exception as a cause.
            throw new PKCSException (e.toString());
        }
    }

}
