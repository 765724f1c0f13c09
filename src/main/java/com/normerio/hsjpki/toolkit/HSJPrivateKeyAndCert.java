/*
 * Static entry point for loading certificates and PKCS#8 private keys, where every method forwards
 * its arguments unchanged to the matching HSJPrivateKeyProcessor method and returns that result.
 * Each operation comes in two overloads: one takes a file path, the other takes bytes already in
 * memory. The class holds no state, so calls need no order, and the processor's declared
 * exceptions pass through uncaught.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.crypto.HSJPrivateKey;
import com.normerio.hsjpki.crypto.HSJKeyException;
import com.normerio.hsjpki.process.HSJPrivateKeyProcessor;

import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;


public class HSJPrivateKeyAndCert {


	/**
	 * The result and any CertificateException come straight from the processor for either input
	 * form.
	 */
	public static Certificate GetCertificate ( String strFilePath ) throws CertificateException
	{
		return HSJPrivateKeyProcessor.GetCertificate ( strFilePath );
	}

	public static Certificate GetCertificate ( byte[] lpInBuffer ) throws CertificateException
	{
		return HSJPrivateKeyProcessor.GetCertificate ( lpInBuffer );
	}



	/**
	 * Returns the library's own HSJPrivateKey together with the password given.
	 */
	public static HSJPrivateKey GetHSJPrivateKeyFromPKCS8 ( String strFilePath, String strPassword ) throws HSJKeyException
	{
		return HSJPrivateKeyProcessor.GetHSJPrivateKeyFromPKCS8 ( strFilePath, strPassword );
	}

	public static HSJPrivateKey GetHSJPrivateKeyFromPKCS8 ( byte[] lpInBuffer, String strPassword ) throws HSJKeyException
	{
		return HSJPrivateKeyProcessor.GetHSJPrivateKeyFromPKCS8 ( lpInBuffer, strPassword );
	}



	/**
	 * Yields the JDK PrivateKey type, which adds NoSuchAlgorithmException and
	 * InvalidKeySpecException to what callers must handle.
	 */
	public static PrivateKey GetPrivateKeyFromPKCS8 ( String strFilePath, String strPassword ) throws HSJKeyException, NoSuchAlgorithmException, InvalidKeySpecException
	{
		return HSJPrivateKeyProcessor.GetPrivateKeyFromPKCS8 ( strFilePath, strPassword );
	}

	public static PrivateKey GetPrivateKeyFromPKCS8 ( byte[] lpInBuffer, String strPassword ) throws HSJKeyException, NoSuchAlgorithmException, InvalidKeySpecException
	{
		return HSJPrivateKeyProcessor.GetPrivateKeyFromPKCS8 ( lpInBuffer, strPassword );
	}





	/**
	 * Same path-or-bytes split as GetCertificate, but the return type is X509Certificate, so
	 * callers need no cast.
	 */
	public static X509Certificate GetX509Certificate ( String strFilePath ) throws CertificateException
	{
		return HSJPrivateKeyProcessor.GetX509Certificate ( strFilePath );
	}

	public static X509Certificate GetX509Certificate ( byte[] lpInBuffer ) throws CertificateException
	{
		return HSJPrivateKeyProcessor.GetX509Certificate ( lpInBuffer );
	}


}
