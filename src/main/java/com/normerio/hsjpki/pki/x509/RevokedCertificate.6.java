package com.normerio.hsjpki.pki.x509;

import java.util.Date;

public class RevokedCertificate extends CertificateEntry {

	@Override
	public ObjectId getExtensions() {
		// Null when the entry has no extensions.
		return (crlEntryExtensions == null ? null : crlEntryExtensions.getObjectId());
	}

	public void checkExtensions() {
		// Entries without extensions pass unchecked.
		if ( crlEntryExtensions != null )
			crlEntryExtensions.validate();
	}

	@Override
	public Date getRevocationDate() {
		return revocationDate.getDate();
	}

}
