/*
 * Holds one tagged name alternative as a numeric type plus an untyped value, built either from a
 * type/value pair or by decoding an ASN1 node, and written back out by toAsn1 or toString.
 * Decoding takes the type from the node's tag number and picks the value's class from it:
 * KisaName, String, Name or ObjectID. Callers of getValue must therefore cast according to
 * getType. toAsn1 reverses the same mapping and wraps the content in a ConSpec tagged with the
 * type.
 */
package com.normerio.hsjpki.pki.asn1;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GeneralName {
	/**
	 * Marks an instance whose constructor rejected its type; toString then prints only "Undefined:
	 * ".
	 */
	private static final int NOT_SET = -1;
	
	public static final int OTHER_NAME = 0;
	public static final int RFC822_NAME = 1;
	public static final int DNS_NAME = 2;
	public static final int X400_ADDRESS = 3;
	public static final int DIRECTORY_NAME = 4;
	public static final int EDI_PARTY_NAME = 5;
	public static final int URI = 6;
	public static final int IP_ADDRESS = 7;
	public static final int REGISTERED_ID = 8;
	
	private int type = NOT_SET;
	private Object value;
	
	/**
	 * Types outside 0 to 8 are ignored without an exception, leaving type NOT_SET and value null.
	 */
	public GeneralName(int type, Object value) {
		if(type >= GeneralName.OTHER_NAME && type <= GeneralName.REGISTERED_ID) { 
			this.value = value;
			this.type = type;
		}
	}
	
	public GeneralName(ASN1 asn1) throws ASN1Exception {
		if(!asn1.isType(ASN1Type.SEQUENCE)) {
			throw new ASN1Exception("GeneralName 구조가 없습니다.");
		} else {
			// The context tag number becomes the type, so a node tagged [2] is read as DNS_NAME
			// and its bytes become a String.
			this.type = asn1.getTagInfo().getTagNumber();				
			
			switch(this.type) {
				case GeneralName.OTHER_NAME:
					this.value = new KisaName(asn1);
					break;
				case GeneralName.RFC822_NAME:
					this.value = new String((byte[])asn1.getValue());
					break;
				case GeneralName.DNS_NAME:
					this.value = new String((byte[])asn1.getValue());
					break;
				case GeneralName.DIRECTORY_NAME:
					this.value = new Name((com.normerio.hsjpki.pki.asn1.ASN1)asn1.getValue());
					break;
				case GeneralName.URI:
					this.value = new String((byte[])asn1.getValue());
					break;
				case GeneralName.IP_ADDRESS:
					// ISO-8859-1 maps each byte to exactly one character, so the raw address bytes
					// (4 for IPv4) come back unchanged in toAsn1.
					this.value = new String((byte[])asn1.getValue(), StandardCharsets.ISO_8859_1);
					break;
				case GeneralName.REGISTERED_ID:
					this.value = (ObjectID) asn1.getValue();
					break;
				case GeneralName.X400_ADDRESS:
					this.value = new String("구현 안됨!");
					break;
				case GeneralName.EDI_PARTY_NAME:
					this.value = new String("구현 안됨!");
					break;
			}
		}
	}
	
	public int getType() {
		return this.type;
	}
	
	public Object getValue() {
		return this.value;
	}
	
	public ASN1 toAsn1() {
		// [0] ~ [8]
		ASN1 content = null;
		boolean isPrimitive = true;
		
		switch(this.type) {
			case OTHER_NAME:
				// other names encode themselves without a context-specific wrapper
				return ((KisaName)value).toAsn1();
			case RFC822_NAME:
			case DNS_NAME:
			case URI:
			case IP_ADDRESS:
				// These four kinds are written as primitive content. getBytes and the decoding new
				// String both use the platform default charset, except for IP addresses, which map
				// each byte to one character.
				content = new OctetString(((String)this.value).getBytes(this.type == IP_ADDRESS ? StandardCharsets.ISO_8859_1 : Charset.defaultCharset()));
				break;
			case DIRECTORY_NAME:
				content = ((Name)this.value).toAsn1();
				isPrimitive = false;
				break;
			case REGISTERED_ID:
				content = (ObjectID)value;
				isPrimitive = false;
				break;
			// Any other type, such as X400_ADDRESS or EDI_PARTY_NAME, leaves content null and is
			// marked constructed.
			default:
				isPrimitive = false;
				break;
		}
		
		// The type doubles as the context tag number. Directory names and registered IDs are
		// flagged as constructed.
		return new ConSpec(type, content, isPrimitive);
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		String key = null;
		
		switch(type) {
			case OTHER_NAME:
				key = "Other Name: ";
				break;
			case RFC822_NAME:
				key = "RFC822 Name: ";
				break;
			case DNS_NAME:
				key = "DNS Name: ";
				break;
			case X400_ADDRESS:
				key = "X.400 Address: ";
				break;
			case DIRECTORY_NAME:
				key = "Directory Name: ";
				break;
			case EDI_PARTY_NAME:
				key = "EDI Party Name: ";
				break;
			case URI:
				key = "URI: ";
				break;
			case IP_ADDRESS:
				key = "IP Address: ";
				break;
			case REGISTERED_ID:
				key = "Registered ID: ";
				break;
			default:
				key = "Undefined: ";
				break;
		}
		sb.append(key);
		// Skips the value when the constructor left type NOT_SET.
		if(this.type >= OTHER_NAME) sb.append(value.toString()); 
		return sb.toString();
	}
}
