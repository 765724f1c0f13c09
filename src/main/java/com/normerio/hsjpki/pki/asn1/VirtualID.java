/*
 * Pairs an algorithm identifier with raw bytes and converts them to and from an ASN.1 SEQUENCE
 * holding the algorithm's encoding and then an OctetString; toString shows only the bytes, as hex.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.util.ByteUtil;

public class VirtualID implements ASN1Structure {

  private AlgorithmID algorithm;
  private byte[] data;

  public VirtualID() {
  }

  public VirtualID(ASN1 asn) throws ASN1Exception {
    decode(asn);
  }

  public VirtualID(AlgorithmID algorithm, byte[] data) {
    this.algorithm = algorithm;
    this.data = data;
  }

  public byte[] getData() {
    return data;
  }

  public AlgorithmID getAlgorithm() {
    return algorithm;
  }

  @Override
  public ASN1 encode() {
    Constructed constructed = new SEQUENCE();
    // Both fields must be set first, since the no-argument constructor leaves them null.
    constructed.add(algorithm.encode());
    constructed.add(new OctetString(data));
    return constructed;
  }

  @Override
  public void decode(ASN1 asn) throws ASN1Exception {
    try {
      algorithm = new AlgorithmID(asn.getChild(0));
      // The second element is either a ConSpec whose first child is the OctetString, or the
      // OctetString itself as written by encode.
      ASN1 second = asn.getChild(1);
      if (second instanceof OctetString) {
        data = ((OctetString) second).getValue();
      } else {
        data = ((OctetString) ((ConSpec) second).getChild(0)).getValue();
      }
    } catch (Exception ex) {
      // Any failure, such as a missing child or an element of the wrong type, is rethrown as
      // ASN1Exception carrying only the original exception's text.
      throw new ASN1Exception(ex.toString());
    }
  }

  @Override
  public String toString() {
    return ByteUtil.toHex(data);
  }
}
