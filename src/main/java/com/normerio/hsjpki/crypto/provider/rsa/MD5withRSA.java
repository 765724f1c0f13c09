/*
 * Configures the inherited RSA signature logic to hash with MD5.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.MD5;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class MD5withRSA extends RSASignature {

    public MD5withRSA()
    {
        super(AlgorithmID.MD5_WITH_RSA);
        
        // Set after the superclass constructor runs, overriding any earlier digest.
        digest =  new MD5();

    }
}
