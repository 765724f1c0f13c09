package com.normerio.hsjpki.pki.pkcs;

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
} // PKCS10CertRequest
