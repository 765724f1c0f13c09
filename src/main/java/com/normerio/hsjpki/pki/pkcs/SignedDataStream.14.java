package com.normerio.hsjpki.pki.pkcs;
import java.io.InputStream;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {

    /**
     * @return the current length value held by this stream
     */
    public int getLength() {
        return bufferLength;
    }

    public InputStream openStream() {
        return stream;
    }

    @Override
    public String toString() {
        return formatString(false);
    }

    // Throws a checked exception without declaring it, relying on generic type erasure.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast never fails at runtime; the RuntimeException return type lets callers
        // write "throw rethrow$(e)" to end a path.
        throw (T) thrown;
    }
}
