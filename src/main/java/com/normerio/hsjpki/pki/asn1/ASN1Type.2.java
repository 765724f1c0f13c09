package com.normerio.hsjpki.pki.asn1;

/**
 * The constants are shared static instances, yet flags, description and length stay mutable, so
 * changing them on a constant affects every user of it.
 */
public class ASN1Type implements Cloneable, ASN1Constant {
  // Universal types: tag number, type name, tag class 0 (universal)
  public static final ASN1Type PRINTABLE_STRING =
      new ASN1Type(19, "PrintableString", 0);
  /**
   * Tag numbers are the ASN.1 universal tag values, so changing one breaks agreement with other
   * encoders.
   */
  public static final ASN1Type T61_STRING = new ASN1Type(20, "T61String", 0);
  public static final ASN1Type IA5_STRING = new ASN1Type(22, "IA5String", 0);
  public static final ASN1Type UTC_TIME = new ASN1Type(23, "UTCTime", 0);
  public static final ASN1Type GENERALIZED_TIME =
      new ASN1Type(24, "GeneralizedTime", 0);
  public static final ASN1Type VISIBLE_STRING =
      new ASN1Type(26, "VisibleString", 0);
  public static final ASN1Type GENERAL_STRING =
      new ASN1Type(27, "GeneralString", 0);
  public static final ASN1Type MS_STRING = new ASN1Type(28, "MSString", 0);
  public static final ASN1Type UNI_STRING = new ASN1Type(30, "UNIString", 0);
  // Tag class 128 (context-specific)
  private static final ASN1Type CONTEXT_SPECIFIC =
      new ASN1Type(0, "CONTEXT-SPECIFIC", 128);
  private static final Class asn1Class = ASN1.class;
  protected int flags;
  protected String description;
  protected int length;
}
