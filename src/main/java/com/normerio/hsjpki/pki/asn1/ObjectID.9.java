package com.normerio.hsjpki.pki.asn1;

/**
 * Object identifiers under the 1.2.410 arc. Each constant's name is its dotted value without the
 * leading 1.2.410, e.g. OID_200004_5_1_1_6 holds 1.2.410.200004.5.1.1.6.
 */
public class ObjectID extends ASN1 {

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
     * Last arcs 5 to 8 under 200004.5.1.1 carry 범용 labels, while 1 to 4 carry 용도제한.
     */
    public static ObjectID OID_200004_5_1_1_6 = new ObjectID("1.2.410.200004.5.1.1.6", "개인서버(범용)", "한국증권전산");

    public static ObjectID OID_200004_5_1_1_7 = new ObjectID("1.2.410.200004.5.1.1.7", "법인업무(범용)", "한국증권전산");

    public static ObjectID OID_200004_5_1_1_8 = new ObjectID("1.2.410.200004.5.1.1.8", "법인서버(범용)", "한국증권전산");

    /**
     * Arc 9 goes back to a 용도제한 label.
     */
    public static ObjectID OID_200004_5_1_1_9 = new ObjectID("1.2.410.200004.5.1.1.9", "개인업무GOLD(용도제한)", "한국증권전산");

}
