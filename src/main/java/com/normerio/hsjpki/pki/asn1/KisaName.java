/*
 * Builds, encodes and parses a KISA schema name, made of a UTF8 name string plus optional
 * attribute AVAs keyed by ObjectID. toASN1 writes a [0] context-tagged KISA_NAME_OID wrapping a
 * [0] tagged SEQUENCE, and decode reads that same layout back into the fields. getEncoded
 * serializes through toASN1, while equals and hashCode derive from the name and the attribute
 * table.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.exception.PkiException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * KISASchemaName ASN.1 클래스
 * 
 * */
public class KisaName implements ASN1Structure {
	private String name;

	/**
	 * Maps each AVA's ObjectID to the AVA itself, so adding a second AVA with the same OID
	 * replaces the first.
	 */
	protected Hashtable attributes;

	public KisaName() {
		attributes = new Hashtable();
	}

	public KisaName(ASN1 asn1) throws ASN1Exception {
		attributes = new Hashtable();
		decode(asn1);
	}

	public KisaName(byte[] encoded) throws ASN1Exception {
		this(new ASN1Info(encoded).getASN1());
	}

	public AVA firstAva() {
		// Hashtable enumeration order is not insertion order, and on an empty table nextElement
		// throws NoSuchElementException.
		return (AVA) attributes.elements().nextElement();
	}

	@Override
	public ASN1 toASN1() {
		Constructed kisaName = new SEQUENCE();

		kisaName.add(new UTF8String(name));

		// With no attributes the inner SEQUENCE holds only the name, so decode sees size 1 and
		// leaves the table empty.
		if (attributes.size() != 0) {
			Constructed avas = new SEQUENCE();
			for (Enumeration avaEnum = attributes.elements(); avaEnum.hasMoreElements(); ) {
				avas.add(((AVA) avaEnum.nextElement()).toASN1());
			}
			kisaName.add(avas);
		}

		// The name SEQUENCE is tagged [0] and appended after the OID inside the outer [0] element,
		// matching decode's element 0 and element 1.
		Constructed name = new ConSpec(0, kisaName);
		Constructed constructedObjectID = new ConSpec(0, ObjectID.KISA_NAME_OID);
		constructedObjectID.add(name);
		return constructedObjectID;
	}

	public AVA getAva(ObjectID objectID) {
		return (AVA) attributes.get(objectID);
	}

	@Override
	public void decode(ASN1 asn1) throws ASN1Exception {
		try {
			ConSpec kisaName = (ConSpec) asn1;
			ObjectID kissOID = (ObjectID) kisaName.getElement(0);

			if (!kissOID.equals(ObjectID.KISA_NAME_OID))
				throw new ASN1Exception("ObjectID\uac00 \uc801\ub2f9\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");

			ConSpec content = (ConSpec) kisaName.getElement(1);
			SEQUENCE constructed = (SEQUENCE) content.getElement(0);

			name = (String) constructed.getElement(0).getValue();

			// A second element is present only when an AVA SEQUENCE was written.
			if (constructed.size() == 2) {
				Constructed con = (SEQUENCE) constructed.getElement(1);

				for (int i = 0; i < con.size(); i++) {
					AVA ava = new AVA(con.getElement(i));
					attributes.put(ava.getObjectID(), ava);
				}
			}
		} catch (Exception ex) {
			// Cast failures, missing elements and AVA parse errors all surface as ASN1Exception
			// carrying only the original exception's text.
			throw new ASN1Exception(ex.toString());
		}
	}

	public void addAva(AVA ava) {
		attributes.put(ava.getObjectID(), ava);
	}

	public void setAttribute(ObjectID objectID, Object obj) {
		attributes.put(objectID, new AVA(objectID, obj));
	}

	public void setName(String aName) {
		name = aName;
	}

	@Override
	public boolean equals(Object anObject) {
		if (!(anObject instanceof KisaName)) return false;

		KisaName that = (KisaName) anObject;

		if (!that.getName().equals(name)) return false;

		if (that.attributes.size() != attributes.size()) return false;

		// With equal sizes, checking this object's OIDs covers both sides.
		for (Enumeration nameEnum = attributes.keys(); nameEnum.hasMoreElements(); ) {
			ObjectID oid = (ObjectID) nameEnum.nextElement();
			AVA a = this.getAva(oid);
			AVA b = that.getAva(oid);
			if (!a.equals(b)) return false;
		}
		return true;
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	public byte[] getEncoded() {
		try {
			return new ASN1Info(toASN1()).encode();
		} catch (Exception ex) {
			// Encoding errors are rethrown as PkiException, so callers need not handle a checked
			// exception.
			throw new PkiException(ex.toString());
		}
	}

	public Enumeration elements() {
		return attributes.elements();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(name);

		if (attributes.size() > 0) {
			sb.append("(");
			for (Enumeration nameEnum = attributes.elements(); nameEnum.hasMoreElements(); ) {
				AVA a = (AVA) nameEnum.nextElement();
				sb.append(a.toString());
				sb.append(", ");
			}
			// Removes the trailing ", " after the last AVA, so a name "A" with one AVA "x" becomes
			// "A(x)".
			sb.setLength(sb.length() - 2);
			sb.append(")");
		}
		return sb.toString();
	}

}
