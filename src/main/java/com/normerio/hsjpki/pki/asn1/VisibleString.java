/*
 * Holds an ASN.1 VisibleString as a Java String, tagging it on construction, filling it from a
 * stream of a given byte length and writing its bytes back out; getValue and setValue pass the
 * string as an Object.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.Streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VisibleString
extends ASN1 {
    private String value;

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(super.toString())).append("\"").append(this.value).append("\"").toString();
    }

    public VisibleString() {
        this.tag = ASN1Type.VISIBLE_STRING;
    }

    public VisibleString(String value) {
        this();
        this.value = value;
    }

    @Override
    public void decode(InputStream in, int length) throws IOException {
        // A zero length skips the loop and leaves an empty string.
        if (length < 0) {
            throw new IOException("negative length: " + length);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[Math.min(length, 8192)];
        int remaining = length;
        while (remaining > 0) {
            // Reads in chunks of at most 8192 bytes, so a large declared length is never allocated
            // at once; for example, 10000 reads 8192, then 1808 into a shrunk chunk that readFully
            // fills exactly.
            int n = Math.min(remaining, chunk.length);
            if (n < chunk.length) {
                chunk = new byte[n];
            }
            Streams.readFully(chunk, in);
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        // Decodes with the platform default charset, as encode does.
        this.value = new String(buf.toByteArray());
    }

    @Override
    public void encode(OutputStream out) throws IOException {
        out.write(this.value.getBytes());
    }

    @Override
    public void setValue(Object value) {
        // A non-String argument throws ClassCastException.
        this.value = (String)value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }
}
