/*
 * Pairs an access-method OID with a GeneralName location, either parsed from an ASN.1 SEQUENCE or
 * given directly, and encodes it back to a SEQUENCE in the same element order.
 */
package com.normerio.hsjpki.pki.asn1;

public class AccessDescription {
	
	private ObjectID accessMethod;
	
	private GeneralName accessLocation;

	/**
	 * Parses an AccessDescription SEQUENCE of accessMethod and accessLocation.
	 * 
	 * @param asn1
	 * @throws ASN1Exception
	 */
	public AccessDescription(ASN1 asn1) throws ASN1Exception {
		// Only the outer type is checked here, so the first element must already be an ObjectID
		// for the cast to succeed.
		if(!asn1.isType(ASN1Type.SEQUENCE)){
			throw new ASN1Exception("No AccessDescription.");
		}
		this.accessMethod = (ObjectID)asn1.get(0);
		this.accessLocation = new GeneralName(asn1.get(1));
	}

	/**
	 * @param oid
	 * @param accessLocation
	 */
	public AccessDescription(ObjectID oid, GeneralName accessLocation){
		this.accessMethod	 = oid;
		this.accessLocation = accessLocation;
	}
	
	public GeneralName getAccessLocation() {
		return this.accessLocation;
	}			
	
	public ASN1 toASN1Object() {
		Constructed accessDescription = new SEQUENCE();
		// The method goes before the location, matching the element order the parsing constructor
		// reads with get(0) and get(1).
		accessDescription.add(this.accessMethod);
		accessDescription.add(this.accessLocation.toASN1Object());

		return accessDescription;
	}

	public ObjectID getAccessMethod() {
		return this.accessMethod;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("Access Method - "+this.accessMethod.getName()+"("+this.accessMethod.getOid()+"), ");		
		buf.append("Access Position - "+this.accessLocation.toString());
		
		return buf.toString();
	}		
}
