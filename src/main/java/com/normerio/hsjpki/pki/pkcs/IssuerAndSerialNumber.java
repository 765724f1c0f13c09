/*
 * Identifies one certificate by its issuer name and serial number, built from a certificate, from
 * the two values, or from a decoded ASN.1 SEQUENCE. toASN1 writes the name first and the integer
 * second, the same order the ASN.1 constructor reads, and matches and equals compare both fields.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.cert.Certificate;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;

public class IssuerAndSerialNumber {
	private Name issuer;
	private BigInteger serialNumber;

	public IssuerAndSerialNumber(Certificate certificate) {
		// The cast expects getIssuer to return a Name at runtime. Any other type throws
		// ClassCastException.
		issuer = (Name) certificate.getIssuer();
		serialNumber = certificate.getSerialNumber();
	}

	public IssuerAndSerialNumber(Name _issuer, BigInteger _serialNumber) {
		issuer = _issuer;
		serialNumber = _serialNumber;
	}

	public IssuerAndSerialNumber(ASN1 in) throws ASN1Exception {
		issuer = new Name(in.getComponent(0));
		// Component 1 must decode to a BigInteger value, so input must follow the layout toASN1
		// produces.
		serialNumber = (BigInteger) in.getComponent(1).getValue();
	}

	public Name getIssuer() {
		return issuer;
	}

	public BigInteger getSerialNumber() {
		return serialNumber;
	}

	public ASN1 toASN1() {
		Constructed out = new SEQUENCE();
		out.addComponent(issuer.toASN1());
		out.addComponent(new INTEGER(serialNumber));
		return out;
	}

	// True when the certificate has this issuer and serial number.
	public boolean matches(Certificate certificate) {
		return issuer.equals(certificate.getIssuer())
			&& serialNumber.compareTo(certificate.getSerialNumber()) == 0;
	}

	@Override
	public boolean equals(Object in) {
		if (in instanceof IssuerAndSerialNumber) {
			IssuerAndSerialNumber in_ = (IssuerAndSerialNumber)in;
			if (issuer.equals(in_.issuer) &&
				serialNumber.compareTo(in_.serialNumber) == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// Output has two newline-terminated lines: the serial number first, then the issuer's
		// string form.
		return new StringBuffer()
			.append("일련번호: " + serialNumber + "\n")
			.append("발급자: " + issuer + "\n")
			.toString();
	}
}
