/*
 * Models the X.509 basic constraints extension as a CA flag plus an optional path length. decode
 * fills both fields from an ASN.1 sequence by tag, and toASN1 writes them back out as a SEQUENCE.
 * toString turns them into a one-line label. Each instance starts as non-CA with no path length
 * until a constructor, setter or decode changes it.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.BOOLEAN;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.math.BigInteger;

public class BasicConstraints extends X509BasicExtension {
  public static final ObjectID OID = new ObjectID("2.5.29.19", "BasicConstraints");

  private boolean ca = false;

  // -1 means no path length constraint is present
  private int pathLen = -1;

  public BasicConstraints() {
  }

  public BasicConstraints(boolean ca) {
    this();
    this.ca = ca;
  }

  public BasicConstraints(boolean ca, int pathLen) {
    this();
    this.ca = ca;
    this.pathLen = pathLen;
  }

  public boolean isCA() {
    return ca;
  }

  @Override
  public ObjectID getOID() {
    return OID;
  }

  @Override
  public void decode(ASN1 basicConstraints) throws X509ExtensionException {
    try {
      int i;
      // Elements are matched by tag, not by position. Any tag other than BOOLEAN or INTEGER is
      // skipped, and a field that is absent keeps its current value.
      for (i = 0; i < basicConstraints.size(); i++) {
        ASN1 value = basicConstraints.get(i);

        if (value.isTag(ASN1Type.BOOLEAN)) {
          ca = ((Boolean) value.getValue()).booleanValue();
        } else if (value.isTag(ASN1Type.INTEGER)) {
          pathLen = ((BigInteger) value.getValue()).intValue();
        }
      }
    } catch (ASN1Exception e) {
      throw new X509ExtensionException(e.toString());
    }
  }

  @Override
  public ASN1 toASN1() {
    Constructed basicConstraints = new SEQUENCE();

    if (ca)
      basicConstraints.add(new BOOLEAN(ca));
    // -1 means no path length, so the INTEGER is left out; the BOOLEAN is written only when true.
    if (pathLen != -1)
      basicConstraints.add(new INTEGER(pathLen));
    return basicConstraints;
  }

  public void setPathLen(int pathLen) {
    this.pathLen = pathLen;
  }

  public void setCA(boolean ca) {
    this.ca = ca;
  }

  @Override
  public int hashCode() {
    // The hash depends only on the OID, so every instance hashes the same whatever its flag or
    // path length.
    return OID.hashCode();
  }

  public int getPathLen() {
    return pathLen;
  }

  @Override
  public String toString() {
    StringBuffer ext = new StringBuffer();

    ext.append( (ca) ? "인증기관 인증서" : "일반 인증서");
    ext.append("\n");
    // Each branch trims the trailing newline before appending, and the final trim at the end drops
    // the last one. For example, a CA with pathLen 0 yields the label, then " / ", then the
    // path-length text ending in 0, with no newline.
    if (pathLen >= 0) {
      ext.setLength(ext.length() - 1);
      ext.append(" / 인증경로 길이: " + new Integer(pathLen).toString() + "\n");
    }
    ext.setLength(ext.length() - 1);
    return ext.toString();
  }
}
