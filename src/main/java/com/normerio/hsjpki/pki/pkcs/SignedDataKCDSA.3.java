package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import java.io.IOException;
import java.io.InputStream;

public class SignedDataKCDSA extends SignedDataStream implements Content
{
	public SignedDataKCDSA()
	{
		super();
	}

	public SignedDataKCDSA(ASN1 asn) throws PKCSException
	{
		super();
		parseAsn1(asn);
	}

	public SignedDataKCDSA(ObjectID id) 
	{
		super();
		objectId = id;
	}

	public SignedDataKCDSA(InputStream stream) throws PKCSException, IOException 
	{
		super(stream);
	}

	public SignedDataKCDSA(byte[] content, int offset)
	{
		super();
		bytes = content;
		this.offset = offset;
		objectId = ObjectID.signedData;
	}

	public SignedDataKCDSA(byte[] signedData, AlgorithmID[] algorithms) throws UnsupportedAlgorithmException
	{
		bytes = signedData;
		
		// The offset is fixed at 2 here, whereas the other byte-array constructor takes it from
		// the caller and also sets objectId to signedData.
		offset = 2;

		// The digest algorithms are set before finishSetup() is called.
		digestAlgorithms.setAlgorithms(algorithms);
		finishSetup();
	}
}
