package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.ContentCipher;

/**
 * Adds recipient and encrypted-content fields to the signing state inherited from SignedData.
 */
public class SignedAndEnvelopedData extends SignedData
{

	private static Class contentClass;
	/** The recipient information */
	private RecipientInfo[]		recipientInfos;

	/** The encrypted content information */
	EncryptedContentInfo			encryptedContentInfo;

	ContentCipher 				contentCipher;

}
