package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

/**
 * encryptedContentInfo EncryptedContentInfo
 * 
 * EncryptedContentInfo ::= SEQUENCE { 
 * 		contentType ContentType, 
 * 		contentEncryptionAlgorithm ContentEncryptionAlgorithmIdentifier, 
 * 		encryptedContent [0] IMPLICIT EncryptedContent OPTIONAL }
 * 
 * EncryptedContent ::= OCTET STRING
 * 
 */
public class EncryptedContentInfoStream {

	/**
	 * Builds the EncryptedContentInfo SEQUENCE. When a content stream is set,
	 * it is wrapped so that it is encrypted with the cipher while being written.
	 */
	public ASN1 toAsn1() {
		Constructed sequence = new SEQUENCE(true);

		sequence.add(contentType);
		sequence.add(contentEncryptionAlgorithm.toAsn1());

		OctetString string;
		// A positive blockSize sets both the cipher chunk size and the octet string's segment
		// size; otherwise the cipher works in 1024-byte chunks.
		if (blockSize > 0) {
			if (contentStream != null) {
				// The field is replaced by the wrapping stream, so it yields ciphertext from here
				// on.
				contentStream = new CipherStream(contentStream, cipher, blockSize);
			}
			string = new OctetString(contentStream, blockSize);
		}
		else {
			if (contentStream != null) {
				contentStream = new CipherStream(contentStream, cipher, 1024);
			}
			string = new OctetString(contentStream);
		}
		// encryptedContent goes under context tag [0], as in the definition above.
		sequence.add(new ConSpec(0, string, true));

		return sequence;
	}

}
