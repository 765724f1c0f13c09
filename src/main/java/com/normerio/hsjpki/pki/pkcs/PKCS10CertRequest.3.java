package com.normerio.hsjpki.pki.pkcs;
import java.io.Serializable;

/**
 * <p>
 * PKCS#10 인증서 요청
 * 
 * <pre><code>
 * CertificationRequest ::= SEQUENCE  {
 * certificationRequestInfo CertificationRequestInfo,
 * signatureAlgorithm       AlgorithmIdentifier{{ SignatureAlgorithms}},
 * signature                BIT STRING
 *
 * CertificationRequestInfo ::= SEQUENCE {
 * version             INTEGER { v1(0) } (v1,...),
 * subject             Name,
 * subjectPKInfo       SubjectPublicKeyInfo{{ PKInfoAlgorithms }},
 * attributes          [0] Attributes{{ CRIAttributes }} 
 * 
 * Attributes { ATTRIBUTE:IOSet } ::= SET OF Attribute{{ IOSet }}
 * </code></pre>
 *
 */
public class PKCS10CertRequest implements Serializable, CertificateRequest {
}
