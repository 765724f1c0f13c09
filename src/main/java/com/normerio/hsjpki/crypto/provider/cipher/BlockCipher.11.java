package com.normerio.hsjpki.crypto.provider.cipher;

public abstract class BlockCipher extends CipherBase {

    /**
     * Returns a short <code>String</code> describing this object.
     *
     * @return <code>String</code> contains this object
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(describe());
        // The bracketed algorithm name is appended only when a name is set; otherwise only
        // describe() remains.
        if (name != null)
            buffer.append(" [" + name.algorithmName() + "]");
        return buffer.toString();
    }
}
