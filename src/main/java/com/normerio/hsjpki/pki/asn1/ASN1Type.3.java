package com.normerio.hsjpki.pki.asn1;

/**
 * The type keys below come from ASN1Constant; Cloneable lets Object.clone copy instances without
 * throwing CloneNotSupportedException.
 */
public class ASN1Type implements Cloneable, ASN1Constant {

    // Registers the implementing class of each ASN.1 type under its key
    static {
	// Runs once, at class initialization, so every mapping exists before any ASN1Type constructor
	// or static method is used.
	registerType(bitStringKey, BitString.class);
	registerType(booleanKey, BOOLEAN.class);
	registerType(objectIdKey, ObjectID.class);
	registerType(enumeratedKey, ENUMERATED.class);
	registerType(ia5StringKey, IA5String.class);
	registerType(integerKey, INTEGER.class);
	registerType(nullKey, NULL.class);
	registerType(octetStringKey, OctetString.class);
	registerType(numericStringKey, NumericString.class);
	registerType(printableStringKey, PrintableString.class);
	registerType(utf8StringKey, UTF8String.class);
	registerType(msStringKey, MSString.class);
	registerType(t61StringKey, T61String.class);
	registerType(generalStringKey, GeneralString.class);
	registerType(uniStringKey, UNIString.class);
	registerType(utcTimeKey, UTCTime.class);
	registerType(generalizedTimeKey, GeneralizedTime.class);
	registerType(visibleStringKey, VisibleString.class);
	registerType(sequenceKey, SEQUENCE.class);
	registerType(setKey, SET.class);
	registerType(conSpecKey, ConSpec.class);
	registerType(unknownKey, UNKNOWN.class);
    }
}
