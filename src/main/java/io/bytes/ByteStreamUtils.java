package io.bytes;

import com.google.common.primitives.Ints;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

/** Static methods for reading byte streams. */
public abstract class ByteStreamUtils {

    static {
        new NullOutputStream();
    }

    /**
     * Combines the given chunks into a single array of length {@code count}. The first chunk is
     * returned as is if its length matches {@code count}.
     */
    public static byte[] concatChunks(ArrayDeque<byte[]> chunks, int count) {
        // An empty deque yields an empty array whatever count is.
        if (chunks.isEmpty()) {
            return new byte[0];
        }

        byte[] firstChunk = chunks.remove();
        if (firstChunk.length == count) {
            // Returning the first buffer short-circuits creation of a subsequent buffer
            // and copy to it.
            return firstChunk;
        }

        // copyOf truncates the first chunk to count or pads it with zeros.
        byte[] result = Arrays.copyOf(firstChunk, count);
        for (int offset = firstChunk.length; offset < count; ) {
            // The chunks must hold at least count bytes in total; otherwise remove throws
            // NoSuchElementException.
            byte[] chunk = chunks.remove();
            // The last chunk used may be only partly filled, so only count - offset bytes are
            // taken from it.
            int bytesToCopy = Math.min(chunk.length, count - offset);
            System.arraycopy(chunk, 0, result, offset, bytesToCopy);
            offset += bytesToCopy;
        }
        return result;
    }

    /** Reads and returns all of the bytes in the given InputStream. */

    public static byte[] readAllBytes(InputStream in) throws IOException {
        // Throws NullPointerException for a null stream before anything is read.
        in.getClass();

        // Holds the chunks read so far; each chunk is added before it is filled.
        ArrayDeque<byte[]> bufs = new ArrayDeque<>(/* initialCapacity= */ 20);

        // The initial chunk size is 128 bytes, capped at 8192.
        int currentChunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));

        // The number of bytes that are colectively contained in the buffers in `bufs`.
        int totalLen = 0;

        // The maximum number of bytes that are read in total.
        int maxTotalLen = Integer.MAX_VALUE - 8;

        while (totalLen < maxTotalLen) {
            // The final chunk shrinks so that the total never passes maxTotalLen.
            int remainingSpace = Math.min(currentChunkSize, maxTotalLen - totalLen);
            byte[] currentChunk = new byte[remainingSpace];
            // The chunk is queued before it is filled, so end of stream keeps its partial bytes;
            // totalLen counts only bytes read.
            bufs.add(currentChunk);
            int offset = 0;
            while (offset < remainingSpace) {
                // read may return fewer bytes than asked for, so the loop repeats until the chunk
                // is full.
                int count = in.read(currentChunk, offset, remainingSpace - offset);
                if (count == -1) {
                    return concatChunks(bufs, totalLen);
                }
                offset += count;
                totalLen += count;
            }

            // Quadruple the chunk size below 4 KiB, double it above.
            long newChunkSize = ((long) currentChunkSize) * (currentChunkSize < 4096 ? 4 : 2);
            currentChunkSize = Ints.saturatedCast(newChunkSize);
        }

        // We've read all of maxTotalLen bytes; fail if the stream still has more.
        if (in.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        // Here the chunks hold exactly maxTotalLen bytes.
        return concatChunks(bufs, maxTotalLen);
    }
}
