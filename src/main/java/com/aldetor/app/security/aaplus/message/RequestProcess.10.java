package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * @see com.aldetor.app.security.aaplus.message.MessageBase
 */
public class RequestProcess extends MessageBase {

	/**
	 * Returns 0 when the token verifies, 51 when the RSA public key cannot be set up, and 68 when
	 * verification fails. Failures also set an error description.
	 */
	public int verifyToken(byte[] token) {
		String errDesc;

		AuthToken authToken = new AuthToken();

		// Only checks that an RSA provider is available.
		try {
			KeyFactory.getInstance("RSA");
		} catch (NoSuchAlgorithmException ee) {

			ee.printStackTrace();
			System.out.println("" + logPrefix + "" + "KeyFactory.getInstance"
					+ " : " + ee.toString());

			errDesc = String.format("Error in verifyToken : %s",
					"Set AAPlusPublicKey Error");
			setErrorDesc(errDesc);
			return 51;
		}

		try {
			// Rebuilt from aaPlusKeyText on every call, so verification uses the current key text.
			aaPlusPublicKey = new RSAPublicKey(aaPlusKeyText);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("" + logPrefix + "" + "RSAPublicKey"
					+ " : " + e.toString());

			errDesc = String.format("Error in verifyToken : %s",
					"Set AAPlusPublicKey Error");
			setErrorDesc(errDesc);
			return 51;
		}

		authToken.fromASN1Object(token);

		if (authToken.verify(aaPlusPublicKey) == false) {
			errDesc = String.format("Error in verifyToken : %s",
					"AuthToken Verify Error");
			setErrorDesc(errDesc);
			return 68;
		}

		return 0;
	}

}
