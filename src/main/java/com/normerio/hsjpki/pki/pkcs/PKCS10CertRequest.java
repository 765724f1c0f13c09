package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.Name;
import java.io.Serializable;

import com.normerio.hsjpki.crypto.CertRequestInfo;
import com.normerio.hsjpki.crypto.SignatureValue;

/**
 * No field is transient and no serialVersionUID is declared, so adding or changing a field alters
 * the computed UID and previously serialized requests no longer deserialize.
 */
public class PKCS10CertRequest implements Serializable, CertificateRequest {
    
    /** The request info */
    private CertRequestInfo requestInfo;
    
    /** The signature algorithm */
    private AlgorithmID signatureAlgorithm;
    
    /** Attributes */
    private Attribute[] attributes;
    
    /** Key class */
    private Class keyClass;

    /* The version number */
    private int version;
    
    /* The signature value */
    private SignatureValue signatureValue;
    
    /* Subject DN */
    private Name subject;
    
    /* ASN.1 Encoded Info */
    private ASN1Info asn1Info;
}
