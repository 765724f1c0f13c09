package com.normerio.hsjpki.pki.asn1;

/*
 * Object identifier constants, each paired with a Korean description.
 */
public class ObjectID extends ASN1 {

    /**
     * Every OID here shares the PKCS #9 attribute arc 1.2.840.113549.1.9.
     */
    public static ObjectID UNSTRUCTURED_ADDRESS = new ObjectID("1.2.840.113549.1.9.8", "비정형 주소");
    public static ObjectID EXTENDED_CERTIFICATE_ATTRIBUTES = new ObjectID("1.2.840.113549.1.9.9", "확장형 인증서 속성");
    public static ObjectID SIGNING_DESCRIPTION = new ObjectID("1.2.840.113549.1.9.13", "서명 해설");
    public static ObjectID SYMMETRIC_CAPABILITIES = new ObjectID("1.2.840.113549.1.9.15", "대칭 능력");
    public static ObjectID FRIENDLY_NAME = new ObjectID("1.2.840.113549.1.9.20", "명칭");
    public static ObjectID LOCAL_KEY_ID = new ObjectID("1.2.840.113549.1.9.21", "로컬 키 식별자");
    public static ObjectID CERT_TYPE = new ObjectID("1.2.840.113549.1.9.22", "인증 타입");
    /**
     * X509_CERT and SDSI_CERT sit under the CERT_TYPE arc (1.9.22), so they name certificate kinds
     * within that attribute, not separate attributes.
     */
    public static ObjectID X509_CERT = new ObjectID("1.2.840.113549.1.9.22.1", "X.509 인증서");
    public static ObjectID SDSI_CERT = new ObjectID("1.2.840.113549.1.9.22.2", "SDSI 인증서");
    public static ObjectID CRL_TYPE = new ObjectID("1.2.840.113549.1.9.23", "CRL 타입");

}
