/*
 * Holds a BigInteger serial number as an X.509 CRL extension, writing it out as an ASN.1 INTEGER
 * and reading it back from a decoded ASN.1 element.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

import java.math.BigInteger;

/**
 * 인증서 해지목록을 발생에 사용된 일련번호를 담고있는 확장(CRL extension).
 */
public class CRLNumber extends X509BasicExtension {
  public static final ObjectID OID = new ObjectID("2.5.29.20", "CRLNumber");

  /**
   * Defaults to zero, so an instance built with no argument encodes as INTEGER 0.
   */
  private BigInteger value = BigInteger.valueOf(0L);

  public CRLNumber() {
  }

  public CRLNumber(BigInteger value) {
    this();
    this.value = value;
  }

  public BigInteger getValue() {
    return value;
  }

  @Override
  public ObjectID getObjectID() {
    return OID;
  }

  @Override
  public void decode(ASN1 asn1) {
    // Casts the element's value to BigInteger, so an element holding any other type throws
    // ClassCastException.
    value = (BigInteger) asn1.getValue();
  }

  @Override
  public ASN1 toASN1() {
    return new INTEGER(value);
  }

  // 값을 변경
  public void setValue(BigInteger value) {
    this.value = value;
  }

  @Override
  public int hashCode() {
    // Hashes only the OID, so every instance gets the same hash whatever its value.
    return OID.hashCode();
  }

  @Override
  public String toString() {
    // Prints the value in hex, for example 255 gives "0xff".
    return "0x" + value.toString(16);
  }
}
