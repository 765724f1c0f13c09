package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import java.io.IOException;
import java.io.InputStream;

public class SignedAndEnvelopedData extends SignedData {
        
    public SignedAndEnvelopedData() {
        // Only objects built from scratch get version 1. The parsing constructors leave the
        // version to parseAsn1.
        this.version                     = 1;
    }
    
    public SignedAndEnvelopedData(ASN1 asn) throws PKCSException {
        this.parseAsn1(asn);
    }
    
    public SignedAndEnvelopedData(InputStream are) throws PKCSException, IOException{
        ASN1 asn                    = null;
        try { 
            // Decoding failures reach callers as PKCSException carrying only the original message.
            asn                        = new ASN1Info(are).toASN1();
        } catch (ASN1Exception e) {
            throw new PKCSException(e.getMessage());
        }
        
        this.parseAsn1(asn);
    }
    
    public SignedAndEnvelopedData(byte[] are) throws PKCSException {
        ASN1 asn                     = null;
        try {
            asn                         = new ASN1Info(are).toASN1();
        } catch (ASN1Exception e) {
            throw new PKCSException(e.getMessage());
        }

        this.parseAsn1(asn);
    }
    
    /**
     * Builds a new structure around raw bytes, always typed as pkcs7Data. Encryption runs inside
     * the constructor, so a failure surfaces as ContentEncryptionException before any object
     * exists.
     */
    public SignedAndEnvelopedData(byte[] contents, AlgorithmID enid) throws ContentEncryptionException {
        this();
        this.contentBytes                       = contents;
        ObjectID contentType                   = this.contentTypeOid = ObjectID.pkcs7Data;
        // Encrypt the content with the given algorithm
        this.encryptedContentInfo              = (this.encryptedContent = new EncryptedContentInfo(contentType, contents)).encrypt(enid);
    }

}
