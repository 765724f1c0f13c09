/*
 * Models an ASN.1 OBJECT IDENTIFIER held as a dotted string such as "1.2.840.113549", and converts
 * it to and from base-128 content octets. Every constructor writes the dotted string into m_names
 * and m_descriptions, so each static constant below fills those tables when the class initialises,
 * in textual order. The static helpers lookupName, lookupLabel, hasName and register read or write
 * the separate names and labels tables by dotted string. decode and readOid parse content octets
 * with the same algorithm, while encode writes the octets of the stored string in reverse byte
 * order.
 */
package com.normerio.hsjpki.pki.asn1;

import java.util.Hashtable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

// Static ObjectID constants for X.520 name attributes, domain components and
// PKCS #7 content types.

/*
 * Object identifier constants, each paired with a Korean description.
 */



// Certificate policy identifiers, each with its display name and issuing organisation.



// Predefined static ObjectID constants, each built from an OID string, a usage description and the issuing organization.

// Certificate policy identifiers of the Korean national PKI.

/*
 * Constructors of ObjectID: each sets the object identifier string and
 * records its name and description in the lookup maps.
 */

// Object identifier: reads and writes the dotted text form of the identifier as ASN.1
// content bytes, and gets and sets its value.
public class ObjectID extends ASN1
{
    private static Hashtable objectsByName = new Hashtable();
    private static Hashtable objectsByOid = new Hashtable();

    // Standard X.500 attribute identifiers, each created from an OID, a display string and a short name.
    static public ObjectID COMMON_NAME = new ObjectID("2.5.4.3","일반명","cn");
    /**
     * With three arguments the second string goes to m_names and the third to m_descriptions, so
     * for these attributes the display text is the name and the short form such as "c" or "ou" is
     * the description.
     */
    static public ObjectID COUNTRY_NAME = new ObjectID("2.5.4.6","국가명","c");
    static public ObjectID LOCALITY_NAME = new ObjectID("2.5.4.7","지역명","L");
    static public ObjectID STATE_OR_PROVINCE_NAME = new ObjectID("2.5.4.8","시도명","ST");
    static public ObjectID STREET_ADDRESS = new ObjectID("2.5.4.9","세부주소","STREET");
    static public ObjectID ORGANIZATION_NAME = new ObjectID("2.5.4.10","기관명","o");
    static public ObjectID ORGANIZATIONAL_UNIT_NAME = new ObjectID("2.5.4.11","부서명","ou");    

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

	/**
	 * Two-argument constructors like these store an empty description for their OID.
	 */
	public static ObjectID PKCS7_ENVELOPED_DATA = new ObjectID("1.2.840.113549.1.7.3", "PKCS#7 envelopedData");
	public static ObjectID PKCS7_SIGNED_AND_ENVELOPED_DATA = new ObjectID("1.2.840.113549.1.7.4",
			"PKCS#7 signedAndEnvelopedData");
	public static ObjectID PKCS7_DIGESTED_DATA = new ObjectID("1.2.840.113549.1.7.5", "PKCS#7 digestedData");
	public static ObjectID PKCS7_ENCRYPTED_DATA = new ObjectID("1.2.840.113549.1.7.6", "PKCS#7 encryptedData");

	/**
	 * The bare PKCS #9 arc is registered like any leaf, so a lookup on "1.2.840.113549.1.9" itself
	 * finds a name.
	 */
	public static ObjectID PKCS9 = new ObjectID("1.2.840.113549.1.9", "PKCS#9");

	/**
	 * The only PKCS #9 entry here with a third argument, so only it gets a non-empty description
	 * ("EMAIL").
	 */
	public static ObjectID PKCS9_EMAIL = new ObjectID("1.2.840.113549.1.9.1", "전자우편 주소", "EMAIL");
	public static ObjectID PKCS9_UNSTRUCTURED_NAME = new ObjectID("1.2.840.113549.1.9.2", "비정형 명칭");
	public static ObjectID PKCS9_CONTENT_TYPE = new ObjectID("1.2.840.113549.1.9.3", "내용 타입");
	public static ObjectID PKCS9_MESSAGE_DIGEST = new ObjectID("1.2.840.113549.1.9.4", "메시지 다이제스트");
	public static ObjectID PKCS9_SIGNING_TIME = new ObjectID("1.2.840.113549.1.9.5", "서명 일자");
	public static ObjectID PKCS9_COUNTERSIGNATURE = new ObjectID("1.2.840.113549.1.9.6", "상대 서명");
	public static ObjectID PKCS9_CHALLENGE_PASSWORD = new ObjectID("1.2.840.113549.1.9.7", "챌린지 패스워드");

    public static ObjectID UNSTRUCTURED_ADDRESS = new ObjectID("1.2.840.113549.1.9.8", "비정형 주소");
    public static ObjectID EXTENDED_CERTIFICATE_ATTRIBUTES = new ObjectID("1.2.840.113549.1.9.9", "확장형 인증서 속성");
    public static ObjectID SIGNING_DESCRIPTION = new ObjectID("1.2.840.113549.1.9.13", "서명 해설");
    public static ObjectID SYMMETRIC_CAPABILITIES = new ObjectID("1.2.840.113549.1.9.15", "대칭 능력");
    public static ObjectID FRIENDLY_NAME = new ObjectID("1.2.840.113549.1.9.20", "명칭");
    public static ObjectID LOCAL_KEY_ID = new ObjectID("1.2.840.113549.1.9.21", "로컬 키 식별자");
    public static ObjectID CERT_TYPE = new ObjectID("1.2.840.113549.1.9.22", "인증 타입");
    /**
     * X509_CERT and SDSI_CERT add one more arc under CERT_TYPE; the tables are keyed by the full
     * dotted string, so parent and child entries stay separate.
     */
    public static ObjectID X509_CERT = new ObjectID("1.2.840.113549.1.9.22.1", "X.509 인증서");
    public static ObjectID SDSI_CERT = new ObjectID("1.2.840.113549.1.9.22.2", "SDSI 인증서");
    public static ObjectID CRL_TYPE = new ObjectID("1.2.840.113549.1.9.23", "CRL 타입");

	/**
	 * Extends the CRL_TYPE arc by one component, as X509_CERT does for CERT_TYPE.
	 */
	public static ObjectID X509_CRL = new ObjectID("1.2.840.113549.1.9.23.1", "X.509 CRL");
	public static ObjectID PKIX_CPS = new ObjectID("1.3.6.1.5.5.7.2.1", "id-pkix-cps");
	public static ObjectID PKIX_UNOTICE = new ObjectID("1.3.6.1.5.5.7.2.2", "id-pkix-unotice");
	public static ObjectID KISA_IDENTIFY_DATA = new ObjectID("1.2.410.200004.10.1.1", "id-kisa-identifyData");	
	/**
	 * One arc below KISA_IDENTIFY_DATA, stored under its own longer key.
	 */
	public static ObjectID VID = new ObjectID("1.2.410.200004.10.1.1.1", "id-VID");
	
	public static ObjectID PBKDF2 = new ObjectID("1.2.840.113549.1.5.12", "id-PBKDF2");
	
	public static ObjectID HMAC_WITH_SHA1 = new ObjectID("1.2.840.113549.2.7", "id_hmacWithSHA1");

	public static ObjectID CRL_DISTRIBUTION_POINTS = new ObjectID("2.5.29.31", "cRLDistributionPoints");
	
	/**
	 * These reuse the OIDs of PKCS7_DATA, PKCS7_SIGNED_DATA, PKCS7_ENVELOPED_DATA and
	 * PKCS7_DIGESTED_DATA, so both constructor calls put under the same key; static fields
	 * initialise in textual order, so these calls run second.
	 */
	public static ObjectID DATA = new ObjectID("1.2.840.113549.1.7.1", "id-data");
	public static ObjectID SIGNED_DATA = new ObjectID("1.2.840.113549.1.7.2", "id-signedData");
	public static ObjectID ENVELOPED_DATA = new ObjectID("1.2.840.113549.1.7.3", "id-envelopedData");
	public static ObjectID DIGESTED_DATA = new ObjectID("1.2.840.113549.1.7.5", "id-digestedData");	

	/**
	 * Two-argument entries, so their descriptions are empty strings.
	 */
	public static ObjectID ID_NIPA_2_1 = new ObjectID("1.2.410.200032.2.1", "id-nipa-2-1");
	public static ObjectID ID_NIPA_2_2 = new ObjectID("1.2.410.200032.2.2", "id-nipa-2-2");
	public static ObjectID ID_NIPA_2_3 = new ObjectID("1.2.410.200032.2.3", "id-nipa-2-3");
	public static ObjectID ID_NIPA_2_4 = new ObjectID("1.2.410.200032.2.4", "id-nipa-2-4");
	public static ObjectID CERTIFICATE_POLICIES = new ObjectID("2.5.29.32", "joint-iso-itu-t_ds_ce_certificatePolicies");
	/**
	 * From here on the third argument is an issuer label rather than a short form, and it is what
	 * lands in m_descriptions for each policy OID.
	 */
	public static ObjectID PERSONAL_SIGN_GENERAL = new ObjectID("1.2.410.200012.1.1.1", "개인서명용(범용)", "한국무역정보통신");
	public static ObjectID PERSONAL_ENCRYPT_GENERAL = new ObjectID("1.2.410.200012.1.1.2", "개인암호용(범용)", "한국무역정보통신");
	public static ObjectID LEGAL_SIGN_GENERAL = new ObjectID("1.2.410.200012.1.1.3", "법인서명용(범용)", "한국무역정보통신");
	public static ObjectID LEGAL_ENCRYPT_GENERAL = new ObjectID("1.2.410.200012.1.1.4", "법인암호용(범용)", "한국무역정보통신");
	public static ObjectID SERVER_SIGN_GENERAL = new ObjectID("1.2.410.200012.1.1.5", "서버서명용(범용)", "한국무역정보통신");

	/**
	 * These field names spell out the dotted OID with underscores; the display text is only in the
	 * constructor arguments.
	 */
	public static ObjectID OID_1_2_410_200012_1_1_6 = new ObjectID("1.2.410.200012.1.1.6", "서버암호용(범용)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_7 = new ObjectID("1.2.410.200012.1.1.7", "개인서명용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_8 = new ObjectID("1.2.410.200012.1.1.8", "개인암호용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_9 = new ObjectID("1.2.410.200012.1.1.9", "법인서명용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_10 = new ObjectID("1.2.410.200012.1.1.10", "법인암호용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_11 = new ObjectID("1.2.410.200012.1.1.11", "전자무역서버서명용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_12 = new ObjectID("1.2.410.200012.1.1.12", "전자무역서버암호용(용도제한)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_13 = new ObjectID("1.2.410.200012.1.1.13", "개인서명용(특수목적용)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_14 = new ObjectID("1.2.410.200012.1.1.14", "개인암호용(특수목적용)", "한국무역정보통신");

	// Policy OID
	public static ObjectID OID_1_2_410_200012_1_1_15 = new ObjectID("1.2.410.200012.1.1.15", "법인서명용(특수목적용)", "한국무역정보통신");
	/**
	 * Continues the same issuer's 1.2.410.200012.1.1 series up to component 18.
	 */
	public static ObjectID OID_1_2_410_200012_1_1_16 = new ObjectID("1.2.410.200012.1.1.16", "법인암호용(특수목적용)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_17 = new ObjectID("1.2.410.200012.1.1.17", "서버서명용(특수목적용)", "한국무역정보통신");
	public static ObjectID OID_1_2_410_200012_1_1_18 = new ObjectID("1.2.410.200012.1.1.18", "서버암호용(특수목적용)", "한국무역정보통신");

	/**
	 * A second issuer arc; the last entry nests one level deeper, .6.1 under .6.
	 */
	public static ObjectID OID_1_2_410_200005_1_1_1 = new ObjectID("1.2.410.200005.1.1.1", "개인(범용)", "금융결제원");
	public static ObjectID OID_1_2_410_200005_1_1_2 = new ObjectID("1.2.410.200005.1.1.2", "법인신용카드(용도제한)", "금융결제원");
	public static ObjectID OID_1_2_410_200005_1_1_3 = new ObjectID("1.2.410.200005.1.1.3", "서버사업자(서버용)", "금융결제원");
	public static ObjectID OID_1_2_410_200005_1_1_4 = new ObjectID("1.2.410.200005.1.1.4", "은행보험개인(용도제한)", "금융결제원");
	public static ObjectID OID_1_2_410_200005_1_1_5 = new ObjectID("1.2.410.200005.1.1.5", "법인(법용)", "금융결제원");
	public static ObjectID OID_1_2_410_200005_1_1_6_1 = new ObjectID("1.2.410.200005.1.1.6.1", "기업뱅킹(용도제한)", "금융결제원");

    /**
     * 신용카드개인(용도제한) 금융결제원
     */
    public static ObjectID OID_200005_1_1_6_2 = new ObjectID("1.2.410.200005.1.1.6.2", "신용카드개인(용도제한)", "금융결제원");

    /**
     * 조달청원클릭법인(용도제한) 금융결제원
     */
    public static ObjectID OID_200005_1_1_6_3 = new ObjectID("1.2.410.200005.1.1.6.3", "조달청원클릭법인(용도제한)", "금융결제원");

    /**
     * 개인업무(용도제한) 한국증권전산
     */
    public static ObjectID OID_200004_5_1_1_1 = new ObjectID("1.2.410.200004.5.1.1.1", "개인업무(용도제한)", "한국증권전산");

    /**
     * 개인서버(용도제한) 한국증권전산
     */
    public static ObjectID OID_200004_5_1_1_2 = new ObjectID("1.2.410.200004.5.1.1.2", "개인서버(용도제한)", "한국증권전산");

    /**
     * 법인업무(용도제한) 한국증권전산
     */
    public static ObjectID OID_200004_5_1_1_3 = new ObjectID("1.2.410.200004.5.1.1.3", "법인업무(용도제한)", "한국증권전산");

    /**
     * 법인서버(용도제한) 한국증권전산
     */
    public static ObjectID OID_200004_5_1_1_4 = new ObjectID("1.2.410.200004.5.1.1.4", "법인서버(용도제한)", "한국증권전산");

    /**
     * 개인업무(범용)
     */
    public static ObjectID OID_200004_5_1_1_5 = new ObjectID("1.2.410.200004.5.1.1.5", "개인업무(범용)", "한국증권전산");

    /**
     * Continues the 1.2.410.200004.5.1.1 series from OID_200004_5_1_1_5.
     */
    public static ObjectID OID_200004_5_1_1_6 = new ObjectID("1.2.410.200004.5.1.1.6", "개인서버(범용)", "한국증권전산");

    public static ObjectID OID_200004_5_1_1_7 = new ObjectID("1.2.410.200004.5.1.1.7", "법인업무(범용)", "한국증권전산");

    public static ObjectID OID_200004_5_1_1_8 = new ObjectID("1.2.410.200004.5.1.1.8", "법인서버(범용)", "한국증권전산");

    public static ObjectID OID_200004_5_1_1_9 = new ObjectID("1.2.410.200004.5.1.1.9", "개인업무GOLD(용도제한)", "한국증권전산");

  /**
   * The .9.2 entry shares its display text with OID_200004_5_1_1_9 but has a distinct dotted key,
   * so neither table entry replaces the other.
   */
  public static ObjectID OID_POLICY_5_1_1_9_2     = new ObjectID("1.2.410.200004.5.1.1.9.2", "개인업무GOLD(용도제한)", "한국증권전산");
  public static ObjectID OID_POLICY_5_1_1_10      = new ObjectID("1.2.410.200004.5.1.1.10", "개인서버GOLD(용도제한)", "한국증권전산");
  public static ObjectID OID_POLICY_5_1_1_11      = new ObjectID("1.2.410.200004.5.1.1.11", "개인업무SILVER(용도제한)", "한국증권전산");
  public static ObjectID OID_POLICY_5_1_1_12      = new ObjectID("1.2.410.200004.5.1.1.12", "법인업무SILVER(용도제한)", "한국증권전산");

  /**
   * Another arc under 1.2.410.200004.5, with one issuer label shared by its four entries.
   */
  public static ObjectID OID_SERVICE_5_3_1_1      = new ObjectID("1.2.410.200004.5.3.1.1", "기관용", "전산원");
  public static ObjectID OID_SERVICE_5_3_1_2      = new ObjectID("1.2.410.200004.5.3.1.2", "법인용", "전산원");
  public static ObjectID OID_SERVICE_5_3_1_3      = new ObjectID("1.2.410.200004.5.3.1.3", "서버용", "전산원");
  public static ObjectID OID_SERVICE_5_3_1_4      = new ObjectID("1.2.410.200004.5.3.1.4", "개인용", "전산원");

  /**
   * The 5.4.1 series that the ID_5_4_1_* constants below continue.
   */
  public static ObjectID OID_CERT_5_4_1_1         = new ObjectID("1.2.410.200004.5.4.1.1", "개인(범용)", "한국전자인증");
  public static ObjectID OID_CERT_5_4_1_2         = new ObjectID("1.2.410.200004.5.4.1.2", "법인(범용)", "한국전자인증");
  public static ObjectID OID_CERT_5_4_1_3         = new ObjectID("1.2.410.200004.5.4.1.3", "서버(범용)", "한국전자인증");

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

    /**
     * PERSONAL_PARENT_SPECIAL_GRADE on the next line sits one arc below this OID (.5.140 under
     * .5).
     */
    public static ObjectID ORG_SPECIAL_GRADE_A = new ObjectID("1.2.410.200004.5.2.1.5", "A(특별등급)", "한국정보인증");
    public static ObjectID PERSONAL_PARENT_SPECIAL_GRADE = new ObjectID("1.2.410.200004.5.2.1.5.140", "개인/학부모(특별등급)", "한국정보인증");
    public static ObjectID ORG_SPECIAL_GRADE_B = new ObjectID("1.2.410.200004.5.2.1.6", "B(특별등급)", "한국정보인증");
    public static ObjectID BANK_INSURANCE_CARD_PERSONAL = new ObjectID("1.2.410.200004.5.2.1.7.1", "은행/보험/신용카드개인(용도제한)", "한국정보인증");
    /**
     * These four entries use a different root, 1.2.410.100001, and share one issuer label.
     */
    public static ObjectID ELECTRONIC_SEAL = new ObjectID("1.2.410.100001.2.1.1", "전자관인", "GPKI");
    public static ObjectID COMPUTER_USE = new ObjectID("1.2.410.100001.2.1.2", "컴퓨터용", "GPKI");
    public static ObjectID ELECTRONIC_SPECIAL_SEAL = new ObjectID("1.2.410.100001.2.1.3", "전자특수관인", "GPKI");
    public static ObjectID PUBLIC_OFFICIAL_SIGNATURE = new ObjectID("1.2.410.100001.2.2.1", "공무원.전자서명", "GPKI");
    private String name;

	/**
	 * Sets only the ASN.1 type tag; oid stays unset and nothing is written to the lookup tables.
	 */
	public ObjectID()
	{
		super();
		this.type = ASN1Type.OBJECT_IDENTIFIER;
	}
	
	/**
	 * Registers the OID with an empty name and an empty description.
	 */
	public ObjectID(String objectOID)
	{
		this();
		this.oid = objectOID;
		m_names.put(objectOID, "");
		m_descriptions.put(objectOID, "");
	}
	
	/**
	 * The second argument is stored as the name and the description is left empty.
	 */
	public ObjectID(String objectOID, String names)
	{
		this();
		this.oid = objectOID;
		m_names.put(objectOID, names);
		m_descriptions.put(objectOID, "");
	}
	
	/**
	 * Both strings are stored under the same dotted key, so a repeated OID is written again by
	 * each later call.
	 */
	public ObjectID(String objectOID, String names, String description)
	{
		this();
		this.oid = objectOID;
		m_names.put(objectOID, names);
		m_descriptions.put(objectOID, description);
	}

    /**
     * Returns 0 for an index past the end, so a missing arc reads as zero; a non-numeric arc
     * throws NumberFormatException from Long.parseLong.
     */
    private long parseArc(String[] arr, int i) {
        if (i >= arr.length) return 0L;
        return Long.parseLong(arr[i]);
    }

    /**
     * Returns "" when the dotted string has no entry, so callers get a string back even for an
     * unknown OID.
     */
    public static String lookupName(String der) {
        Object r = names.get(der);
        if (r == null) return "";
        return (String) r;
    }

    /**
     * Writes the label under the OID's dotted string and sets its names entry to "", so lookupName
     * on that OID then returns "".
     */
    public static void register(ObjectID oid, String name) {
        labels.put(oid.asString(), name);
        names.put(oid.asString(), "");
    }

    /**
     * Decodes the content octets of an OBJECT IDENTIFIER into dotted notation.
     */
    public static String readOid(InputStream is, int size)
            throws IOException {
        // Example: content octets 2A 86 48 86 F7 0D with size 6 produce "1.2.840.113549".
        StringBuffer buf = new StringBuffer();
        int octet;

        // Accounts for the first octet up front; a size of 0 becomes -1, skips both branches and
        // yields "".
        --size;

        if (size >= 0) {
            // Masking with 0xff keeps the first octet in 0..255 for the comparisons below.
            octet = is.read() & 0xff;

            int skip = 0;

            // the first octet packs the first two arcs as 40 * first + second
            if (octet >= 40) {
                // First arc is 2 from 80 upward and 1 from 40 to 79; for 0x2A (42) skip becomes 1
                // and the second arc is 42 - 40 = 2.
                if (octet >= 80) {
                    skip = 2;
                } else {
                    skip = 1;
                }
            }

            // skip is the first arc itself; subtracting skip * 40 afterwards leaves the second
            // arc.
            buf.append(skip);
            buf.append(".");
            octet = octet - skip * 40;
            buf.append(octet);
        }

        // size counts the content octets still unread, so this loop emits one arc per pass until
        // they are used up.
        while (size > 0) {
            buf.append(".");
            boolean endSig = true;
            int value = 0;

            // Each octet adds 7 bits; for 86 48 the value becomes 6, then 6 << 7 | 0x48 = 840.
            do {
                octet = is.read();
                // A set high bit marks that another octet of the same arc follows.
                endSig = ((octet & 0x80) == 0x80);
                value = value << 7;
                octet &= 0x7f;
                value |= octet;
                // The decrement stops a component at the declared size even if its last octet
                // still has the continuation bit set.
                --size;
            } while (size > 0 && endSig == true);

            buf.append(value);
        }

        return buf.toString();
    }

    /**
     * True only when a label exists and is non-empty, so an entry stored as "" counts as no name.
     */
    public static boolean hasName(String der) {
        Object r = labels.get(der);
        if (r == null) return false;
        return ((String) r).length() > 0;
    }

    /**
     * Like lookupName, but reads the labels table that register fills.
     */
    public static String lookupLabel(String der) {
        Object r = labels.get(der);
        if (r == null) return "";
        return (String) r;
    }

	/**
	 * Same parse as readOid, but stores the result in objectId instead of returning it; a length
	 * of 0 leaves objectId as an empty string.
	 */
	@Override
	public void decode(InputStream in, int length) throws IOException {
   		StringBuffer buff = new StringBuffer();

		// len counts octets left after the first; the first octet is read inside the branch below.
		int len = length - 1;

		if (len>=0) {
			/* parse first 2 levels */
			int b = in.read() & 0xff;
			// 0x2A (42) gives level 1 and second = 2, so the text starts "1.2"; 0x55 (85) would
			// give "2.5".
			int level = (b >= 80)?(2):((b >= 40)?(1):(0));
			int second = (b - (40 * level));

			buff.append(level);
			buff.append(".");
			buff.append(second);
		} 

		// Each pass produces one arc from base-128 groups; for F7 0D after an earlier 86 the arc
		// builds 6, 887, then 113549.
		while (len>0) {
			buff.append(".");
			int objComp = 0;
			int c;

			do {
				/* Fill next objComp */
				c = in.read();
				// The condition pre-decrements len, so reading stops at the declared length as
				// well as at an octet whose high bit is clear.
				objComp = (objComp << 7) | (c & 0x7F);
			} while ((--len > 0) && ((c & 0x80) == 0x80));

			buff.append(objComp);
		}

		// The parsed text replaces any earlier objectId.
		objectId = new String(buff);
	}

	/**
	 * Writes the octets of objectId in reverse: arcs run from last to third, each arc's low 7 bits
	 * come first and higher groups follow with 0x80 set, and the combined first byte comes last;
	 * read backwards the bytes are the usual base-128 content octets.
	 */
	@Override
	public void encode(OutputStream out) throws IOException {
		String s  = objectId;
		StringTokenizer tokens = new StringTokenizer(s, ".");
		// An empty objectId gives zero tokens, so neither loop nor the final write runs and
		// nothing is output.
		int count = tokens.countTokens();
		String[] split = new String[count];

		for(int i = 0; i < count; i++) {
			split[i] = tokens.nextToken();
		}

		// Stops before index 1 because the first two arcs are packed into a single byte written
		// last.
		for(int i = count - 1; i > 1; i--) {
			/* Write intermediate objComp */
			long objComp = componentValue(split, i);

			// The lowest 7 bits carry no continuation flag; in reversed order this is the final
			// byte of the arc.
			out.write((int) (objComp & 0x7F));

			// For 840 this writes 0x48, then 840 >>> 7 = 6 as 0x86, the pair 86 48 read backwards.
			while((objComp >>>= 7) > 0) {
				out.write((int) (0x80 | objComp));
			}
		}

		if (count > 0) {
			// Packs the first two arcs as 40 * first + second, so "1.2" writes 42 (0x2A) and "2.5"
			// writes 85.
			out.write((int) (componentValue(split, 0) * 40 + componentValue(split, 1)));
		}
	}

	/**
	 * The argument is cast to String, so any other type throws ClassCastException; the new text is
	 * used by the next encode.
	 */
	@Override
	public void setValue(Object o) {
		objectId = (String)o;
	}

    /**
     * Equality rests only on the value string, so two instances with the same dotted string are
     * equal whatever other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ObjectID))
            return false;
        return value.equals(((ObjectID) obj).value);
    }
    
    /**
     * Returns the same value field that equals and hashCode use.
     */
    public String asString() {
        return value;
    }
    
    // Looks the OID up in the primary table, then the fallback table; returns the dotted OID if neither has a name.
    public String getDescription() {
        // An entry stored as "" is treated like a missing one, so the fallback table is consulted
        // for it too.
        String str = (String) descriptions.get(value);
        if (str == null || str.length() == 0)
            str = (String) fallbackDescriptions.get(value);

        return (str == null || str.length() == 0) ? value : str;
    }
    
    // Hashes the OID's characters, skipping the dots.
    @Override
    public int hashCode() {
        // Built from the same value that equals compares, so equal objects hash alike; with dots
        // skipped, "1.23" and "12.3" collide while staying unequal.
        int num = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '.')
                num = num * 37 + c;
        }

        return num;
    }

    // Looks the value up in the table and falls back to the raw value when no entry exists.
    public String getValue() {
        // Uses defaultValue as the key and treats an empty mapped string like a missing one.
        String value = (String) lookup.get(defaultValue);
        if (value == null || value.length() == 0) {
            return defaultValue;

        } else {
            return value;
        }
    }

    /**
     * Starts from getValue, so a mapped name is shown when one exists.
     */
    @Override
    public String toString() {
        String value = getValue();

        // Only when encoded is set is the superclass text prefixed.
        return encoded == null ? value : super.toString() + value;
    }
}
