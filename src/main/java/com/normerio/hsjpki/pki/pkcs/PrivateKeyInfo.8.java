package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import java.io.Serializable;

public abstract class PrivateKeyInfo
        implements Serializable, EncodableKey, ASN1Structure {
    
    //최하위 private 키 클레스에서 구현 됨.
    public abstract void setEncoded(byte encoded[]) throws KeyFormatException;

    @Override
    public byte[] getEncoded() {
        // Runs on every call, before the encoder builds.
        prepareEncoding();
        return encoder.buildEncoding();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EncodableKey)) {
            return false;
        }
        // Equality is by encoded bytes, so any EncodableKey with the same encoding is equal, even
        // one that is not a PrivateKeyInfo.
        return EncodingUtil.sameEncoding(getEncoded(), 
                ((EncodableKey)obj).getEncoded());
    }
    
    @Override
    public String toString() {
        // String.valueOf prints a null description as "null" instead of failing in concat.
        return new StringBuffer("현재 개인키 정보는 ")
                .append(String.valueOf(keyAlgorithm.describeKey())
                .concat(" 키를 포함하고 있습니다.")).toString();
    }
    
}
