package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import java.io.InputStream;
import java.util.Vector;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {
    public static Class classRef;
    public static final int DEFAULT_MODE = 1, ALTERNATE_MODE = 2;
    protected int signerVersion = 1;
    /**
     * This passes the object to DigestAlgorithms while it is still being built. Fields declared
     * below, such as signerInfos and dataVersion, have not been initialised yet at that point.
     */
    DigestAlgorithms digestAlgorithms = new DigestAlgorithms(this);
    protected Vector signerInfos = new Vector();
    protected X509Certificate[] certificates;
    protected X509CRL[] crls;
    protected DERInputStream derInput;
    protected ContentInfoStream contentInfo;
    protected int dataVersion = 1;
    protected ObjectID contentType;
    protected InputStream input;
}
