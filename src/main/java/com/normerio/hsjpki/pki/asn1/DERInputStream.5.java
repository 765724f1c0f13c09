package com.normerio.hsjpki.pki.asn1;
import java.io.IOException;
import java.io.InputStream;

/**
 * @class public class DERInputStream
 * @brief  <pre>
 *         - DER Encoded 메시지 Parsing을 위한 InputSteam
 *         - Tagged Data를 Parsing할 수 있음
 *         </pre>
 */

public class DERInputStream extends InputStream implements ASN1Constant  {

    public int readTagged(int tag) throws IOException {
        if(!this.isContextSpecific()) {
            throw new IOException("다음 ASN.1 객체가 CONTEXT-SPECIFIC이 아닙니다.");
        } else {
            if(this.isConstructed()) {
                // Sets the constructed bit (0x20) in the tag before it is recorded.
                tag |= 32;
            }

            int length = this.readTag(false);
            this.recordByte(tag);
            return length;
        }
    }

    public int readByte(boolean bRecord) throws IOException {
        int b = this.read();
        // End of stream (-1) is returned but never recorded.
        if(bRecord && b != -1) {
            this.recordByte(b);
        }

        return b;
    }
    
    public DERInputStream readSequence() throws IOException {
        int tag = this.readTag(false);
        // 16 is the ASN.1 universal tag number for SEQUENCE; any other tag is rejected.
        if(tag != 16) {
            throw new IOException("다음 ASN.1 객체가 SEQUENCE가 아닙니다.");
        }
        return new DERInputStream(this, this.readLength(), tag);
    }
}
