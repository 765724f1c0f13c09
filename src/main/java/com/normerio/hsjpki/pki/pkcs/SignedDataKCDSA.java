package com.normerio.hsjpki.pki.pkcs;

/**
 * PKCS#7 Signed Data (KCDSA).
 */
public class SignedDataKCDSA extends SignedDataStream
    implements Content {
    public static final int                FIELD_ONE = 1;
    public static final int                FIELD_TWO = 2;
    private             ContentInfo        contentInfo;
    /**
     * Package-private, so other classes in this package can access it directly.
     */
    byte[] encoded;

}
