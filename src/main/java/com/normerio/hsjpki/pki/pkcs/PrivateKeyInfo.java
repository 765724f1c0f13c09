package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import java.io.Serializable;
import unnamed.TextUtil;

import com.normerio.hsjpki.crypto.Encodable;
import com.normerio.hsjpki.crypto.KeyInfoException;

public abstract class PrivateKeyInfo implements Serializable, Encodable, ASN1Structure {
    
    private Class keyClass;
    private int version;
    protected AlgorithmID algorithm;
    private Attribute[] attributes;
    
    private ASN1Info info;
    
    public byte[] encoded; 
    
    public PrivateKeyInfo(ASN1 asn) throws KeyInfoException {
        try {
            // Set before parse(), which runs inside the same try block.
            info = new ASN1Info(asn);
            parse();
        } catch (ASN1Exception ex) {
            // Any ASN1Exception from wrapping or parsing is rethrown as KeyInfoException, with its
            // message appended after the fixed prefix, so callers catch only one exception type.
            throw new KeyInfoException(TextUtil.appendMessage(ex, new StringBuilder("개인키 정보가 없습니다: ")));
        }
    }
    
}
