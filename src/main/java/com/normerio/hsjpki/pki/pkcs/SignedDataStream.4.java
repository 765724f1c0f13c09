package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.x509.X509Certificate;

public class SignedDataStream
		implements ContentStream, DigestProvider, EOFListener
	{

		/**
		 * Find certificate using issuer and serial number.
		 * 
		 * @param iasn
		 *            Issuer and serial number of the certificate.
		 * @return X509Certificate.
		 * @throws PKCSException
		 *            if there are no certificates or none matches.
		 */
		public X509Certificate findCertificate(IssuerAndSerialNumber iasn)
			throws PKCSException
		{
			if (this.certificates == null)
				throw new PKCSException("인증서를 찾을 수 없습니다.");

			int i = 0;

			// Linear scan where the first matching certificate wins, so later duplicates are never
			// returned.
			while (i < certificates.length && !iasn.matches(certificates[i]))
				i++;

			// An empty array also ends here, so it throws the same exception as a null one.
			if (i == certificates.length)
				throw new PKCSException("인증서를 찾을 수 없습니다.");

			return this.certificates[i];
		}

	}
