package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;

import java.io.IOException;
import java.io.OutputStream;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener
{
    public void writeContent(OutputStream out)
        throws IOException
    {
        try
        {
            DERCoder.encodeTo(getContent(), out);
            return;
        }
        catch(PKCSException pkcsexception)
        {
            // PKCSException is carried as an IOException holding only its text, so callers see a
            // single exception type.
            throw new IOException(pkcsexception.toString());
        }
    }

    public void writeContent(OutputStream out, int i)
        throws IOException
    {
        try
        {
            // Writes signer i's digest encoding in place of the full content.
            DERCoder.encodeTo(getDigestEncoding(i), out);
            return;
        }
        catch(PKCSException pkcsexception)
        {
            throw new IOException(pkcsexception.toString());
        }
    }

    // Returns the message digest held in the authenticated attributes of the signer at index i.
    public byte[] getMessageDigest(int i)
        throws PKCSException
    {
        // An index outside signerInfos fails here with the Vector's index exception, not a
        // PKCSException.
        Attribute attribute[] = ((SignerInfo)signerInfos.elementAt(i)).getAuthenticatedAttributes();
        if(attribute == null)
        {
            throw new PKCSException("서명자 정보에 포함된 인증 속성이 없습니다.");
        }
        for(int j = 0; j < attribute.length; j++)
        {
            if(attribute[j].getType().equals(ObjectID.MESSAGE_DIGEST))
            {
                // Only the first value of the first MESSAGE_DIGEST attribute is used, and its DER
                // encoding is what gets returned.
                return (byte[])attribute[j].getValues()[0].getDerEncoding();
            }
        }

        throw new PKCSException("인증 속성에 포함된 메시지 다이제스트가 없습니다.");
    }
}
