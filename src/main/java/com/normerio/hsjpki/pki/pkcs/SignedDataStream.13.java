package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

import java.io.IOException;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {

	// At the end of the content, reads the certificates, CRLs and signer infos
	// that follow it and attaches each signer info to this stream.
	@Override
	public void onEOF() throws IOException {
		try {
			while(input.hasMoreData()) {
				// Tag 0 holds the certificates and tag 1 the CRLs; both are optional, and a
				// repeated tag replaces the earlier value.
				switch(input.readTag(48)) {
				case 0 :
                    // A certificate parse failure is rethrown as ASN1Exception so the outer
                    // handler reports it like any other decode error.
                    try {
					certificates = (X509Certificate[])SEQUENCE.decode(
                        DERCoder.decode(input), X509Certificate.class);
                    } catch(ASN1Exception e) {
                        System.out.println("KICA SignerCert parsing error.(SignedDataStream.java)");
                        throw new ASN1Exception("KICA SignedData Certificates parsing error.(SignedDataStream.java)");
                    }
					break;
				case 1 :
					crls = (X509CRL[])SEQUENCE.decode(
						DERCoder.decode(input), X509CRL.class);
					break;
				}
			}

			Object[] os = ArrayUtil.toArray(signerInfos = ArrayUtil.toCollection(SEQUENCE.decode(
					DERCoder.decode(input), SignerInfo.class)));

			for(int i = 0; i < os.length; i++) {
				((SignerInfo)os[i]).owner = this;
			}
		} catch (ASN1Exception e) {
			// onEOF may only throw IOException, so every decode failure is converted here.
			throw new IOException("객체 파싱 오류 발생!");
		}
	}

}
