package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;

public class DERInputStream extends InputStream implements ASN1Constant {

    private void skipObject() throws IOException {
        if (closed) {
            throw new IOException("스트림이 이미 종료되었습니다.");
        }
        int tagByte = read();
        if (tagByte > 0) {
            readDefiniteLength(tagByte);
            return;
        } else if (tagByte == 0) {
            // A zero tag is only valid as the end-of-contents marker of an indefinite-length encoding
            if (remaining >= 0) {
                throw new IOException("태그 0이 발견되었지만 무한 길이 부호화가 아닙니다.");
            }
            closed = true;
            if (read() != 0) {
                throw new IOException("무한 길이 부호화의 두번째 바이트가 0이 아닙니다.");
            }
        }
        if (source instanceof DERInputStream) {
            DERInputStream subStream = (DERInputStream) source;
            subStream.skipObject();
        }
    }

    @Override
    public int available() {
        return remaining;
    }

    public ObjectID readObjectIdentifier() throws IOException {
        int tag = readTag(false);
        // 6 is the universal tag of OBJECT IDENTIFIER
        if (tag != 6) {
            throw new IOException("다음 ASN.1 객체가 OBJECT IDENTIFIER가 아닙니다.");
        }
        ObjectID oid = new ObjectID();
        oid.decode(this, readLength());
        return oid;
    }
}
