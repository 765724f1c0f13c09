/*
 * Holds an ASN.1 BIT STRING as a byte array plus the number of padding bits at the low end of its
 * last byte. Values come from raw bytes, a boolean array or a string of '0' and '1' characters,
 * which are packed most significant bit first, or from decode, which reads the padding-count octet
 * and then the content. encode writes the same two parts back, and toBinaryString reverses the
 * packing.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitString extends ASN1 {

    @Override
    public String toString() {
        return super.toString() + this.data.length + " 바이트(" + this.unusedBits + " 비트 패딩 포함)";
    }

    public BitString() {
        this.type = ASN1Type.BIT_STRING;
        this.data = null;
    }

    public BitString(byte[] data) {
        this();
        this.data = data;
        this.unusedBits = 0;
    }

    public BitString(byte[] data, int unusedBits) {
        this();
        this.data = data;
        this.unusedBits = unusedBits;
    }

    public BitString(boolean[] bits) {
        this();
        int bitLength = bits.length;
        // The padding fills the last byte to a whole octet: 10 bits give (8 - 2) % 8 = 6 unused
        // bits and (10 + 7) / 8 = 2 bytes, while 16 bits give 0 and 2.
        this.unusedBits = (8 - bitLength % 8) % 8;
        this.data = new byte[(bitLength + 7) / 8];
        int i = 0;

        while(true) {
            int dataLoc;
            while(i < bitLength) {
                dataLoc = i / 8;
                // Shifting left before adding each bit fills a byte from its top, so after eight
                // bits the earliest one sits in bit 7.
                this.data[dataLoc] = (byte)(this.data[dataLoc] << 1);
                if (bits[i]) {
                    ++this.data[dataLoc];
                }

                ++i;
            }

            // left-align the bits of the last, partially filled byte
            if (this.unusedBits > 0) {
                // After the loop i equals bitLength, so i / 8 is the last byte. With 10 bits that
                // is index 1, whose two bits sit in the low positions until the shift by 6 moves
                // them to the top.
                dataLoc = i / 8;
                this.data[dataLoc] = (byte)(this.data[dataLoc] << this.unusedBits);
            }

            return;
        }
    }

    public BitString(String bitString) {
        this();
        int bitLength = bitString.length();
        this.unusedBits = (8 - bitLength % 8) % 8;
        this.data = new byte[(bitLength + 7) / 8];
        int i = 0;

        while(true) {
            int dataLoc;
            while(i < bitLength) {
                dataLoc = i / 8;
                this.data[dataLoc] = (byte)(this.data[dataLoc] << 1);
                // Any character other than '1' is taken as a 0 bit.
                if (bitString.charAt(i) == '1') {
                    ++this.data[dataLoc];
                }

                ++i;
            }

            // left-align the bits of the last, partially filled byte
            if (this.unusedBits > 0) {
                dataLoc = i / 8;
                this.data[dataLoc] = (byte)(this.data[dataLoc] << this.unusedBits);
            }

            return;
        }
    }

    @Override
    public void decode(InputStream is, int length) throws IOException {
        // The content must hold at least the padding-count octet, and an empty bit string (length
        // 1) may not claim any padding.
        if (length < 1) {
            throw new IOException("Invalid BIT STRING length: " + length);
        }
        int unused = is.read();
        if (unused < 0) {
            throw new EOFException();
        }
        if (unused > 7 || (length == 1 && unused != 0)) {
            throw new IOException("Invalid BIT STRING unused bits: " + unused);
        }
        this.unusedBits = unused;
        this.data = readContent(is, length - 1);
    }

    private static byte[] readContent(InputStream is, int length) throws IOException {
        // Large lengths are read in chunks, so the buffer grows as bytes arrive rather than being
        // allocated from the declared length at once.
        final int chunkSize = 8192;
        if (length <= chunkSize) {
            byte[] content = new byte[length];
            StreamUtil.readFully(content, is);
            return content;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        int remaining = length;
        while (remaining > 0) {
            byte[] chunk = new byte[Math.min(chunkSize, remaining)];
            StreamUtil.readFully(chunk, is);
            out.write(chunk);
            remaining -= chunk.length;
        }
        return out.toByteArray();
    }

    @Override
    public void encode(OutputStream os) throws IOException {
        // Only the content octets are written here, with no tag or length.
        os.write(this.unusedBits);
        os.write(this.data);
    }

    @Override
    public void setValue(Object v) {
        // Only the bytes are replaced, and the existing unusedBits count is kept.
        this.data = (byte[]) v;
    }

    @Override
    public Object getValue() {
        return this.data;
    }

    public String toBinaryString() {
        StringBuffer buf = new StringBuffer();

        // Every byte but the last contributes all eight bits, from most to least significant.
        for(int i = 0; i < this.data.length - 1; ++i) {
            for(int j = 7; j >= 0; --j) {
                if ((this.data[i] & 1 << j) != 0) {
                    buf.append('1');
                } else {
                    buf.append('0');
                }
            }
        }

        // The last byte yields bits 7 down to unusedBits, so 6 unused bits give two characters.
        // The length check leaves an empty array as an empty string.
        for(int i = 7; this.data.length > 0 && i > this.unusedBits - 1; --i) {
            if ((this.data[this.data.length - 1] & 1 << i) != 0) {
                buf.append('1');
            } else {
                buf.append('0');
            }
        }

        return buf.toString();
    }

    private byte[] data;
    private int unusedBits;

    public byte[] getData() {
        return this.data;
    }
}
