package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ObjectID;

import java.io.IOException;
import java.io.InputStream;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener
{
    public SignedDataStream() {}
    
    public SignedDataStream(ObjectID contentType)
    {
        this();
        this.contentType=contentType;
    }

    public SignedDataStream(InputStream in) throws PKCSException, IOException
    {
        this();
        parse(in);
    }
    
    public SignedDataStream(InputStream in, int version)
    {
        this();
        // Raw-stream content is always typed as plain PKCS#7 data; only the version comes from the
        // caller.
        this.contentType=ObjectID.PKCS7_DATA;
        this.inputStream=in;
        this.version=version;
    }
    
    public SignedDataStream(InputStream in, AlgorithmID[] digestAlgs) throws IOException
    {
        this();
        this.inputStream=in;
        // Version is fixed at 2, whatever digest algorithms are given.
        this.version=2;
        DigestAlgorithms algorithms=digestAlgorithms=new DigestAlgorithms(this, digestAlgs);
        try
        {
            // wrap the content so that it is digested while being read
            this.inputStream=algorithms.digestStream(this.inputStream, true);
        }
        catch(AlgorithmNotImplementedException e)
        {
            // Rethrown as IOException so callers handle one exception type; only the cause's
            // message survives, not its stack trace.
            throw new IOException("다이제스트 알고리즘이 구현되지 않았습니다: "+e.getMessage());
        }
    }
    
}
