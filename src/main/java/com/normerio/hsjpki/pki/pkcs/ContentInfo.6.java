package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ContentInfo {

    /* =========================================================================================== */
    /* Public methods */
    /* =========================================================================================== */
    public void writeTo(OutputStream out) throws PKCSException, IOException {
        DERCoder.encode(getContent(), out);
    }

    public boolean hasContent() {
        // Checks the content field, not contentBytes.
        return (content != null);
    }

    public byte[] isContentPresent() {
        return contentBytes;
    }

    public ObjectID getContentType() {
        return contentType;
    }

    /**
     * Encodes the same DER bytes as writeTo, but buffered in memory, with any IOException turned
     * into a PKCSException.
     */
    public byte[] getEncoded() throws PKCSException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DERCoder.encode(getContent(), out);
            return out.toByteArray();
        } catch (IOException e) {
            // Only the message is carried over; the IOException is not attached as the cause.
            throw new PKCSException(e.getMessage());
        }
    }

}
