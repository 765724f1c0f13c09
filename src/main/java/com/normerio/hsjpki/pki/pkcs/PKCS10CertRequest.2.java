package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509PublicKeyInfo;
import java.io.Serializable;
import java.math.BigInteger;

import unnamed.TextUtil;

public class PKCS10CertRequest implements Serializable, CertificateRequest {

    /**
     * Fills version, subject, public key and optional attributes from component 0; ASN.1 errors
     * are rethrown as PKCSException.
     */
    private void validate() throws PKCSException {
        ASN1 conf;
        ASN1 attrConf;
        try {
            conf = requestAsn1.getComponent(0);
            version = ((BigInteger) conf.getChild(0).getValue()).intValue();
            subject = new Name(conf.getChild(1));
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }

        try {
            pubkeyInfo = X509PublicKeyInfo.fromASN1(conf.getChild(2));

            // optional context-specific [0] attributes
            if (conf.getChildCount() > 3) {
                attrConf = conf.getChild(3);
                ((ConSpec) attrConf).setInnerType(ASN1Type.SET_OF);
                int tag = attrConf.getTag().getNumber();
                // Only context tag [0] is accepted here; any other fourth child fails the request.
                if (tag != 0)
                    throw new PKCSException(attrConf.getTag().getNumber() + "는 알 수 없는 ConSpec 태그입니다.");
                ASN1 attrSet = (ASN1) attrConf.getValue();
                Attribute[] arrayOfAttribute = (Attribute[]) SEQUENCE.readItems(attrSet, Attribute.class);
                this.attributes = arrayOfAttribute;
            }
        } catch (ASN1Exception e) {
            throw new PKCSException(TextUtil.appendError(e, new StringBuilder("PublicKey를 생성할 수 없습니다: ")));
        } catch (RequestFormatException e) {
            throw new PKCSException(e.toString());
        }
    }
}
