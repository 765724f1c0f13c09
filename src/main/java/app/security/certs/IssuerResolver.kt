package app.security.certs

import java.security.cert.X509Certificate

/** Finds the trusted certificate that issued a certificate, or null. */
interface IssuerResolver {
    fun findIssuer(cert: X509Certificate): X509Certificate?
}
