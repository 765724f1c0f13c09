package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DistributionPoint;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * class CRLDistributionPoints.
 */
public class CRLDistributionPoints extends X509BasicExtension {

  /** extension OID '2.5.29.31'. */
  public static final ObjectID OID = new ObjectID("2.5.29.31", "CRLDistributionPoints");

  /** distribution points. */
  private Vector points;

  /**
   * Creates a new <code>CRLDistributionPoints</code> instance.
   */
  public CRLDistributionPoints() {
    points = new Vector();
  }

  /**
   * Creates a new <code>CRLDistributionPoints</code> instance.
   *
   * @param p DistributionPoint
   */
  public CRLDistributionPoints(DistributionPoint p) {
    points = new Vector();

    points.addElement(p);
  }

  /**
   * clear method.
   */
  public void clear() {
    points.removeAllElements();
  }

  /**
   * elements method.
   *
   * @return Enumeration
   */
  public Enumeration elements() {
    return points.elements();
  }

  /**
   * get OID.
   *
   * @return ObjectID
   */
  @Override
  public ObjectID getOID() {
    return OID;
  }

  /**
   * decode method.
   *
   * @param am ASN1
   * @throws X509ExtensionException If fail to decode
   */
  @Override
  public void decode(ASN1 am) throws X509ExtensionException {
    try {
      for (int i = 0; i < am.size(); i++) {
        // Each child of the outer sequence becomes one point and is appended after any points
        // already held, so call clear first to replace the list. If a child fails to decode, the
        // points before it stay in the list.
        DistributionPoint p = new DistributionPoint(am.get(i));

        points.addElement(p);
      }
    } catch (ASN1Exception e) {
      throw new X509ExtensionException(e.getMessage());
    }
  }

  /**
   * addPoint method.
   *
   * @param p DistributionPoint
   */
  public void addPoint(DistributionPoint p) {
    points.addElement(p);
  }

  /**
   * toASN1 method.
   *
   * @return ASN1
   */
  @Override
  public ASN1 toASN1() throws X509ExtensionException {
    try {
      Constructed dpa = new SEQUENCE();

      for (int i = 0; i < points.size(); i++) {
        // Points are encoded in the order they were added, and an empty list yields an empty
        // SEQUENCE.
        dpa.add(((DistributionPoint) points.elementAt(i)).toASN1());
      }

      return dpa;
    } catch (ASN1Exception e) {
      throw new X509ExtensionException(e.toString());
    }
  }

  /**
   * hashCode method.
   *
   * @return hash code
   */
  @Override
  public int hashCode() {
    // Every instance has the same hash code, since only the constant OID is used, whatever points
    // it holds.
    return OID.hashCode();
  }

  /**
   * toString method.
   *
   * @return String
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < points.size(); i++) {
      // Each point gets its own line, so two points give "a\nb\n" before the trailing newline is
      // cut, and no points give "".
      sb.append(String.valueOf(points.elementAt(i).toString()).concat("\n"));
    }

    // drop the trailing newline
    if (sb.length() > 0) {
      sb.setLength(sb.length() - 1);
    }

    return sb.toString();
  }
}
