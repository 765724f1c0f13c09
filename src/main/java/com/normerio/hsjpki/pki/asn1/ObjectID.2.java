package com.normerio.hsjpki.pki.asn1;

// Static ObjectID constants for X.520 name attributes, domain components and
// PKCS #7 content types.
public class ObjectID extends ASN1 {

    // id-at OBJECT IDENTIFIER ::= {joint-iso-ccitt(2) ds(5) 4}
    // id-at-title OBJECT IDENTIFIER ::= {id-at 12}
    public static ObjectID TITLE = new ObjectID("2.5.4.12", "직위", "T");

    // id-at-surName OBJECT IDENTIFIER ::= {id-at 4}
    public static ObjectID SURNAME = new ObjectID("2.5.4.4", "성", "SN");

    // id-at-givenName OBJECT IDENTIFIER ::= {id-at 42}
    public static ObjectID GIVEN_NAME = new ObjectID("2.5.4.42", "이름");

    // id-at-initials OBJECT IDENTIFIER ::= {id-at 43}
    public static ObjectID INITIALS = new ObjectID("2.5.4.43", "이니셜");

    // id-generationQualifier OBJECT IDENTIFIER ::= {id-at 44}
    public static ObjectID GENERATION_QUALIFIER = new ObjectID("2.5.4.44", "세대 한정자");

    // id-at-uniqueIdentifier OBJECT IDENTIFIER ::= {id-at 45}
    public static ObjectID UNIQUE_IDENTIFIER = new ObjectID("2.5.4.45", "유일 식별자");

    // id-at-dnQualifier OBJECT IDENTIFIER ::= {id-at 46}
    public static ObjectID DN_QUALIFIER = new ObjectID("2.5.4.46", "DN 한정자");

    // 0.9.2342.19200300.100.1.25	domainComponent
    public static ObjectID DOMAIN_COMPONENT = new ObjectID("0.9.2342.19200300.100.1.25", "도메인 구성요소", "DC");

    // PKCS #7
    public static ObjectID PKCS7 = new ObjectID("1.2.840.113549.1.7", "PKCS#7");

    // (1.2.840.113549.1.7.1)로 표시하는 일반 데이터(data)는 임의의 형태의 데이터이다.
    public static ObjectID PKCS7_DATA = new ObjectID("1.2.840.113549.1.7.1", "PKCS#7 data");

    // 1.2.840.113549.1.7.2 표시하는 서명된 데이터(signedData)는 서명된 임의의 형태의 데이터이다.
    public static ObjectID PKCS7_SIGNED_DATA = new ObjectID("1.2.840.113549.1.7.2", "PKCS#7 signedData");

}
