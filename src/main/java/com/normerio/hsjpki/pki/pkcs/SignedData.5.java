package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class SignedData extends SignedDataStream implements Content {

    // SignerInfo Element를 추가한다.
    @Override
    public void addSignerInfo ( SignerInfo si ) throws PkcsException {
        // Set before any step can throw, so a rejected signer still points at this object.
        si.signedData = this;
        AlgorithmID algorithmID = si.getDigestAlgorithm();

        if ( !certificateTable.isCertificateRequired(algorithmID) ) {
            AlgorithmEngine keyStore;

            try {
                keyStore =
                        AlgorithmEngine.getInstance(algorithmID.getName(), "hsjpki");
            } catch ( Exception e ) {
                throw new PkcsException(e.toString());
            }
            byte certificate[] = keyStore.getCertificate(privateKey);
            certificateTable.attachCertificate(algorithmID, certificate);
        }
        // Reached only if the certificate step succeeded, so a thrown exception leaves signerInfos
        // unchanged.
        signerInfos.addElement(si);
    }

}
