package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import java.io.Serializable;

/**
 * <p>This class represents a PKCS#10 Certificate Request.</p>
 *
 *
 * A certificate request consists of:
 * <PRE>
 *  <CODE>
 *      --
 *      CertificationRequest ::= SEQUENCE {
 *          certificationRequestInfo CertificationRequestInfo,
 *          signatureAlgorithm       AlgorithmIdentifier,
 *          signature                BIT STRING
 *      }
 *      --
 *  </CODE>
 * </PRE>
 *
 */
public class PKCS10CertRequest implements Serializable, CertificateRequest
{
    /**
     * Verify whether request signature is valid.
     * @return true/false
     * @exception PKCSException if some processing occur.
     */
    @Override
    public boolean verify() throws PKCSException {
        // Each call re-reads the algorithm from the request and overwrites the algorithmID and
        // signatureEngine fields, so they always reflect the most recent verification.
        try {
            // Signature engine for the request's signatureAlgorithm
            signatureEngine = (SignatureEngine) (algorithmID = new AlgorithmID(sequence.getComponent(1)))
                    .createSignatureEngine();
            // Component indices follow the CertificationRequest SEQUENCE: 1 is signatureAlgorithm
            // and 2 is the signature BIT STRING.
            byte[] signature = (byte[]) ((BitString) sequence.getComponent(2)).getValue();
            byte[] blob = sequence.getSignedContent();
            signatureEngine.initVerify(publicKey);
            signatureEngine.update(blob);

            // Verify blob
            return signatureEngine.verify(signature);
        }
        catch (ASN1Exception ae1) {
            // All three failure types reach callers as PKCSException carrying only the message
            // text.
            throw new PKCSException(ae1.getMessage());
        }
        catch (ProcessException pe1) {
            throw new PKCSException(pe1.getMessage());
        }
        catch (PKCSParseException pe2) {
            throw new PKCSException(pe2.getMessage());
        }
    }
} // PKCS10CertRequest
