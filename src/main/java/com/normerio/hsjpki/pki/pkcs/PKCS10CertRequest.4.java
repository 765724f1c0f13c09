package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.Name;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class PKCS10CertRequest implements Serializable,
        CertificateRequest {

    public PKCS10CertRequest(PublicKeyInfo publicKeyInfo, Name subject)
    {
        // Requests built from a key and subject always start at version 0.
        version = 0;
        this.publicKeyInfo = publicKeyInfo;
        this.subject = subject;
    }

    public PKCS10CertRequest(InputStream inputStream)
        throws PKCSException, IOException
    {
        try
        {
            reqInfo = new ASN1Info(inputStream);
            // decode runs only once reqInfo holds the parsed structure.
            decode();
            return;
        }
        catch(ASN1Exception asn1exception)
        {
            // Parse failures surface as PKCSException carrying only the text of the ASN.1 error.
            throw new PKCSException(asn1exception.toString());
        }
    }

    public PKCS10CertRequest(byte abyte0[])
        throws PKCSException
    {
        try
        {
            reqInfo = new ASN1Info(abyte0);
            decode();
            return;
        }
        catch(ASN1Exception asn1exception)
        {
            throw new PKCSException(asn1exception.toString());
        }
    }

    private static Class loadClassByName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // The checked lookup failure becomes an unchecked error, so callers need no catch
            // clause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
