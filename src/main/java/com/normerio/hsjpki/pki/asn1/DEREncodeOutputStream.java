/*
 * Buffers output back to front: each array write is stored reversed, so the final whole-buffer
 * reversal puts later writes first while keeping each write's bytes in order. Data meant to come
 * first must be written last.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayOutputStream;

public class DEREncodeOutputStream extends ByteArrayOutputStream {
    public DEREncodeOutputStream(int size) {
        super(size);
    }

    private void copyBytes(byte[] src, int srcStartPos, byte[] dest, int destStartPos, int len) {
        for (int i = 0; i < len; i++) {
            dest[destStartPos + i] = src[srcStartPos + i];
        }
    }

    private byte[] reverse(byte[] b) {
        // Swaps from both ends in place; the same array is returned.
        for (int i = 0, n = b.length - 1; i < n; ++i, --n) {
            byte tmp = b[i];
            b[i] = b[n];
            b[n] = tmp;
        }
        return b;
    }

    // Chunks are stored reversed; reversing the whole buffer yields the chunks in last-written-first order.
    @Override
    public synchronized byte[] toByteArray() {
        return reverse(super.toByteArray());
    }

    @Override
    public void write(int b) {
        // A single byte reads the same reversed.
        super.write(b);
    }

    @Override
    public void write(byte[] b) {
        // Cloned so the caller's array is not reversed in place.
        byte[] tb = b.clone();
        super.write(reverse(tb), 0, tb.length);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // Copies only the requested range, leaving the caller's array untouched.
        byte[] buf = new byte[len];

        copyBytes(b, off, buf, 0, len);

        super.write(reverse(buf), 0, len);
    }
}
