/*
 * Keeps the digest algorithms of signed data as a Vector of DigestAlgorithm entries, each created
 * with the same SignedDataStream. Digests come either from wrapping an input stream so that bytes
 * read through it are hashed, or from hashing a whole buffer at once with update. Entries are
 * found by AlgorithmID through a linear scan, and a failed lookup raises CryptoException.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.CryptoException;
import com.normerio.hsjpki.crypto.DigestFactory;
import com.normerio.hsjpki.crypto.DigestStream;
import com.normerio.hsjpki.crypto.ProviderLookupException;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

import java.io.InputStream;
import java.util.Vector;

/**
 * Digest Algorithm들을 관리 <br>
 * Signed Data 부분에서 사용된다.
 */
class DigestAlgorithms extends Vector {

	private final SignedDataStream stream;

	public DigestAlgorithms(SignedDataStream stream) {
		this.stream = stream;
	}
	
	public DigestAlgorithms(SignedDataStream stream, AlgorithmID[] algs) {
		this.stream = stream;
		addAlgorithms(algs);
	}

	/**
	 * Returns the first entry whose equals accepts algId, scanning in insertion order; no match
	 * throws rather than returning null.
	 */
	private DigestAlgorithm findAlgorithm(AlgorithmID algId) throws CryptoException {
		for (int i = 0; i < elementCount; i++) {
			DigestAlgorithm da = (DigestAlgorithm) elementData[i];

			if (da.equals(algId))
				return da;
		}

		throw new CryptoException("메시지 다이제스트 " + algId.getOid() + "가 없습니다.");
	}

	/**
	 * 각 Digest Algorithm의 다이제스트를 계산하는 DigestStream으로 inputStream을 감싼다.
	 * 
	 * @param inputstream 감쌀 입력 스트림
	 * @param force true이면 이미 다이제스트가 있어도 새로 만든다
	 * @return InputStream
	 * @throws CryptoException
	 */
	public InputStream wrapStream(InputStream inputstream, boolean force)
			throws CryptoException {
		for (int i = 0; i < elementCount; i++) {
			DigestAlgorithm da = (DigestAlgorithm) elementData[i];

			// Without force, only entries that hold no digest yet get a provider and a stream
			// layer, so digests supplied through addAlgorithm(id, digest) are kept.
			if (force || da.digest == null) {
				try  {
					da.provider = DigestFactory.getInstance(da.algorithmId.getAlgorithmName(), "hsjpki");
				} catch (ProviderLookupException e) {
					throw new CryptoException("hsjpki 제공자가 지원되지 않습니다.");
				}
				// A digest held from before is dropped, so getDigest computes the new one from the provider.
				da.digest = null;
				
				// Each layer wraps the previous one, so the returned stream is the outermost and
				// every read passes through all selected providers.
				inputstream = new DigestStream(inputstream, da.provider);
			}
		}

		return inputstream;
	}

	public void addAlgorithm(AlgorithmID id) {
		addElement(new DigestAlgorithm(stream, id));
	}

	public void addAlgorithm(AlgorithmID id, byte[] digest) {
		addElement(new DigestAlgorithm(stream, id, digest));
	}
	
	public void update(byte[] buffer) throws CryptoException {
		for (int i = 0; i < elementCount; i++) {
			DigestAlgorithm da = (DigestAlgorithm) elementData[i];
			
			// A fresh instance per call hashes the whole buffer, so repeated calls replace the
			// stored digest instead of accumulating data.
			try  {
				// 알고리즘마다 새 다이제스트로 buffer의 다이제스트 값을 계산해 저장한다
				da.digest = DigestFactory.getInstance(da.algorithmId.getAlgorithmName(), "hsjpki")
						.digest(buffer);
			} catch (ProviderLookupException e) {
				throw new CryptoException("hsjpki 제공자가 지원되지 않습니다.");
			}
		}
	}
	
	public void addAlgorithms(AlgorithmID[] algs) {
		for (int i = 0; i < algs.length; i++) {
			addAlgorithm(algs[i]);
		}
	}
	
	/**
	 * Ids come back in the order the algorithms were added.
	 */
	public AlgorithmID[] getAlgorithmIds() {
		AlgorithmID[] result = new AlgorithmID[elementCount];

		for (int i = 0; i < elementCount; i++) {
			DigestAlgorithm algorithm = (DigestAlgorithm) elementData[i];
			result[i] = algorithm.algorithmId;
		}

		return result;
	}
	
	public void update(AlgorithmID algID, byte[] buffer) throws CryptoException {
		DigestAlgorithm da = findAlgorithm(algID);
		da.update(buffer);
	}
	
	public byte[] digest(AlgorithmID algID) throws CryptoException {
		DigestAlgorithm da = findAlgorithm(algID);
		return da.getDigest();
	}
	
	/**
	 * Any exception from the lookup, not only a missing entry, yields false.
	 */
	public boolean isSupported(AlgorithmID algID) {
		try {
			findAlgorithm(algID);
			return true;
		} catch (Exception e) {
		}
		
		return false;
	}
}
