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

public class SignedDataKCDSA extends SignedDataStream implements Content {

    @Override
    public ASN1 toASN1(int contentType) throws PKCSException {
        // This check runs before contentInfo is rebuilt, so a failed call leaves that field
        // unchanged.
        if (signerInfos == null)
            throw new PKCSException("\uba85\uc2dc\ub41c \uc11c\uba85\uc790 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");

        // The content is embedded only when contentMode is 1 and content is set. Otherwise
        // contentInfo carries just the type, so the data is detached.
        if (contentMode == 1 && content != null) {
            if (encapContent != null)
                contentInfo = new ContentInfo(new Data(content, contentType), encapContent);
            else
                contentInfo = new ContentInfo(new Data(content, contentType));
        } else {
            if (encapContent != null)
                contentInfo = new ContentInfo(encapContent);
            else
                contentInfo = new ContentInfo(ObjectID.OID_DATA);
        }

        // Elements follow the fixed SignedData order: version, digest algorithms, content info,
        // optional certificates and CRLs, then signer infos. Reordering them breaks decoding.
        Constructed signedData = new SEQUENCE();
        try {
            signedData.add(new INTEGER(version));
            signedData.add(new SET(digestAlgorithms.toArray()));
            signedData.add(contentInfo.toASN1());

            X509Certificate[] certificates = certs;
            if (certificates != null) {
                SET certs1 = new SET(certificates);
                // Certificates go under context tag 0 and CRLs under tag 1. Each is left out when
                // its array is null.
                signedData.add(new ConSpec(0, certs1, true));
            }
            X509CRL[] crls = crlList;
            if (crls != null) {
                SET crls0 = new SET(crls);
                signedData.add(new ConSpec(1, crls0, true));
            }

            signedData.add(new SET(signerInfos));
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }
        return signedData;
    }
}
