/*
 * Reads and writes ASN.1 tag-length-value elements. Decoding reads the identifier byte(s) and
 * length from a DERDecodeInputStream, has ASN1Type build a matching object, lets that object read
 * its own content, and reports the bytes consumed through the stream's read counter. Encoding goes
 * through encodeElement, which writes an element's content before its length and tag to a
 * DEREncodeOutputStream and measures the content from that stream's size. encodeValue writes
 * indefinite-length elements as tag, 0x80, children and end-of-contents. The overloads that take a
 * plain stream cast it to these stream types, so callers must pass them.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ListFormatter;

public final class DERCoder {
    /**
     * Initial capacity of the output stream created by toBytes.
     */
    private static final int BUFFER_SIZE = 8192;
    private static boolean verbose;
    /**
     * Two zero bytes, the end-of-contents marker that closes an indefinite-length element.
     */
    private static final byte[] EMPTY_CONTENT = new byte[2];

    /**
     * Returns the definite length, or -1 for the indefinite form (0x80). In the long form the low
     * seven bits count the following big-endian length bytes; more than four is rejected. For
     * example, 0x82 0x01 0x2C gives 300.
     */
    public static int readLength(InputStream inputStream) throws ASN1Exception, IOException {
        int c = inputStream.read() & 255;
        int len;
        if (c <= 127) {
            return c;
        } else if (c == 128) {
            if (verbose) {
                System.out.println("무한(indefinite) 길이 포맷이 검출되었습니다.");
            }

            return -1;
        } else if ((len = c & 127) > 4) {
            throw new ASN1Exception(ListFormatter.format("너무 큰 ASN.1 객체입니다. 현재 길이 = ", len));
        } else {
            c = 0;

            while (--len >= 0) {
                c = c << 8 | inputStream.read() & 255;
            }

            // Four length bytes with the top bit set overflow int into a negative value.
            if (c < 0) {
                throw new ASN1Exception(ListFormatter.format("잘못된 ASN.1 길이입니다. 현재 길이 = ", c));
            }

            return c;
        }
    }

    public static ASN1 decode(InputStream inputStream) throws ASN1Exception {
        int[] readCount = new int[1];
        return decode(new DERDecodeInputStream(inputStream), readCount);
    }

    /**
     * The stream must be a DERDecodeInputStream; otherwise the cast fails and the failure is
     * reported as an ASN1Exception. readCount[0] receives the element's total size, from
     * identifier to end of content.
     */
    public static ASN1 decode(InputStream inptuStream, int[] readCount) throws ASN1Exception {
        try {
            DERDecodeInputStream der = (DERDecodeInputStream) inptuStream;
            int before = der.getReadCount();
            int tag = inptuStream.read() & 255;
            // Bit 6 marks a constructed encoding, and the top two bits select the class:
            // universal, application, context or private.
            boolean constructed = (tag & 32) > 0;
            int tagClass;
            switch (tag & 192) {
                case 64:
                    tagClass = 64;
                    break;
                case 128:
                    tagClass = 128;
                    break;
                case 192:
                    tagClass = 192;
                    break;
                default:
                    tagClass = 0;
            }

            int tagNumber = tag & 31;
            // Low bits 11111 mean the tag number follows in base-128 groups. Each group's top bit
            // says whether another group follows.
            if (tagNumber == 31) {
                tagNumber = 0;

                int c;
                do {
                    tagNumber <<= 7;
                    c = inptuStream.read();
                    tagNumber |= c & 127;
                } while ((c & 128) != 0);
            }

            int len = readLength(inptuStream);
            if (verbose && len < 0) {
                System.out.println("무한 길이 - 태그: " + tagNumber);
            }

            ASN1 asn1;
            try {
                asn1 = ASN1Type.create(new ASN1Type(tagNumber, "복호화된 값", tagClass));
            } catch (InstantiationException e) {
                // Unknown application or private tags fall back to a generic tag-0 object. Other
                // unknown tags leave asn1 null.
                if (tagClass != 192 && tagClass != 64) {
                    asn1 = null;
                } else {
                    asn1 = ASN1Type.create(new ASN1Type(0, "알 수 없는 태그", 0));
                }
            }

            asn1.constructed = constructed;
            asn1.decodeContent(inptuStream, len);
            int length = der.getReadCount() - before;
            readCount[0] = length;
            return asn1;
        } catch (Exception err) {
            err.printStackTrace();
            throw new ASN1Exception("ASN.1 생성 오류 발생!!");
        }
    }

    public static ASN1 decode(byte[] encodedKey) throws ASN1Exception {
        int[] readCount = new int[1];

        try {
            if (false) {
                throw (IOException) null;
            }
            return decode(new DERDecodeInputStream(new ByteArrayInputStream(encodedKey)), readCount);
        } catch (IOException e) {
            throw new ASN1Exception("ASN.1 데이터 구조 읽기 오류: " + e.getMessage());
        }
    }

    /**
     * Short form for 0 to 127. Otherwise leading zero bytes are dropped and the first byte holds
     * 0x80 plus the byte count. For 300 (0x012C), only 0x01 and 0x2C are kept, giving 0x82 0x01
     * 0x2C.
     */
    public static void writeLength(ASN1 asn1, int len, OutputStream out) throws IOException {
        if (asn1 != null && asn1.isIndefinite()) {
            out.write(128);
        } else if (len >= 0 && len <= 127) {
            out.write(len);
        } else {
            byte[] tmp = new byte[5];
            int n = 1;

            for (int i = 3; i >= 0; --i) {
                byte b = (byte) (len >>> i * 8);
                if (b != 0 || n != 1) {
                    tmp[n++] = b;
                }
            }

            tmp[0] = (byte) (n - 1 | 128);
            out.write(tmp, 0, n);
        }

    }

    /**
     * For numbers above 30, the identifier carries 31 and the base-128 groups are written lowest
     * first. The first group has its top bit clear and later ones have it set. The identifier byte
     * is written after them. For number 200 this writes 0x48, 0x81, then the identifier.
     */
    public static void writeTag(ASN1 asn1, OutputStream out) throws IOException {
        int number = asn1.getTag().getNumber();
        int tagNumber = number;
        if (tagNumber > 30) {
            tagNumber = 31;
        }

        if (asn1.isConstructed()) {
            tagNumber |= 32;
        }

        tagNumber |= asn1.getTag().getClassBits();
        if (number > 30) {
            int tn = number;

            for (int b = 0; tn != 0; tn >>>= 7) {
                out.write(b | tn & 127);
                b = 128;
            }
        }

        out.write(tagNumber);
    }

    /**
     * When inPlace is true, only the end-of-contents (if any) and the children are written, with
     * no length or tag.
     */
    public static void encodeElement(ASN1 asn1, OutputStream out, boolean inPlace) throws IOException {
        encodeBody(asn1, out);
        DEREncodeOutputStream derOut = (DEREncodeOutputStream) out;
        // The stream size before the children are written marks where the content starts, so its
        // length is the growth in size.
        int contentStart = derOut.size();
        asn1.encodeChildren(out, false);
        // the content is written first, then its length and tag
        if (!inPlace) {
            int ln = derOut.size() - contentStart;
            writeLength(asn1, ln, out);
            writeTag(asn1, out);
        }
    }

    public static byte[] toBytes(ASN1 asn1) {
        DEREncodeOutputStream out = new DEREncodeOutputStream(BUFFER_SIZE);
        // Encoding runs while holding asn1's monitor.
        synchronized (asn1) {
            try {
                encode(asn1, out);
            } catch (IOException e) {
            }
        }

        return out.toByteArray();
    }

    public static void encodeBody(ASN1 asn1, OutputStream out) throws IOException {
        if (asn1.isIndefinite()) {
            out.write(EMPTY_CONTENT);
        }

    }

    /**
     * contentOnly writes only the children of an indefinite element, leaving out its tag, 0x80
     * marker and terminator. Definite elements are always fully encoded by toBytes.
     */
    public static void encodeValue(ASN1 asn1, OutputStream out, boolean contentOnly) throws IOException {
        if (asn1.isIndefinite()) {
            if (!contentOnly) {
                writeTag(asn1, out);
                out.write(128);
            }

            asn1.encodeChildren(out, true);
            if (!contentOnly) {
                out.write(EMPTY_CONTENT);
                return;
            }
        } else {
            out.write(toBytes(asn1));
        }

    }

    public static void encode(ASN1 asn1, OutputStream out) throws IOException {
        encodeElement(asn1, out, false);
    }

    public static void encodeTagAndValue(ASN1 asn1, OutputStream out) throws IOException {
        encodeValue(asn1, out, false);
        out.flush();
    }
}
