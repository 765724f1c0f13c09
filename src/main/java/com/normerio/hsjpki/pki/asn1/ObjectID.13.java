package com.normerio.hsjpki.pki.asn1;

/*
 * Constructors of ObjectID: each sets the object identifier string and
 * records its name and description in the lookup maps.
 */
public class ObjectID extends ASN1
{
	public ObjectID()
	{
		super();
		this.type = ASN1Type.OBJECT_IDENTIFIER;
	}
	
	public ObjectID(String objectOID)
	{
		// Chaining here gives every ObjectID the OBJECT_IDENTIFIER type before its oid is set.
		this();
		this.oid = objectOID;
		// Empty strings still register this OID in both lookup maps.
		m_names.put(objectOID, "");
		m_descriptions.put(objectOID, "");
	}
	
	public ObjectID(String objectOID, String names)
	{
		this();
		this.oid = objectOID;
		m_names.put(objectOID, names);
		m_descriptions.put(objectOID, "");
	}
	
	public ObjectID(String objectOID, String names, String description)
	{
		this();
		this.oid = objectOID;
		m_names.put(objectOID, names);
		m_descriptions.put(objectOID, description);
	}

}
