package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import java.io.InputStream;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {

    /**
     * Verifies in array order and stops at the first SignerInfo that throws, so later ones go
     * unchecked. An empty array passes without checks.
     */
    public void verifySignerInfos(SignerInfo[] infos) throws SignedDataException {
        for (int i = 0; i < infos.length; i++) {
            verifySignerInfo(infos[i]);
        }
    }

    public void setCrls(X509CRL[] crls) {
        this.crls = crls;
    }

    public void setCertificates(X509Certificate[] certificates) {
        this.certificates = certificates;
    }

    @Override
    public byte[] digest(AlgorithmID algorithm) throws SignedDataException {
        // The digest comes from digestCalculator for the requested algorithm.
        return digestCalculator.computeDigest(algorithm);
    }

    @Override
    public ASN1 getContent() throws PKCSException {
        return readContent(-1);
    }

    public void setContent(InputStream in) {
        this.inputStream = in;
    }
}
