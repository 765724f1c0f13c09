/*
 * Holds certificates and CRLs in a PKCS#7 SignedData that has the cert-list content type. Each
 * encoding path wraps the current SignedData in a fresh ContentInfo, so certificates or CRLs set
 * beforehand appear in the output. Java serialization uses the same DER bytes as write and
 * getEncoded.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class PKCS7CertList
implements Serializable
{
  private SignedData signedData;
  
  public PKCS7CertList()
  {
    this.signedData = new SignedData(ObjectID.certListContentType);
  }
  
  public PKCS7CertList(InputStream in)
    throws PKCSException, IOException
  {
    // The content is cast to SignedData, so a ContentInfo carrying any other content fails with
    // ClassCastException rather than PKCSException.
    this.signedData = ((SignedData)new ContentInfo(in).getContent());
  }
  
  private void readObject(ObjectInputStream in)
    throws IOException
  {
    try
    {
      // Reads back the DER bytes that writeObject emitted, and parse failures surface as
      // IOException carrying only the exception's text.
      this.signedData = ((SignedData)new ContentInfo(in).getContent());
    }
    catch (PKCSException e)
    {
      throw new IOException(e.toString());
    }
  }
  
  private void writeObject(ObjectOutputStream out)
    throws IOException
  {
    try
    {
      out.write(getEncoded());
    }
    catch (PKCSException e)
    {
      throw new IOException(e.toString());
    }
  }
  
  public void write(OutputStream out)
    throws IOException
  {
    try
    {
      // DER-encode the wrapping ContentInfo straight to the stream
      DERCoder.encodeTo(new ContentInfo(this.signedData)
        .toASN1Object(), out);
    }
    catch (PKCSException e)
    {
      throw new IOException(e.toString());
    }
  }
  
  public void setCRLs(X509CRL[] crls)
  {
    this.signedData.setCRLs(crls);
  }
  
  public void setCertificates(X509Certificate[] certs)
  {
    this.signedData.setCertificates(certs);
  }
  
  public X509CRL[] getCRLs()
  {
    return this.signedData.getCRLs();
  }
  
  public byte[] getEncoded()
    throws PKCSException
  {
    // A new ContentInfo is built on each call, so the bytes follow any later setCertificates or
    // setCRLs call.
    return new ContentInfo(this.signedData).getEncoded();
  }
  
  public X509Certificate[] getCertificates()
  {
    return this.signedData.getCertificates();
  }
  
  @Override
  public String toString()
  {
    return this.signedData.toString(true);
  }
}
