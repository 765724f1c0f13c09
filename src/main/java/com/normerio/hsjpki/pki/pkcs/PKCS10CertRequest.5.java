package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import java.io.Serializable;

public class PKCS10CertRequest implements Serializable, CertificateRequest {

    // Assembles the request info SEQUENCE: version, subject, public key and,
    // when present, the attributes as a [0] tagged SET.
    private ASN1 buildRequestInfo() throws ASN1Exception {
        Constructed requestInfo = new SEQUENCE();

        // Elements are encoded in the order they are added, so these calls must keep this order of
        // version, subject, key and attributes.
        requestInfo.add(new INTEGER(version));
        requestInfo.add(subject.toASN1Object());
        requestInfo.add(DERCoder.encode(publicKey.getEncoded()));
        Attribute[] attributes = this.attributes;

        // Only null skips the [0] element, so an empty array is still added.
        if (attributes != null) {
            requestInfo.add(new ConSpec(0,
                    new SET(attributes), true));
        }
        return requestInfo;
    }
}
