package com.normerio.hsjpki.pki.asn1;

// Predefined static ObjectID constants, each built from an OID string, a usage description and the issuing organization.
public class ObjectID extends ASN1 {

  /**
   * Each constant name repeats the arcs after the shared prefix 1.2.410.200004, so 5_1_1_10 is the
   * OID 1.2.410.200004.5.1.1.10. Keep names and strings in step when adding entries.
   */
  public static ObjectID OID_POLICY_5_1_1_9_2     = new ObjectID("1.2.410.200004.5.1.1.9.2", "개인업무GOLD(용도제한)", "한국증권전산");
  public static ObjectID OID_POLICY_5_1_1_10      = new ObjectID("1.2.410.200004.5.1.1.10", "개인서버GOLD(용도제한)", "한국증권전산");
  public static ObjectID OID_POLICY_5_1_1_11      = new ObjectID("1.2.410.200004.5.1.1.11", "개인업무SILVER(용도제한)", "한국증권전산");
  public static ObjectID OID_POLICY_5_1_1_12      = new ObjectID("1.2.410.200004.5.1.1.12", "법인업무SILVER(용도제한)", "한국증권전산");

  /**
   * These four share the arc 5.3.1 and differ only in the final arc.
   */
  public static ObjectID OID_SERVICE_5_3_1_1      = new ObjectID("1.2.410.200004.5.3.1.1", "기관용", "전산원");
  public static ObjectID OID_SERVICE_5_3_1_2      = new ObjectID("1.2.410.200004.5.3.1.2", "법인용", "전산원");
  public static ObjectID OID_SERVICE_5_3_1_3      = new ObjectID("1.2.410.200004.5.3.1.3", "서버용", "전산원");
  public static ObjectID OID_SERVICE_5_3_1_4      = new ObjectID("1.2.410.200004.5.3.1.4", "개인용", "전산원");

  /**
   * These three share the arc 5.4.1.
   */
  public static ObjectID OID_CERT_5_4_1_1         = new ObjectID("1.2.410.200004.5.4.1.1", "개인(범용)", "한국전자인증");
  public static ObjectID OID_CERT_5_4_1_2         = new ObjectID("1.2.410.200004.5.4.1.2", "법인(범용)", "한국전자인증");
  public static ObjectID OID_CERT_5_4_1_3         = new ObjectID("1.2.410.200004.5.4.1.3", "서버(범용)", "한국전자인증");

}
