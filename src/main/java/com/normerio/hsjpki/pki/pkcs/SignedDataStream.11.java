package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

// Builds the signed-data structure. encode writes it as an ASN.1 SEQUENCE of version,
// digest algorithms, content info, optional certificates and CRLs, and signer infos.
public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {

	public ASN1 encode(int params) throws PKCSException {
		// Encoding fails before anything is built when no signer info is set; the signer set is
		// required.
		if(signerInfo == null) {
			throw new PKCSException("명시된 서명자 정보가 없습니다.");			
		}
		
		// mode 1: the content is read up front to compute the digests
		if(mode == 1) {
			try {
				digestAlgorithms.digest(content, true);
			}catch(UnsupportedDigestException e) {
				throw new PKCSException("다이제스트 알고리즘이 구현되지 않았습니다: " + e.getMessage());
			}
		}
		
		// Content is embedded only in mode 1 with non-null content; otherwise the content info
		// carries just the data type.
		if(mode == 1 && content != null)
			contentInfo = new ContentInfoStream(new DataStream(content, params));
		else
			contentInfo = new ContentInfoStream(ObjectID.pkcs7_data);
		
		Constructed seq = new SEQUENCE(true);
		try {
			// Element order is fixed by the structure; optional fields must stay between content
			// info and signer infos.
			seq.add(new INTEGER(dataVersion));
			
			seq.add(new SET(digestAlgorithms.getAlgorithmIdentifiers()));
			
			seq.add(contentInfo.toASN1());
			
			X509Certificate[] certificates = certificateSource;
			// Null certificates or CRLs omit the field entirely; tags 0 and 1 tell them apart.
			if(certificates != null) {
				SET certSet = new SET(certificates);
				seq.add(new ConSpec(0, certSet, true));
			}
			
			X509CRL[] crls = crlSource;
			if(crls != null) {
				SET crlSet = new SET(crls);
				seq.add(new ConSpec(1, crlSet, true));
			}
			
			seq.add(new SET(signerInfo));
			
			return seq;
		}catch(ASN1Exception e) {
			throw new PKCSException(e.toString());
		}
	}
}
