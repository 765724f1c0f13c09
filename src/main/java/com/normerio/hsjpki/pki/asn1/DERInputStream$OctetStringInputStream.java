/*
 * Presents a sequence of byte chunks, pulled one at a time from readChunk on the chunks stream, as
 * one continuous InputStream. fill swaps in the next chunk and resets index and remaining, and
 * both read methods drain remaining before calling fill again.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;

class DERInputStream$OctetStringInputStream
        extends InputStream
{
    final DERInputStream input;
    private final DERInputStream spare;
    DERInputStream chunks;
    byte[] buffer;
    int index;
    int remaining;
    /**
     * Set once readChunk returns null, after which fill returns -1 without calling it again.
     */
    boolean eof;

    public DERInputStream$OctetStringInputStream(DERInputStream parentInput, DERInputStream segment, DERInputStream segmentInput)
    {
        super();
        this.input = parentInput;
        this.spare = segment;
        this.chunks = segmentInput;
        this.eof = false;
    }

    // Loads the next chunk into the buffer; returns its length, or -1 once no chunk is left.
    private int fill() throws IOException
    {
        if (this.eof)
        {
            return -1;
        }

        buffer = chunks.readChunk();
        if (buffer == null)
        {
            eof = true;
            return -1;
        }
        this.remaining = buffer.length;
        this.index = 0;
        return this.remaining;
    }

    @Override
    public int read() throws IOException
    {
        // Loops because a chunk may be empty: fill then returns 0, and the next chunk is tried.
        for (;;)
        {
            if (remaining > 0)
            {
                // Masking keeps the result in 0..255, so a byte 0xFF is not taken for end of
                // stream.
                int data = buffer[index++] & 0xFF;
                remaining -= 1;
                return data;
            }

            if (fill() == -1)
            {
                break;
            }
        }
        return -1;
    }

    @Override
    public int read(byte[] dest, int destOff, int destLen) throws IOException
    {
        int bytesRead = 0;
        if (destLen == 0)
        {
            return 0;
        }
        do
        {
            if (remaining >= destLen)
            {
                System.arraycopy(buffer, index, dest, destOff + bytesRead, destLen);
                remaining -= destLen;
                index += destLen;
                return bytesRead + destLen;
            }
            
            // For example, remaining 3 and destLen 5 copies 3 bytes, leaves destLen 2, then fills
            // the next chunk.
            if (remaining > 0)
            {
                System.arraycopy(buffer, index, dest, destOff + bytesRead, remaining);
                destLen -= remaining;
                bytesRead += remaining;
                remaining = 0;
            }
        }
        while (fill() != -1);

        // End of stream is reported only when the chunks ran out before any byte was copied.
        if (bytesRead == 0)
        {
            return -1;
        }

        return bytesRead;
    }
}
