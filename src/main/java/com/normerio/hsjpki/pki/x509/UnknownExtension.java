/*
 * Represents an X.509 extension that is kept undecoded: the object ID given to the constructor
 * names it, and the ASN1 value stored by setValue or parseValue is handed back unchanged by
 * getValue and toASN1.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public class UnknownExtension extends X509BasicExtension {
  private ASN1     value;
  private ObjectID oid;

  
  public UnknownExtension(ObjectID id) {
    this.oid = id;
  }
  

  @Override
  public ObjectID     getObjectID() { return this.oid;   }
  public void   setValue(ASN1 val) {  this.value = val;  }
  public ASN1         getValue() {       return this.value; }
  @Override
  public void   parseValue(ASN1 val) {  this.value = val;  }
  @Override
  public ASN1         toASN1() {         return this.value; }
  public String getDescription() {    return this.oid.getName(); }

  @Override
  public int hashCode() { return this.oid.hashCode(); }

  @Override
  public String toString()
  {
    StringBuffer s = new StringBuffer("알 수 없는 확장필드:     ");
    s.append(this.oid + "\n");
    // Requires setValue or parseValue to have been called first, since value starts null.
    s.append(this.value.toString());
    s.append("\n");
    return s.toString();
  }
}
