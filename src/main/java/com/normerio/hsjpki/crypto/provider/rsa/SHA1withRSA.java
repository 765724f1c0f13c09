/*
 * Configures the inherited RSA signature logic to hash with SHA1.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class SHA1withRSA extends RSASignature {
    public SHA1withRSA() {
        super(AlgorithmID.SHA1_WITH_RSA);
        
        // Assigned after super returns, so it replaces any digest set there.
        digest = new SHA1();

    }
}
