/*
 * Configures the inherited RSA signature logic to hash with HAS160 under its algorithm identifier.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.HAS160;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class HAS160withRSA extends RSASignature {

    public HAS160withRSA()
    {
        super(AlgorithmID.HAS160_WITH_RSA);
        
        // Assigned after super returns, so it replaces any digest set there.
        digest =  new HAS160();

    }
}
