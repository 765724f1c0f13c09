package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.DERCoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SignedData extends SignedDataStream implements Content {

    @Override
    public InputStream getInputStream() {
        // Each call gives a fresh stream positioned at byte zero, reading the array itself, not a
        // copy.
        return new ByteArrayInputStream(encodedContent);
    }

    public byte[] getEncoded() throws PKCSException {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // DER-encode the content info into the buffer
            DERCoder.encode(this.getContentInfo(), bo);
            return bo.toByteArray();
        } catch (IOException e) {
            // Only the IOException message is carried into the PKCSException.
            throw new PKCSException(e.getMessage());
        }
    }
}
