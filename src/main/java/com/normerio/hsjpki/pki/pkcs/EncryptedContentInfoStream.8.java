package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 스트리밍 방식의 EncryptedContentInfo.
 */
public class EncryptedContentInfoStream {

    /**
     * EncryptedContentInfo를 OutputStream으로 Encode합니다.
     *
     * @param outputStream 인코드한 결과를 쓸 OutputStream
     */
    public void encodeTo(OutputStream outputStream) throws IOException {
        DERCoder.encode(encodeParams(), outputStream);
    }

    /**
     * Returns false when content is null; check this before calling openStream, which passes
     * content to ContentStream unchanged.
     */
    public boolean hasContent() {
        return content != null;
    }

    public ObjectID getContentType() {
        return contentType;
    }

    public InputStream openStream() {
        // Each call creates a new ContentStream over the same content.
        return new ContentStream(content, getContentType());
    }

}
