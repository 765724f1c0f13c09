package com.normerio.hsjpki.pki.asn1;

// Standard ASN.1 type constants.
public class ASN1Type implements Cloneable, ASN1Constant {
    /**
     * Static fields initialize in textual order, so this instance is built before register is
     * assigned. 0x80 is the context-specific class bits of an identifier octet.
     */
    public static final ASN1Type CONTEXT_SPECIFIC = new ASN1Type(0x80, "CONTEXT-SPECIFIC", 0x80);

    private static final ASN1Register register = new ASN1Register();

    public static final ASN1Type UNKNOWN              = new ASN1Type(0x00, "UNKNOWN",           0x00);

    /**
     * The third argument 0x00 is the universal class.
     */
    public static final ASN1Type BOOLEAN              = new ASN1Type(0x01, "BOOLEAN",           0x00);
    public static final ASN1Type INTEGER              = new ASN1Type(0x02, "INTEGER",           0x00);

    public static final ASN1Type BIT_STRING           = new ASN1Type(0x03, "BIT STRING",        0x00);
    public static final ASN1Type OCTET_STRING         = new ASN1Type(0x04, "OCTET STRING",      0x00);
    public static final ASN1Type NULL                 = new ASN1Type(0x05, "NULL",              0x00);
    public static final ASN1Type OBJECT_IDENTIFIER    = new ASN1Type(0x06, "OBJECT IDENTIFIER", 0x00);

    public static final ASN1Type ENUMERATED           = new ASN1Type(0x0A, "ENUMERATED",        0x00);

    /**
     * Tag number only. The constructed bit is not included, so an encoded SEQUENCE shows 0x30.
     */
    public static final ASN1Type SEQUENCE             = new ASN1Type(0x10, "SEQUENCE",          0x00);
    public static final ASN1Type SET                  = new ASN1Type(0x11, "SET",               0x00);

    public static final ASN1Type UTF8String           = new ASN1Type(0x0C, "UTF8String",        0x00);
    public static final ASN1Type NumericString        = new ASN1Type(0x12, "NumericString",     0x00);
}
