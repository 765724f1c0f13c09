/*
 * Builds X.509 certificates and CRLs from input streams. Single objects come straight from the
 * X509Certificate and X509CRL constructors, while the plural methods parse a PKCS#7 list and wrap
 * its certificate or CRL array through toCollection. Read and parse failures are rethrown as each
 * method's declared exception.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.cert.CRL;
import com.normerio.hsjpki.crypto.cert.CRLException;
import com.normerio.hsjpki.crypto.cert.Certificate;
import com.normerio.hsjpki.crypto.cert.CertificateException;
import com.normerio.hsjpki.crypto.cert.CertificateFactorySpi;
import com.normerio.hsjpki.crypto.util.ArrayList;
import com.normerio.hsjpki.crypto.util.Collection;
import com.normerio.hsjpki.pki.pkcs.PKCS7CertList;
import com.normerio.hsjpki.pki.pkcs.PKCSException;

import java.io.IOException;
import java.io.InputStream;

public class X509CertificateFactory extends CertificateFactorySpi {

	// Copies the given objects into a new collection
	private static Collection toCollection(Object[] objects) {
		ArrayList list = new ArrayList();
		// A null array fails here with a NullPointerException, because its length is read before
		// any element.
		for (int i = 0; i < objects.length; i++) {
			list.add(objects[i]);
		}
		return list;
	}
	
	public X509CertificateFactory() {
		super();
	}

	/* (비Javadoc)
	 * @see com.normerio.hsjpki.crypto.cert.CertificateFactorySpi#engineGenerateCertificate(java.io.InputStream)
	 */
	@Override
	public Certificate engineGenerateCertificate(InputStream inStream) throws CertificateException {
		try {
			return new X509Certificate(inStream);
		} catch(IOException ioe) {
			// Only the IOException's message text is appended to the prefix; the exception itself
			// is not chained.
			throw new CertificateException("입력 스트림에서 읽기 오류: " + ioe.getMessage());
		}
	}

	@Override
	public CRL engineGenerateCRL(InputStream inStream) throws CRLException {
		try {
			return new X509CRL(inStream);
		} catch(IOException ioe) {
			throw new CRLException("입력 스트림에서 읽기 오류: " + ioe.getMessage());
		}
	}

	@Override
	public Collection engineGenerateCertificates(InputStream inStream)
			throws CertificateException {
		try {
			// The stream must hold a PKCS#7 structure, not a bare certificate; engineGenerateCRLs
			// parses it the same way but takes the CRL part.
			PKCS7CertList PKCS7 = new PKCS7CertList(inStream);
			return toCollection(PKCS7.getCertificates());
		} catch(PKCSException pe) {
			// The fixed messages tell parse failures apart from read failures but drop the
			// underlying detail.
			throw new CertificateException("PKCS#7 객체 파싱 오류 발생!");
		} catch(IOException ioe) {
			throw new CertificateException("객체 읽기 오류 발생!");
		}
	}

	@Override
	public Collection engineGenerateCRLs(InputStream inStream) throws CRLException {
		try {
			PKCS7CertList PKCS7 = new PKCS7CertList(inStream);
			return toCollection(PKCS7.getCRLs());
		} catch(PKCSException pe) {
			throw new CRLException("PKCS#7 객체 파싱 오류 발생!");
		} catch(IOException ioe) {
			throw new CRLException("객체 읽기 오류 발생!");
		}
	}
}
