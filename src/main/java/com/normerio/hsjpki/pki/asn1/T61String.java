/*
 * Holds the text of an ASN.1 T61String and converts it to and from raw content bytes. decode reads
 * exactly the given number of bytes from a stream and stores them as text. encode writes that text
 * back as bytes. The type tag is set in the constructor.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class T61String
        extends ASN1 {
    private String value;

    @Override
    public String toString() {
        return super.toString() + "\"" + this.value + "\"";
    }

    public T61String() {
        this.type = ASN1Type.T61_STRING;
    }

    public T61String(String aValue) {
        this();
        this.value = aValue;
    }

    @Override
    public void decode(InputStream in, int length)
            throws IOException {
        if (length < 0) {
            throw new IOException("Invalid T61String length: " + length);
        }
        // Both the initial buffer and each chunk are capped at 8192 bytes, so a large declared
        // length allocates only as data actually arrives. For example, a length of 10000 reads
        // 8192 bytes and then 1808.
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(length, 8192));
        int remaining = length;
        while (remaining > 0) {
            byte[] chunk = new byte[Math.min(remaining, 8192)];
            StreamUtil.readFully(chunk, in);
            buf.write(chunk, 0, chunk.length);
            remaining -= chunk.length;
        }
        // The bytes become text using the platform default charset, the same charset that getBytes
        // in encode uses.
        this.value = new String(buf.toByteArray());
    }

    @Override
    public void encode(OutputStream out)
            throws IOException {
        out.write(this.value.getBytes());
    }

    @Override
    public void setValue(Object v) {
        // Any non-String argument throws ClassCastException here.
        this.value = ((String) v);
    }

    @Override
    public Object getValue() {
        return this.value;
    }
}
