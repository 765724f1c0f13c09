package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import java.io.Serializable;

public abstract class PrivateKeyInfo implements Serializable, KeyInfoSource, ASN1Structure {

  // Encode the contents of the PrivateKeyInfo structure
  public abstract byte[] getEncoded();
}
