package com.normerio.hsjpki.crypto.spec;

public class PKCS8EncodedKeySpec extends EncodedKeySpec
{
    private byte[] encodedKey;
    /**
     * Creates a new PKCS8EncodedKeySpec with the given encoded key.
     *
     * @param encoded the key, which is assumed to be
     *                encoded according to the PKCS #8 standard. The
     *                array is stored as given, without copying.
     */
    public PKCS8EncodedKeySpec(byte[] encoded)
    {
        this.encodedKey = encoded;;
    }
    /**
     * Returns the stored array itself rather than a copy, so changes through the result alter this
     * spec.
     */
    @Override
    public byte[] getEncoded()
    {
        return encodedKey;
    }

    /**
     * Final, so every subclass reports the format as PKCS#8.
     */
    @Override
    public final String getFormat()
    {
        return "PKCS#8";
    }

}
