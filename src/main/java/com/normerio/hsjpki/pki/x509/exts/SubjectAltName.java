/*
 * Models the subject alternative name extension as one GeneralNames value, filled by a
 * constructor, setNames or decode, which rethrows ASN.1 parse errors as X509ExtensionException;
 * toASN1 and toString hand back to that value.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.GeneralNames;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

public class SubjectAltName extends X509BasicExtension {

	public static final ObjectID OID = new ObjectID("2.5.29.17", "SubjectAltName");

	private GeneralNames names;

	public SubjectAltName() {
		super();
	}

	public SubjectAltName(GeneralNames names) {
		this.names = names;
	}

	@Override
	public ObjectID getOID() {
		return OID;
	}

	@Override
	public void decode(ASN1 value) throws X509ExtensionException {
		try {
			names = new GeneralNames(value);
		} catch (ASN1Exception e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	/**
	 * Needs names set first, by a constructor, setNames or decode.
	 */
	@Override
	public ASN1 toASN1() {
		return names.toASN1();
	}

	public void setNames(GeneralNames names) {
		this.names = names;
	}

	/**
	 * Depends only on OID, so every instance shares one hash code.
	 */
	@Override
	public int hashCode() {
		return OID.hashCode();
	}

	public GeneralNames getNames() {
		return names;
	}

	@Override
	public String toString() {
		return names.toString();
	}
}
