package com.normerio.hsjpki.pki.pkcs;
import java.io.InputStream;

public class SignedAndEnvelopedData extends SignedData {

    @Override
    public InputStream getInputStream() {
        return contentData.getContentStream();
    }

    @Override
    public String toString() {
        return baseToStringBody(false);
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
