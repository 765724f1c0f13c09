package com.normerio.hsjpki.pki.x509;

public class RevokedCertificate extends X509Object {

	/**
	 * Returns a description of the revoked certificate; with <code>detailed</code> set the
	 * extensions are written out in full, otherwise in their short form.
	 */
	public String toString(boolean detailed) {
		// The header ends without a newline, so the serial number follows on the same line.
		StringBuffer buffer = new StringBuffer("\ud3d0\uc9c0\ub41c \uc778\uc99d\uc11c: ");
		buffer.append("\uc77c\ub828\ubc88\ud638: " + serialNumber + "\n");
		buffer.append("\ud3d0\uc9c0\uc2dc\uac01: " + revocationTime.getTimeString() + "\n");
		if (hasExtensions()) {
			if (detailed) {
				// Detailed output uses the extension fields' own string form, not describe().
				buffer.append(extensionFields);
			} else {
				buffer.append("\ud655\uc7a5\ud544\ub4dc: " + extensionFields.describe());
			}
		}
		return buffer.toString();
	}
}
