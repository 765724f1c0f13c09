package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class SignedData extends SignedDataStream
        implements Content { // 서명 데이터

    // 인코딩된 서명 데이터 파싱
    public void initialize()
            throws ParsingException {
        parser.parse(encoded);
    }

    // DER 인코딩
    public byte[] getEncoded() {
        return encoded;
    }

    // DER 디코딩
    @Override
    public void decode(ASN1 asn)
            throws PKCSException {
        try {
            // Re-encode the ASN.1 tree to DER so decoding reuses the byte-stream reader.
            readFrom(new ByteArrayInputStream(DERCoder.encode(asn)));
        } catch (IOException e) {
            e.printStackTrace();

            // I/O failures reach callers as a PKCSException carrying only the message text.
            throw new PKCSException(e.getMessage());
        }
    }
}
