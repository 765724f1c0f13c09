/*
 * Keeps an array of X509 certificates, set directly or read from a stream whose outer ASN.1
 * element holds one child per certificate; ASN.1 parse errors surface as CertListException.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.exception.CertListException;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;

import java.io.IOException;
import java.io.InputStream;

public class SimpleCertList {

  /**
   * Null until set or parsed.
   */
  private X509Certificate[] certificates;

  public SimpleCertList() {

  }

  public SimpleCertList( InputStream stream ) throws CertListException, IOException {

    try {

      ASN1Info info = new ASN1Info( stream );

      int count = info.getCount();

      certificates = new X509Certificate[count];

      for ( int i = 0; i < count; i++ ) {

        // Re-parse each child to get its encoded bytes for the certificate.
        ASN1Info next = new ASN1Info( info.getElement( i ) );

        certificates[i] = new X509Certificate( next.getBytes() );

      }

    } catch ( ASN1Exception e ) {

      throw new CertListException( e.toString() );

    }

  }

  public void setCertificates( X509Certificate[] certificates ) {

    this.certificates = certificates;

  }

  public X509Certificate[] getCertificates() {

    // Returns the internal array itself, not a copy.
    return this.certificates;

  }

}
