package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.Name;
import java.io.Serializable;

public class PKCS10CertRequest implements Serializable, CertificateRequest {

	@Override
	public Attribute[] getAttributes() {
		return attributes;
	}

	@Override
	public AlgorithmID getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	@Override
	public Name getSubject() {
		return subject;
	}

	/**
	 * Encoding and signature are read from signedObject, not rebuilt from the subject, attributes
	 * or algorithm fields.
	 */
	@Override
	public byte[] getEncoded() {
		return signedObject.getEncoded();
	}

	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public byte[] getSignature() {
		return signedObject.getSignature();
	}
}
