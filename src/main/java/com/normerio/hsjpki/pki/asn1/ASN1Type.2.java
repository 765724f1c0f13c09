/*
 * Defines a cloneable ASN.1 type class that keeps one shared private context-specific instance.
 */
package com.normerio.hsjpki.pki.asn1;

public class ASN1Type implements Cloneable, ASN1Constant {
  // Tag class 128 (context-specific)
  private static final ASN1Type CONTEXT_SPECIFIC =
      new ASN1Type(0, "CONTEXT-SPECIFIC", 128);
}
