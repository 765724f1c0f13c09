package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.Attribute;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public abstract class PrivateKeyInfo implements Serializable, KeyInfoStructure, ASN1Structure {

	public void addAttribute(Attribute attr) {
		if (attributes == null) {
			attributes = new Attribute[1];
			attributes[0] = attr;
		} else {
			// Copies into an array one longer, keeping the order with attr last, so an array given
			// to setAttributes is never written.
			Attribute[] newAttributes = new Attribute[attributes.length + 1];
			System.arraycopy(attributes, 0, newAttributes, 0, attributes.length);
			newAttributes[attributes.length] = attr;
			attributes = newAttributes;
		}
	}

	/**
	 * Null is allowed; addAttribute then starts a new array.
	 */
	public void setAttributes(Attribute[] attrs) {
		attributes = attrs;
	}

	@Override
	public String getFormat() {
		return "PKCS#8";
	}

	@Override
	public abstract String getAlgorithm();

	public void encode(OutputStream output) throws IOException {
		encoder.writeTo(output);
	}

}
