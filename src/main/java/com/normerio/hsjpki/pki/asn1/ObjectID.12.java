package com.normerio.hsjpki.pki.asn1;

public class ObjectID extends ASN1 {
    public static ObjectID ORG_SPECIAL_GRADE_A = new ObjectID("1.2.410.200004.5.2.1.5", "A(특별등급)", "한국정보인증");
    /**
     * This OID extends ORG_SPECIAL_GRADE_A's arc with .140, so any prefix match on that arc would
     * also match this one.
     */
    public static ObjectID PERSONAL_PARENT_SPECIAL_GRADE = new ObjectID("1.2.410.200004.5.2.1.5.140", "개인/학부모(특별등급)", "한국정보인증");
    public static ObjectID ORG_SPECIAL_GRADE_B = new ObjectID("1.2.410.200004.5.2.1.6", "B(특별등급)", "한국정보인증");
    public static ObjectID BANK_INSURANCE_CARD_PERSONAL = new ObjectID("1.2.410.200004.5.2.1.7.1", "은행/보험/신용카드개인(용도제한)", "한국정보인증");
    /**
     * From here the constants sit under the 1.2.410.100001 arc instead of 1.2.410.200004.
     */
    public static ObjectID ELECTRONIC_SEAL = new ObjectID("1.2.410.100001.2.1.1", "전자관인", "GPKI");
    public static ObjectID COMPUTER_USE = new ObjectID("1.2.410.100001.2.1.2", "컴퓨터용", "GPKI");
    public static ObjectID ELECTRONIC_SPECIAL_SEAL = new ObjectID("1.2.410.100001.2.1.3", "전자특수관인", "GPKI");
    public static ObjectID PUBLIC_OFFICIAL_SIGNATURE = new ObjectID("1.2.410.100001.2.2.1", "공무원.전자서명", "GPKI");
    private String name;
}
