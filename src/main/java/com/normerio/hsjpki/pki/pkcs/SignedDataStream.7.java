package com.normerio.hsjpki.pki.pkcs;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {

	public void addSignerInfo(SignerInfo info) throws PkcsException
	{
		info.signedData = this;
		digestAlgorithms.addAlgorithm(info.getDigestAlgorithm());
		// version 2 structures keep their own encoded copy of the algorithm list
		if (version == 2) {
			// Re-encoded on every add so the stored copy includes the new algorithm.
			encodedAlgorithms = digestAlgorithms.encode(encodedAlgorithms, false);
		}
		signerInfos.addElement(info);
	}
	
}
