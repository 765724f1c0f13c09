/*
 * Declares RevokedCertificate, which adds no members and inherits everything from
 * X509ExtensionHolder.
 */
package com.normerio.hsjpki.pki.x509;

public class RevokedCertificate
		extends X509ExtensionHolder {
}
