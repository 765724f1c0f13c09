/*
 * Pairs a digest algorithm identifier with its digest value, which is either supplied up front or
 * computed on first request from an attached calculator and then cached.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.DigestCalculator;
import com.normerio.hsjpki.pki.exception.PkiException;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

class DigestAlgorithm {
	/**
	 * Left unset by both constructors; if it is still null when getDigest runs with no digest set,
	 * that call throws.
	 */
	DigestCalculator provider;
	private final SignedDataStream stream;
	AlgorithmID algorithmId;
	byte[] digest;

	public DigestAlgorithm(SignedDataStream stream, AlgorithmID algorithmId) {
		this.stream = stream;
		this.algorithmId = algorithmId;
	}

	public DigestAlgorithm(SignedDataStream stream, AlgorithmID algorithmId, byte[] digest) {
		this.stream = stream;
		this.algorithmId = algorithmId;
		this.digest = digest;
	}

	public void setDigest(byte[] digest) {
		this.digest = digest;
	}

	// Computes the digest lazily from the provider when none has been set.
	public byte[] getDigest() {
		if (digest == null) {
			if (provider != null) {
				// The result is stored, so later calls return the same array without recomputing.
				digest = provider.computeDigest();
			} else {
				throw new PkiException("메시지 다이제스트가 아직 초기화되지 않았습니다.");
			}
		}
		return this.digest;
	}

	@Override public boolean equals(Object o) {
		try {
			if (o instanceof DigestAlgorithm) {
				// Only algorithm identifiers are compared; digest values and streams are ignored,
				// and a bare AlgorithmID can also match.
				return algorithmId.getAlgorithm().equals(((DigestAlgorithm)o).algorithmId.getAlgorithm());
			} else if (o instanceof AlgorithmID) {
				return algorithmId.getAlgorithm().equals(((AlgorithmID)o).getAlgorithm());
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
