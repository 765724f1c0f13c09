/*
 * ObjectID overrides getValue to return the objectId field inherited from ASN1.
 */
package com.normerio.hsjpki.pki.asn1;

public class ObjectID extends ASN1 {

	@Override
	public Object getValue() {
		return objectId;
	}

}
