package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SignedDataKCDSA extends SignedDataStream implements Content
{
	
	/* encode and decode */
    public byte[] getContent ()
    {
        return encodedData;
    }
	
	/**
	 * PKCS #7 ContentInfo의 인코딩을 수행
	 * @return	인코딩된 데이터
	 */
	public byte[] encodeContent () throws PKCSException
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream ();
			DERCoder.encode (createEncodedContent (), baos);
			return baos.toByteArray ();
		}
		catch (IOException e)
		{
			// Only the message of the I/O error is carried into the PKCSException.
			throw new PKCSException (e.getMessage ());
		}
	}
    
    /**
     * 저장된 인코딩 데이터를 디코딩
     */
    public void loadContent() throws ContentException {
        contentDecoder.decode(encodedData);
    }
    
	/**
	 * PKCS #7 ContentInfo의 디코딩
	 * @param ctx	디코딩할 ASN.1 구조
	 */
	@Override
    public void decodeContent (ASN1 ctx) throws PKCSException
	{
		try
		{
			// The parsed structure is re-encoded to DER bytes so it goes through the same stream
			// decoder as raw input.
			decodeFromStream (new ByteArrayInputStream (DERCoder.encodeToBytes (ctx)));
		}
		catch (IOException e)
		{
			e.printStackTrace ();
			throw new PKCSException (e.getMessage ());
		}
	}
}
