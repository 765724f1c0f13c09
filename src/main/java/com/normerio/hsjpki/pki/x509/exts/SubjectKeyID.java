/*
 * Holds a subject key identifier extension as raw bytes, filled by a constructor, setKeyId or
 * decode from an ASN1 value, and re-encoded as an OctetString by getValue; toString formats the
 * same bytes.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.util.Util;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

/**
 * 키 식별자
 */
public class SubjectKeyID extends X509BasicExtension {
	public final static ObjectID OID = new ObjectID("2.5.29.14", "SubjectKeyID");
	
	/**
	 * Stored by reference without copying, and null after the no-argument constructor until set.
	 */
	private byte[] keyId;
	
	public SubjectKeyID(){
		
	}
	public SubjectKeyID(byte[] id){
		keyId = id;
	}
	@Override
	public ObjectID getOID() {
		return OID;
	}
	@Override
	public void decode(ASN1 data) {
		// Throws ClassCastException unless getValue() returns a byte array.
		keyId = (byte[])data.getValue();
	}
	public void setKeyId(byte[] id){
		keyId = id;
	}
	@Override
	public ASN1 getValue() {
		return new OctetString(keyId);
	}
	@Override
	public int hashCode() {
		// Depends only on the OID, so every instance hashes alike whatever its key bytes.
		return OID.hashCode();
	}
	public byte[] getKeyId(){
		return keyId;
	}
	@Override
	public String toString(){
		return new StringBuffer()
			.append("소유자 키 식별자: " + Util.format(keyId))
			.toString();
	}
}
