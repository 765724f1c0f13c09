package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Parsing itself comes from the inherited parseStream.
 */
public class SignedAndEnvelopedData extends SignedData {

  // Re-encodes the ASN.1 structure to DER and parses it from the resulting bytes.
  @Override
  public void parse(ASN1 contentInfo) throws PKCSException {
    try {
      parseStream(new ByteArrayInputStream(DERCoder.encode(contentInfo)));
    } catch (IOException ex) {
      // Encoding or read failures become a PKCSException that keeps only the original message.
      throw new PKCSException(ex.getMessage());
    }
  }

}
