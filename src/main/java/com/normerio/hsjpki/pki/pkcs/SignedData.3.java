package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import java.io.IOException;
import java.io.InputStream;

public class SignedData extends SignedDataStream implements Content
{
	/**
	 * Creates a <code>null</code> object that should be populated by a subsequent {@link #read(ASN1)}.
	 */
	public SignedData()
	{
		super();
	}

	/**
	 * Reads the encoding of a <code>SignedData</code> object and constructs the equivalent object.
	 * @param asn1 The encoding to be read.
	 * @throws PKCSException If the {@link #read(ASN1)} call fails.
	 */
	public SignedData(final ASN1 asn1)
	throws PKCSException
	{
		super();
		read(asn1);
	}

	public SignedData(ObjectID oid){
		this();
		this.contentType = oid;
	}
	public SignedData(final InputStream is)
	    throws PKCSException, IOException
	{
		// The superclass constructor reads from the stream.
		super(is);
	}
	public SignedData(final byte[] content, int type){
		this();
		this.content = content;
		// The type argument is stored as the version, and the content type always falls back to
		// the default.
		this.version = type;
		this.contentType = ObjectID.defaultContentType;
	}

	public SignedData(final byte[] content, final AlgorithmID[] digestAlgoId)
		throws SignedDataException
	{
		super();
		this.content = content;
		this.version = 2;
		this.digestAlgorithms.setAlgorithms(digestAlgoId);
		// Runs only after the content, version and digest algorithms are assigned, so setup sees
		// their final values.
		setup();
	}
}
