package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import java.io.Serializable;

public class PKCS10CertRequest implements Serializable, CertificateRequest {

    /**
     * 인증서 요청에 서명한다.
     *
     * @param id 인증서요청자의 AlgorithmID
     * @param privateKey 인증서요청자의 개인키
     * @throws SignerException
     * @throws PKCS10Exception
     * @throws SignerKeyException
     */
    public void sign(AlgorithmID id, PrivateKey privateKey)
            throws SignerException, PKCS10Exception, SignerKeyException {
        // These fields are replaced before signing, so they hold the new values even if signing
        // later throws.
        algorithmId = id;
        signer = (Signer) id.getSigner();
        try {
            ASN1 asn = buildRequestInfo();
            signer.initSign(privateKey);
            // The signature covers the encoding of this same requestInfo object, which is then
            // embedded unchanged below, so verifiers hash identical bytes.
            signer.update(new ASN1Info(asn).getEncoded());
            BitString string = new BitString(signer.sign());

            // SEQUENCE { requestInfo, signatureAlgorithm, signature }
            Constructed constructed = new SEQUENCE();
            constructed.add(asn);
            constructed.add(algorithmId.getEncoded());
            constructed.add(string);

            // encoded changes only after a complete signature. On ASN1Exception it keeps its
            // previous value.
            encoded = new ASN1Info(constructed);
        } catch (ASN1Exception e) {
            throw new PKCS10Exception("PKCS#10 인증서 요청을 서명할 수 없습니다.");
        }
    }
}
