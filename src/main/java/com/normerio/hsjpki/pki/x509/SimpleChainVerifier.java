/*
 * Holds a certificate set in a hashtable keyed by each certificate itself, so lookups follow
 * Certificate's equals and hashCode; setCertificates replaces the set, while add, remove and
 * contains edit or query it.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.cert.Certificate;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class SimpleChainVerifier extends ChainVerifier implements Serializable
{

   private static final long serialVersionUID = 7691801806490800138L;
   protected Hashtable table;

   public SimpleChainVerifier()
   {
      table = new Hashtable();
   }

   public Enumeration keys()
   {
      return table.keys();
   }

   public void setCertificates(Certificate certificates[])
   {
      // Clearing first makes this a replacement rather than a merge; equal certificates collapse
      // into one entry.
      table.clear();
      for (int i = 0; i < certificates.length; i++)
         add(certificates[i]);

   }

   @Override
   public boolean contains(Certificate certificate)
   {
      return table.get(certificate) != null;
   }

   public Certificate remove(Certificate certificate)
   {
      return (Certificate) table.remove(certificate);
   }

   public void add(Certificate certificate)
   {
      // Hashtable rejects null keys, so adding null throws NullPointerException.
      table.put(certificate, certificate);
   }
}
