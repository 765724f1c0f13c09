/*
 * Carries a salt, iteration count and IV, set once by the constructor and read back through
 * getters.
 */
package com.normerio.hsjpki.crypto.spec;

public class PBES2ParamSpec implements AlgorithmParameterSpec
{
    private byte[] salt;
    private int iterationCount;
    private byte[] iv;


    /**
     * Arrays are stored as given, not copied, and nothing is validated.
     */
    public PBES2ParamSpec(final byte[] salt, final int iterationCount, final byte[] iv)
    {
        this.salt = salt;
        this.iterationCount = iterationCount;
        this.iv = iv;
    }

    public byte[] getIv()
    {
        return iv;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public byte[] getSalt() {
        return salt;
    }
}
