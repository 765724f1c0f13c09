package com.normerio.hsjpki.pki.asn1;

// Certificate policy identifiers of the Korean national PKI.
public class ObjectID extends ASN1 {

    /** 개인(용도제한) 정책 OID. */
    public static ObjectID ID_5_4_1_4       = new ObjectID("1.2.410.200004.5.4.1.4", "개인(용도제한)", "한국전자인증");

    /** 법인(용도제한) 정책 OID. */
    public static ObjectID ID_5_4_1_5       = new ObjectID("1.2.410.200004.5.4.1.5", "법인(용도제한)", "한국전자인증");

    /** 은행권 개인(용도제한) 정책 OID. */
    public static ObjectID ID_5_4_1_101     = new ObjectID("1.2.410.200004.5.4.1.101", "은행개인(용도제한)", "한국전자인증");

    /** 증권권 개인(용도제한) 정책 OID. */
    public static ObjectID ID_5_4_1_102     = new ObjectID("1.2.410.200004.5.4.1.102", "증권개인(용도제한)", "한국전자인증");

    /** 신용카드권 개인(용도제한) 정책 OID. */
    public static ObjectID ID_5_4_1_103     = new ObjectID("1.2.410.200004.5.4.1.103", "신용카드개인(용도제한)", "한국전자인증");

    /** 전자민원 개인(용도제한) 정책 OID. */
    public static ObjectID ID_5_4_1_104     = new ObjectID("1.2.410.200004.5.4.1.104", "전자민원개인(용도제한)", "한국전자인증");

    // ----------------------------------------------------------------- //
    // 한국정보인증 (KICA)
    // ----------------------------------------------------------------- //

    /** 1등급 법인(범용) 정책 OID. */
    public static ObjectID ID_5_2_1_1     = new ObjectID("1.2.410.200004.5.2.1.1", "1등급법인(범용)" , "한국정보인증");

    /** 1등급 개인(범용) 정책 OID. */
    public static ObjectID ID_5_2_1_2     = new ObjectID("1.2.410.200004.5.2.1.2", "1등급개인(범용)" , "한국정보인증");

    /** 임시(특별등급) 정책 OID. */
    public static ObjectID ID_5_2_1_3     = new ObjectID("1.2.410.200004.5.2.1.3", "임시(특별등급)" , "한국정보인증");

    /** 1등급서버(범용) 정책 OID. */
    public static ObjectID ID_5_2_1_4     = new ObjectID("1.2.410.200004.5.2.1.4", "1등급서버(범용)" , "한국정보인증");

}
