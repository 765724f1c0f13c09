/*
 * Holds a PKCS#7 DigestedData value (version, digest algorithm, content info and digest bytes),
 * either decoded from DER or built from an object ID or content plus a precomputed digest, and
 * encodes it back to DER. Decoding from an ASN1 tree serializes the tree to DER and reuses the
 * stream decoder, so both decode paths read the fields in the same order that toASN1 writes them.
 * The digestAlgorithm field is inherited from DigestedDataStream.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.util.DigestText;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.TextUtil;

/**
 * Struct implementation of PKCS#7 DigestedData
<PRE>
DigestedData ::= SEQUENCE {
	version Version,
	digestAlgorithm DigestAlgorithmIdentifier,
	contentInfo ContentInfo,
	digest Digest
}
</PRE>
 */

public class DigestedData extends DigestedDataStream implements Content
{
	/**
	 * Only decode assigns this, so objects built with the content or object-ID constructors encode
	 * version 0.
	 */
	private int version;
	private ContentInfo contentInfo;
	private byte[] digest;
	
	@Override
	public String describe(boolean bAll)
	{
		StringBuffer sb = new StringBuffer();
		TextUtil.appendField(new StringBuilder("버전: "), version, "\n", sb);
		if(digestAlgorithm != null)
			sb.append("다이제스트 알고리즘: " + digestAlgorithm.getName());
		sb.append("내용 정보: " + contentInfo).append("\n").append("다이제스트: " + DigestText.toText(digest));
		
		return sb.toString();
	}
	public DigestedData()
	{
	}
	public DigestedData(ASN1 asn1) throws PKCSException
	{
		decode(asn1);
	}
	public DigestedData(ObjectID oid, AlgorithmID aid, byte[] digest)
	{
		this.contentInfo = new ContentInfo(oid);
		this.digestAlgorithm = aid;
		this.digest = digest;
	}
	public DigestedData(Content content, AlgorithmID aid, byte[] digest)
	{
		this.contentInfo = new ContentInfo(content);
		this.digestAlgorithm = aid;
		this.digest = digest;
	}	
	public DigestedData(InputStream is) throws PKCSException, IOException
	{
		decode(is);
	}

	@Override
	public void decode(ASN1 asn1) throws PKCSException
	{
		try {
			// Round-trips the tree through DER bytes so that one stream parser handles every input
			// form.
			decode(new ByteArrayInputStream(DERCoder.encode(asn1)));
		}
		catch(IOException ie)
		{
			// The I/O failure is rethrown as a PKCSException carrying just its message.
			throw new PKCSException(ie.getMessage());
		}
	}
	@Override
	public void decode(InputStream is) throws PKCSException, IOException
	{
		// An existing DERInputStream is used directly rather than wrapped again, so reads advance
		// the caller's stream.
		DERInputStream dis = ((is instanceof DERInputStream) ? (DERInputStream)is : new DERInputStream(is));
		// Reads move into the SEQUENCE body, which must hold version, algorithm, content info and
		// digest in exactly this order.
		dis = dis.readSequence();

		version = dis.readInteger().intValue();
		this.digestAlgorithm = new AlgorithmID(dis);
		this.contentInfo = new ContentInfo(dis);
		this.digest = dis.readOctetString();
	}
	@Override
	public ASN1 toASN1() throws PKCSException
	{
		Constructed seq = new SEQUENCE();
		seq.add(new INTEGER(version));
		// digestAlgorithm and contentInfo must be set by a constructor or decode before encoding,
		// since both are dereferenced here.
		seq.add(digestAlgorithm.toASN1());
		seq.add(contentInfo.toASN1());
		seq.add(new OctetString(digest));

		return seq;
	}
	public byte[] getEncoded() throws PKCSException
	{
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DERCoder.encode(toASN1(), baos);
			return baos.toByteArray();
		}
		catch(IOException ie)
		{
			throw new PKCSException(ie.getMessage());
		}
	}
	@Override
	public Object getContent()
	{
		// Returns the ContentInfo wrapper itself, not the content held inside it.
		return contentInfo;
	}
}
