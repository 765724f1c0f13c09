package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public class SignedAndEnvelopedData extends SignedData {

	/* Return encrypted content info */
	public EncryptedContentInfo getEncryptedContentInfo(){

		return encryptedContentInfo;
	}

	public RecipientInfo[] getRecipientInfos(){

		return recipientInfos;
	}

	/*
	 * Overrides of SignedData
	 */

	@Override
	public byte[] getEncodedContentInfo(){

		// Encodes the encrypted content info in place of SignedData's own content.
		return encryptedContentInfo.getEncoded();
	}

	@Override
	public ObjectID getContentType(){

		// Overridden so this object is not reported as plain SignedData.
		return ObjectID.SIGNED_AND_ENVELOPED_DATA;
	}
}
