package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {
	// Hands the algorithm identifier and data bytes on to the digest engine.
	public void digestBytes(AlgorithmID digestAlgID, byte[] bytes)
			throws PKCSException {
		// Null or empty bytes reach the engine unchecked; its exceptions propagate unchanged.
		digestEngine.updateDigest(digestAlgID, bytes);
	}
}
