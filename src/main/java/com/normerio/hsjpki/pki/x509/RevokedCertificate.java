package com.normerio.hsjpki.pki.x509;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;

import java.math.BigInteger;

import com.normerio.hsjpki.crypto.asn1.ASN1Object;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import java.util.Date;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import java.util.Enumeration;
import com.normerio.hsjpki.pki.asn1.ObjectID;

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
/**
 * Lookups here treat a missing extension set as empty.
 */
/**
 * this class implements the ASN.1 RevokedCertificate structure
 */
public class RevokedCertificate
    extends ASN1Object
{
    private BigInteger                      serialNumber;
    private ChoiceOfTime                    revocationDate;
    /**
     * Optional in the X.509 CRL entry structure, so an entry may carry no extensions.
     */
    private X509Extensions                  crlEntryExtensions;

    /**
     * Element 0 is the serial number, element 1 the revocation time; crlEntryExtensions stays
     * unset when only two elements exist.
     */
    public RevokedCertificate(ASN1 asn) throws X509Exception {
        try {
            serialNumber = (BigInteger) asn.getElement(0).getValue();
            revocationDate = new ChoiceOfTime(asn.getElement(1));
            // CRL entry extensions are optional
            if (asn.getCount() > 2) {
                crlEntryExtensions = new X509Extensions(asn.getElement(2));
            }
        } catch (ASN1Exception ex) {
            // Both parse failures become X509Exception, keeping only the message text.
            throw new X509Exception(ex.getMessage());
        } catch (X509ExtensionException ex) {
            throw new X509Exception(ex.getMessage());
        }
    }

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

    /**
     * Returns the extension value held by this entry's extensions,
     * or null if the entry has no extensions.
     */
    @Override
    public ExtensionValue getExtensionValue() {
        // The field is read once into a local, so the null check and the call below always use the
        // same reference, even if the field is reassigned in between.
        X509Extensions extensions = entryExtensions;

        if (extensions == null) {
            return null;
        }

        return extensions.getExtensionValue();
    }

    /**
     * Returns an enumeration of extension OIDs in this CRL entry,
     * or null if the entry has no extensions.
     */
    public Enumeration getExtensionOids() {
        X509Extensions extensions = entryExtensions;

        // Callers must handle null here, because no extensions gives null rather than an empty
        // enumeration.
        if (extensions == null) {
            return null;
        }

        return extensions.getOids();
    }

    /**
     * Returns the serial number of this revoked certificate.
     */
    @Override
    public BigInteger getSerialNumber() {
        // BigInteger is immutable, so callers cannot change this entry's serial through the
        // returned value.
        return serialNumber;
    }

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

	@Override
	public byte[] getExtensionValue(String oid) {
		// The field is read once into a local, so the null check and the lookup see the same
		// value.
		X509Extensions extensions = extensionSet;
		if (extensions == null) {
			return null;
		}
		return extensions.findValue(oid);
	}
	
	public X509BasicExtension getBasicExtension(ObjectID id) 
			throws X509ExtensionInitException {
		X509Extensions extensions = extensionSet;
		if (extensions == null) {
			return null;
		}
		return extensions.findBasicExtension(id);
	}
	
	public boolean hasExtension(ObjectID id) {
		X509Extensions extensions = extensionSet;
		if (extensions == null) {
			return false;
		}
		return extensions.contains(id);
	}
	
	@Override
	public String toString() {
		return toString(false);
	}
}
