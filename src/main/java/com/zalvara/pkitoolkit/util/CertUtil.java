/*
 * Static pass-throughs to CertStore that delete a certificate named by a string or write
 * certificate data from byte arrays; a CryptoException from the store reaches the caller
 * unchanged.
 */
package com.zalvara.pkitoolkit.util;

import com.aldetor.app.security.CryptoException;
import com.aldetor.pkitoolkit.internal.CertStore;

public class CertUtil
{
  public static void deleteCert(String paramString)
  {
    CertStore.deleteCert(paramString);
  }

  public static void writeCert(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2, byte[] paramArrayOfByte3, byte[] paramArrayOfByte4)
    throws CryptoException
  {
    CertStore.writeCert(paramArrayOfByte1, paramArrayOfByte2, paramArrayOfByte3, paramArrayOfByte4);
  }

  public static void writeSignCert(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    throws CryptoException
  {
    CertStore.writeSignCert(paramArrayOfByte1, paramArrayOfByte2);
  }
}
