/*
 * Configures the inherited RSA signature logic to hash with SHA256 under its algorithm identifier.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.SHA256;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class SHA256withRSA extends RSASignature {

    public SHA256withRSA() {
        super(AlgorithmID.SHA256_WITH_RSA);
        
        // Set after the superclass constructor runs, overriding any earlier digest.
        digest = new SHA256();
        
    }
}
