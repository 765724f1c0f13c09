package com.normerio.hsjpki.pki.pkcs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class SignedDataKCDSA extends SignedDataStream implements Content{
    // Returns the signed content as a new input stream.
    @Override
    public InputStream getInputStream() {
        // Each call restarts at byte zero; the array is shared, not copied.
        return new ByteArrayInputStream(data);
    }

}
