/*
 * Loads a private key from a password-protected file, sets up an RSA engine with PKCS1 padding,
 * then runs data through it in one call; init must run first.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.crypto.KeyException;
import com.normerio.hsjpki.crypto.CipherParams;
import com.normerio.hsjpki.crypto.CipherContext;
import com.normerio.hsjpki.crypto.CipherHelper;
import com.normerio.hsjpki.crypto.CipherEngine;
import com.normerio.hsjpki.crypto.CryptoException;
import com.normerio.hsjpki.crypto.DecryptException;
import com.normerio.hsjpki.process.ProviderFactory;
import com.normerio.hsjpki.crypto.InitException;

public class RSACipher {
	/**
	 * Stays null until init succeeds, so calling doFinal before init throws a
	 * NullPointerException.
	 */
	private CipherEngine engine = null;
	
	public byte[] doFinal(byte[] data)
		throws CryptoException, DecryptException {
			return engine.doFinal(data);
	}

	public void init(String priFileLoc, String priPwd) 
		throws KeyException, CipherParams, CipherHelper, InitException {
		
		CipherContext keyContext = ProviderFactory.loadKeyContext(priFileLoc, priPwd);
		
		// Each init call replaces any earlier engine.
		engine = CipherEngine.getInstance("RSA/2/PKCS1Padding", "hsjpki");
		engine.init(2, keyContext);
	}
}
