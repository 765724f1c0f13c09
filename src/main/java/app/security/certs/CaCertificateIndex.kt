/*
 * Indexes CA certificates by subject name and finds a certificate's issuer by looking up its
 * issuer name, then returning the first candidate whose public key verifies its signature.
 * Equality and hashing both come from this index.
 */
package app.security.certs

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * CA certificate index that resolves issuer chains by matching
 * certificate subjects against CA store entries with valid signatures.
 */
class CaCertificateIndex(vararg caCerts: X509Certificate) : IssuerResolver {

    /**
     * Linked collections keep constructor order, so CAs that share a subject are tried in the
     * order given, and equal certificates collapse to one entry.
     */
    val certificatesByIssuer = LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>()
    init {
        for (cert in caCerts) {
            val subject = cert.subjectX500Principal
            certificatesByIssuer.getOrPut(subject) { LinkedHashSet() }.add(cert)
        }
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        val candidates = certificatesByIssuer[issuer] ?: return null
        for (candidate in candidates) {
            try {
                // Any exception thrown here, such as a key mismatch, is caught and moves on to the
                // next candidate; null results only when none verifies.
                cert.verify(candidate.publicKey)
                return candidate
            } catch (_: Exception) {
                // Signature mismatch
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        return other === this || other is CaCertificateIndex && other.certificatesByIssuer == certificatesByIssuer
    }

    override fun hashCode(): Int = certificatesByIssuer.hashCode()
}
