package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

public class RevokedCertificate extends CertificateEntryBase {

	// Encodes this entry as SEQUENCE { serial number, revocation date [, extensions] }
	public ASN1 encode() throws RevokedCertificateException {
		try {
			Constructed revokedCert = new SEQUENCE();
			revokedCert.add(new INTEGER(this.serialNumber));
			revokedCert.add(this.revocationDate.toASN1());
			// Entries without extensions are encoded with only two elements, since the optional
			// field is left out rather than added empty.
			X509Extensions extensions = this.extensions;
			if (extensions != null) {
				revokedCert.add(extensions.toConstructed());
			}
			return revokedCert;
		} catch (X509ExtensionException xee) {
			throw new RevokedCertificateException(xee.getMessage());
		}
	}

}
