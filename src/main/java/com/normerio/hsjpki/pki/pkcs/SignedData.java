package com.normerio.hsjpki.pki.pkcs;

public class SignedData extends SignedDataStream implements Content {

	public static final int VERSION_1 = 1;
	public static final int VERSION_2 = 2;
	
    private ContentInfo contentInfo;
	
    /**
     * Package-private, so classes in this package can read and replace it.
     */
    byte[] signedBytes;
}
