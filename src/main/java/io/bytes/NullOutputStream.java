/*
 * Discards every byte written to it. The array overloads still throw on a null array, and the
 * three-argument one also hands its range to DeviceIdProvider.checkPositionIndexes.
 */
package io.bytes;

import static java.util.Objects.requireNonNull;

import media.util.DeviceIdProvider;

import java.io.OutputStream;

/** An OutputStream that does nothing with the bytes written to it. */
public final class NullOutputStream extends OutputStream {

    @Override
    public void write(int b) {
        // nothing
    }

    @Override
    public void write(byte[] b) {
        requireNonNull(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        requireNonNull(b);
        // For off 2 and len 3, the range passed is 2 to 5, checked against b.length.
        DeviceIdProvider.checkPositionIndexes(off, off + len, b.length);
    }

    @Override
    public String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
