package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import java.io.Serializable;

public abstract class PrivateKeyInfo implements Serializable,
		PrivateKeyInfoCodec, ASN1Structure
{
	// Parses DER-encoded private key information.
	public static PrivateKeyInfoCodec fromBytes(byte[] p8bytes)
			throws KeyInfoParseException
	{
		try
		{
			return parse(DERCoder.decode(p8bytes));
		}
		catch (ASN1Exception e)
		{
			// Any ASN1Exception from decoding or parsing surfaces as KeyInfoParseException with
			// one fixed message; the original exception and its detail are not attached.
			throw new KeyInfoParseException(
					"\uac1c\uc778\ud0a4 \uc815\ubcf4\ub97c \ud30c\uc2f1\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
		}
	}

	public Attribute[] getAttributes()
	{
		return attributes;
	}

}
