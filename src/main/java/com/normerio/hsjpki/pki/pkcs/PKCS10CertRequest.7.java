package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.Attribute;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class PKCS10CertRequest implements Serializable, CertificateRequest {

	/**
	 * Adds a single attribute to an existing certificate request.
	 */
	public void addAttribute(Attribute attribute) {
		Attribute[] temp;
		if (attributeArray == null) {
			temp = new Attribute[1];
			temp[0] = attribute;
			attributeArray = temp;		
		} else {
			// Each add builds a new array one slot longer, so an array passed to setAttributes is
			// never changed here.
			temp = new Attribute[attributeArray.length + 1];
			System.arraycopy(attributeArray, 0, temp, 0, attributeArray.length);	
			temp[attributeArray.length] = attribute;
			attributeArray = temp;	
		}
		return;		
	}

	/**
	 * Writes the encoded request to the given stream.
	 */
	public void encode(OutputStream os) throws IOException {
		encoder.encode(os);
	}

	/**
	 * Replaces all attributes of the request.
	 */
	public void setAttributes(Attribute[] attributes) {	
		// The caller's array is stored without copying; passing null makes the next addAttribute
		// start a one-element array.
		attributeArray = attributes;
	}

}
