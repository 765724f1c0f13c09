package com.normerio.hsjpki.pki.x509;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;

import java.math.BigInteger;
import java.util.Date;

/**
 * The RevokedCertificate object
 * <pre>
 * RevokedCertificate ::= SEQUENCE {
 *      userCertificate			CertificateSerialNumber,
 *      revocationDate			ChoiceOfTime,
 *      crlEntryExtensions		Extensions OPTIONAL -- if present, must be v2
 * }
 * </pre>
 */
public class RevokedCertificate
		extends ASN1Object {

	/**
	 * Constructor.
	 *
	 * @param cert the certificate to be revoked
	 * @param date the time of the revocation
	 */
	public RevokedCertificate(X509Certificate cert, Date date) {
		// Only the serial number is kept from the certificate, and a null cert throws here.
		serialNumber = cert.getSerialNumber();
		// The date is wrapped as ChoiceOfTime to match the revocationDate field type.
		revocationDate = new ChoiceOfTime(date);
	}

	/**
	 * Constructor.
	 *
	 * @param des the serial number of the revoked certificate
	 * @param date the time of the revocation
	 */
	public RevokedCertificate(BigInteger des, Date date) {
		serialNumber = des;
		revocationDate = new ChoiceOfTime(date);
	}

	/**
	 * Test if the entry extensions are present.
	 *
	 * @return <code>false</code> if there are no entry extensions,
	 *         otherwise what the extensions report
	 */
	@Override
	public boolean hasExtensions() {
		// A null entryExtensions means the optional crlEntryExtensions field is absent; when
		// present, the answer comes from the extensions object, so an empty one may still report
		// false.
		if (entryExtensions == null)
			return false;
		else
			return entryExtensions.hasExtensions();
	}

}
