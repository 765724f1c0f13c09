package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import java.security.SecureRandom;

import com.normerio.hsjpki.crypto.CipherEngine;

public class EncryptedContentInfoStream {
	/**
	 * Static, so every instance shares one generator.
	 */
	private static SecureRandom random;
	CipherEngine cipher;
	/**
	 * Offset and length start at -1, not 0.
	 */
	int offset = -1;
	int length = -1;
	ObjectID contentType;
	AlgorithmID contentEncryptionAlgorithm;
}
