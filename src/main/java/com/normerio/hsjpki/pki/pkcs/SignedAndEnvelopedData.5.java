package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SET;
import java.security.MessageDigest;

/**
 * PKCS#7 SignedAndEnvelopedData 처리를 위한 클래스
 *
 */
public class SignedAndEnvelopedData extends SignedData {

    @Override
    public void verifySignerInfo(VerificationKey target, int signerIdx) {
        try {
            if (signerIdx < 0 || signerIdx >= signerInfos.size()) {
                throw new SignatureVerificationException("서명자 정보(SignerInfo)가 존재하지 않습니다. 잘못된 인덱스입니다.");
            }

            SignerInfo current = (SignerInfo) signerInfos.elementAt(signerIdx);
            Attribute[] attrs = current.getAuthenticatedAttributes();

            try {
                AlgorithmID digestAlg = current.getDigestAlgorithm();
                byte[] digest = computeDigest(digestAlg);

                // With authenticated attributes, the content digest must equal the signer's
                // messageDigest attribute, and the value compared below becomes the digest of the
                // DER-encoded attribute SET.
                if (attrs != null) {
                    if (!MessageDigest.isEqual(digest, getMessageDigestAttribute(signerIdx))) {
                        throw new SignatureVerificationException("서명 검증 오류 발생!");
                    }
                    SET certAttrs = new SET(attrs);
                    byte[] encode = DERCoder.encodeAttributes(certAttrs);
                    digest = DigestEngine.getInstance(digestAlg.getAlgorithm(), "hsjpki").digest(encode);
                }

                byte[] sig = current.signature;
                AlgorithmID keyAlgID = contentInfo.getCertificateAlgorithm();
                // The IV for decrypting the signature comes from the parameters of the content's
                // algorithm ID.
                IvParameterSpec params = new IvParameterSpec((byte[]) keyAlgID.getParameters().getValue());
                CipherEngine cipher = CipherEngine.getInstance(keyAlgID.getAlgorithm(), "hsjpki");
                cipher.init(2, symmetricKey, params, null);
                // 서명값을 대칭키로 복호화해 검증에 쓰고, 이후 원래 값으로 되돌림
                current.signature = cipher.doFinal(current.signature);

                byte[] decrypted;
                try {
                    decrypted = current.getEncryptedDigest(target);
                } finally {
                    // Restore the encrypted signature before comparing, so a mismatch still leaves the
                    // SignerInfo unchanged.
                    current.signature = sig;
                }
                if (!MessageDigest.isEqual(digest, decrypted)) {
                    throw new SignatureVerificationException("서명 검증 오류 발생!");
                }
                return;
            } catch (Exception e) {
                throw new SignatureVerificationException("서명 검증 오류: " + e.getMessage());
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

}
