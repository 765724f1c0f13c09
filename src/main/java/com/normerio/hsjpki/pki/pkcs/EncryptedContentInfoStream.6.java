package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.OctetString;

import java.io.IOException;
import java.security.SecureRandom;

public class EncryptedContentInfoStream {

	// Sets up the cipher for content encryption from an algorithm identifier, a key and an
	// optional parameter spec, and converts between the IV parameter spec and the ASN.1
	// octet string parameters.
	public void initCipher(AlgorithmID algorithmId, Key key, AlgorithmParameterSpec aps)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
		// Cloned so that filling in parameters below never alters the caller's AlgorithmID.
		algid = (AlgorithmID)algorithmId.clone();
		ASN1 params = algorithmId.getParameters();

		if (aps != null && params == null) {

			// Only an IV spec can be written as an OctetString. Other spec types leave params
			// null, so the provider's parameters are recorded after init.
			if (aps instanceof IvParameterSpec) {

				IvParameterSpec ivps = (IvParameterSpec)aps;
				OctetString iv = new OctetString(ivps.getIV());
				algid.setParameters(iv);
				params = iv;
			}
		} else if (aps == null && params != null) {
			if (!(params instanceof OctetString))
				throw new InvalidAlgorithmParameterException("부적당한 AlgorithmID 매개변수 부호화: OctetString이 필요합니다.");
			OctetString iv = (OctetString)params;
			byte[] b = null;
			try {
				b = iv.getBytes();
			} catch (IOException e) {
				throw new InvalidAlgorithmParameterException("AlgorithmID 매개변수에서 IV를 읽을 수 없습니다: " + e.getMessage());
			}
			if (b != null) {
				aps = new IvParameterSpec(b);
			}
		}
		try {
			if (random == null) {
				random = new SecureRandom();
				// Draw once first so the generator seeds itself; the time seed then only supplements it.
				random.nextBytes(new byte[1]);
				random.setSeed(System.currentTimeMillis());
			}

			cipher = Cipher.getInstance(algid.getImplementationName(), "hsjpki");
			// Mode 1 is Cipher.ENCRYPT_MODE.
			cipher.init(1, key, aps, random);

		} catch (NoSuchProviderException e) {
			throw new NoSuchAlgorithmException("hsjpki 제공자가 지원되지 않습니다.");
		} catch (NoSuchPaddingException e) {
			throw new NoSuchAlgorithmException("패딩 스킴이 구현되지 않았습니다.");
		}

		// If no parameters are included in the algorithm id, then let the provider
		// specify them if possible.

		if (params == null) {

			// Encoded provider parameters take precedence. The raw IV is stored only when the
			// provider returns none.
			AlgorithmParameters provParams = cipher.getParameters();
			if (provParams != null) {
				algid.setAlgorithmParameters(provParams);
				return;
			}

			byte[] peb = cipher.getIV();
			if (peb != null) {
				algid.setParameters(new OctetString(peb));
			}
		}
	}
}
