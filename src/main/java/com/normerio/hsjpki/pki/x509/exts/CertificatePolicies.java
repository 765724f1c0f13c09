/*
 * Holds a certificate's policy list as a PolicyInfo array, set by a constructor, setPolicies or
 * decode, and written back by toASN1 as a SEQUENCE of each policy's encoding. The default
 * constructor leaves the array null, so one of those must run before toString or toASN1.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.PolicyInfo;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import unnamed.TextUtil;

public class CertificatePolicies
	extends X509BasicExtension
{
	public static final ObjectID	OID = new ObjectID("2.5.29.32",
															  "CertificatePolicies");

	private PolicyInfo[]	policies;

	@Override
	public String toString()
	{
		StringBuffer	buffer = new StringBuffer();

		// Each policy becomes one line labelled with its index, so two policies give lines for
		// index 0 and 1.
		for (int i = 0; i < policies.length; i ++)
		{
			buffer.append(
				TextUtil.concat(
					"인증서 정책[", i, "]: "
				).append(
					policies[i]
				).append("\n").toString()
			);
		}

		// drop the trailing newline
		if (buffer.length() > 0)
			buffer.setLength(buffer.length() - 1);

		return buffer.toString();
	}

	public CertificatePolicies()
	{
		super();
	}

	public CertificatePolicies(PolicyInfo[] infos)
	{
		this();

		this.policies = infos;
	}

	@Override
	public ObjectID getObjectID()
	{
		return OID;
	}

	@Override
	public void decode(ASN1 value)
		throws X509ExtensionException
	{
		try
		{
			// The array is sized before parsing, so if a later element fails it stays partly null
			// and only the message is rethrown.
			policies = new PolicyInfo[value.size()];

			for (int i = 0; i < value.size(); i ++)
				policies[i] = new PolicyInfo(value.get(i));
		}
		catch (ASN1Exception e)
		{
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public void setPolicies(PolicyInfo[] infos)
	{
		policies = infos;
	}

	@Override
	public ASN1 toASN1()
	{
		Constructed result;

		result = new SEQUENCE();

		for (int i = 0; i < policies.length; i ++)
			result.add(policies[i].toASN1());

		return result;
	}

	@Override
	public int hashCode()
	{
		// Uses only the OID, so every instance hashes alike.
		return (OID.hashCode());
	}

	public PolicyInfo[] getPolicies()
	{
		// This is the stored array itself, so changes to it change this extension.
		return (policies);
	}
}
