/*
 * Holds a name as an ordered list of RDN objects, filled by add calls or by decoding ASN.1, with
 * raw bytes parsed first. toASN1 wraps every RDN in one SEQUENCE, and getEncoded turns that into
 * bytes. Lookups scan the RDNs in stored order for an AVA with the given object ID. equals ignores
 * RDN order, and toString prints the RDNs last to first.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.crypto.Encodable;
import com.normerio.hsjpki.pki.PKIException;

import java.util.Enumeration;
import java.util.Vector;

public class Name
	implements Encodable, ASN1Structure
{
	private Vector rdns = new Vector();

	public Name() {
  }

	public Name(byte[] asn1) throws ASN1Exception {
		this(new ASN1Info(asn1).parse());
  }

	public Name(ASN1 asn1) throws ASN1Exception {
		decode(asn1);
  }

	@Override
	public String asString() {
		return toString();
  }

	@Override
	public ASN1 toASN1() {
		Constructed con = new SEQUENCE();
		for (int i=0; i<rdns.size(); i++)
			con.addChild(((RDN)rdns.elementAt(i)).toASN1());
		return con;
  }

	/**
	 * Appends to the RDNs already held instead of replacing them.
	 */
	@Override
	public void decode(ASN1 asn) throws ASN1Exception {
		// a single SET is one RDN, otherwise each child is an RDN
		if (asn.isTag(ASN1Type.SET)) {
			RDN rdn = new RDN(asn);
			rdns.addElement(rdn);
		}
		else
			for (int i=0; i<asn.childCount(); i++) {
				RDN rdn = new RDN(asn.getChild(i));
				rdns.addElement(rdn);
			}
  }

	public void add(RDN rdn) {
		rdns.addElement(rdn);
  }

	/**
	 * Returns the String-cast value of the first RDN, in stored order, that has an AVA for the
	 * OID, or null. The size check keeps the do-while from reading an empty list.
	 */
	public String getValue(ObjectID oid) {
		if (rdns.size() == 0)
			return null;
		String s = null;
		int i = 0;
		do {
			AVA ava = ((RDN)rdns.elementAt(i)).getAVA(oid);
			if (ava != null)
				s = (String)ava.getValue();
			i++;
		} while (i < rdns.size() && s == null);
		return s;
  }

	public void add(ObjectID oid, Object value) {
		rdns.addElement(new RDN(oid, value));
  }

	/**
	 * Gathers every non-null value for the OID and returns null rather than an empty array when
	 * none is found.
	 */
	public String[] getValues(ObjectID oid) {
		if (rdns.size() == 0)
			return null;
		Vector v = new Vector();
		for (int i=0; i < rdns.size(); i++) {
    	AVA ava = ((RDN)rdns.elementAt(i)).getAVA(oid);
    	if (ava != null) {
    		String s = (String)ava.getValue();
    		if (s != null)
    			v.addElement(s);
    	}
    }
		if (v.size() == 0)
			return null;
    String[] s = new String[v.size()];
    v.copyInto(s);
    return s;
  }

	public Enumeration elements() {
		return rdns.elements();
  }

	/**
	 * Removes only the first RDN that holds the OID.
	 */
	public RDN remove(ObjectID id) {
		for (int i=0; i<rdns.size(); i++) {
			RDN rdn = (RDN)rdns.elementAt(i);
			if (rdn.getAVA(id) != null) {
				rdns.removeElementAt(i);
				return rdn;
      }
    }
		return null;
  }

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Name))
			return false;
		Name name = (Name)obj;
		if (rdns.size() != name.rdns.size())
			return false;
		for (int i=0; i<rdns.size(); i++) {
			RDN rdn= (RDN)rdns.elementAt(i);
			boolean equal = false;
			for (int j=0; j<name.rdns.size(); j++)
    		if (rdn.equals((RDN)name.rdns.elementAt(j))) {
    			equal = true;
    			break;
    		}
    	if (!equal)
    		return false;
		}
    return true;
  }

	public byte[] getEncoded() {
		try {
			return new ASN1Info(toASN1()).encode();
		} catch (Exception x) {
			// Any encoding failure becomes an unchecked PKIException carrying only the message
			// text.
			throw new PKIException(x.toString());
		}
  }

	@Override
	public int hashCode() {
		// Sum of the RDN hashes, so the order of the RDNs does not matter, as in equals.
		int h = 0;
		for (int i=0; i<rdns.size(); i++)
			h += rdns.elementAt(i).toString().hashCode();
		return h;
  }

	@Override
	public String toString() {
    StringBuffer s = new StringBuffer();
    // Builds the string in reverse, so RDNs A then B give "B,A".
    for (int i = rdns.size() - 1; i > -1; i--) {
      s.append((RDN)rdns.elementAt(i));
      s.append(",");
    }
	  // Drops the trailing comma, and an empty name gives "".
	  if (s.length() >= 2)
	  	s.setLength(s.length() - 1);
    return s.toString();
  }
}
