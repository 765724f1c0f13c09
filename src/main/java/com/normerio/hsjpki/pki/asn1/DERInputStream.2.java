package com.normerio.hsjpki.pki.asn1;
import java.io.IOException;
import java.io.InputStream;

public class DERInputStream extends InputStream implements ASN1Constant {

    private int readTagNumber(boolean checkWrongLength)
            throws IOException {
        int tagNumber = -1;
        // After end of contents or end of stream, later calls return -1 without reading.
        if (indefinite) {
            return -1;
        }

        int i = read();
        if (i == -1) {
            indefinite = true;
        } else if (i == 0) {
            // end-of-contents octets, only valid inside an indefinite-length encoding
            if (definiteLength >= 0) {
                throw new IOException(
                        "태그 0이 발견되었지만 무한 길이 부호화가 아닙니다.");
            }
            indefinite = true;
            if (read() != 0) {
                throw new IOException(
                        "무한 길이 부호화의 두번째 바이트가 0이 아닙니다.");
            }
        } else {
            tagNumber = i & 0x1f;
            if (tagNumber == 0x1f) {
                // high tag number form: base-128 digits follow, the last one has bit 8 clear
                tagNumber = 0;
                int j = 0;
                // Room for the identifier byte plus nine digit bytes; any longer tag is rejected.
                byte abyte0[] = new byte[10];
                abyte0[j++] = (byte) i;
                int b;
                do {
                    // Shifting before each digit builds the value big-endian, so 0x1f 0x81 0x05
                    // gives (1 << 7) | 5 = 133.
                    tagNumber <<= 7;
                    b = read();
                    if (b == -1) {
                        throw new IOException(
                                "태그 번호를 읽는 중 스트림이 끝났습니다.");
                    }
                    if (j >= abyte0.length) {
                        throw new IOException(
                                "태그 번호가 너무 깁니다.");
                    }
                    abyte0[j++] = (byte) b;
                    tagNumber |= b & 0x7f;
                } while ((b & 0x80) != 0);
                if (checkWrongLength)
                    checkLengthBytes(abyte0, j);
            } else if (checkWrongLength)
                checkShortLength(i);
        }

        // Reached after end of stream or the end-of-contents pair, except when definiteLength is
        // -2.
        if (indefinite && definiteLength != -2)
            ((DERInputStream) input).skipIndefiniteContent();

        return tagNumber;
    }
}
