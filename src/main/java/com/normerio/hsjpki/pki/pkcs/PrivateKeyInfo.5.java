package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import java.io.Serializable;

public abstract class PrivateKeyInfo implements Serializable
    , KeyInfoStructure
    , ASN1Structure {

    // 버전, 알고리즘, 개인키, [0] 속성으로 이루어진 ASN.1 구조를 만든다
    public void buildStructure() {
        try {
            Constructed seq = new SEQUENCE();
            seq.add(new INTEGER(version));
            seq.add(algorithm.toASN1Object());
            // Subclass key bytes go in an OCTET STRING; field order must stay version, algorithm,
            // key.
            seq.add(new OctetString(encodePrivateKey()));
            Attribute[] attrArray = attributes;
            // Null attributes omit the [0] field; an empty array still adds an empty SET.
            if (attrArray != null)
                seq.add(new ConSpec(0, new SET(attrArray), true));
            // Reached only if every field encoded, so a failure leaves info unchanged.
            info = new ASN1Info(seq);
        } catch (ASN1Exception ae) {
            throw new PrivateKeyInfoException("부호화 오류 발생!");
        }
    }
}
