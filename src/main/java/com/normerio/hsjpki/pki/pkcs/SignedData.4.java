package com.normerio.hsjpki.pki.pkcs;

public class SignedData extends SignedDataStream
        implements Content { // 서명 데이터

    // DER 인코딩
    public byte[] getEncoded() {
        return encoded;
    }
}
