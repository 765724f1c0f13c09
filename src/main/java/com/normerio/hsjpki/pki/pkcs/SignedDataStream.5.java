package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SET;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {
  
  public void verifySignerInfo(VerificationKey key, int index) {
    try {
      // Rejects out-of-range indexes before any elementAt call.
      if (index < 0 || index >= signerInfos.size())
        throw new SignerVerificationException("서명자 정보(SignerInfo)가 존재하지 않거나 잘못된 인덱스입니다.");

      Attribute[] authAttrs = ((SignerInfo)signerInfos.elementAt(index)).getAuthenticatedAttributes();
      try {
        AlgorithmID message_digest = ((SignerInfo)signerInfos.elementAt(index)).getDigestAlgorithm();
        byte[] digest = computeContentDigest(message_digest);
        if (authAttrs != null) {
          // The content digest must equal the signed messageDigest attribute; otherwise a valid
          // signature over the attributes would not bind the content.
          if (!DigestUtil.matches(digest, getMessageDigest(index)))
            throw new SignerVerificationException("서명 검증 오류 발생!");
          // with authenticated attributes the signature covers their DER-encoded SET
          digest = DigestEngine.getInstance(message_digest.getAlgorithmName(), "hsjpki")
              .digest(DERCoder.encode(new SET(authAttrs)));
        } 

        // Without authenticated attributes, the signature covers the content digest itself.
        if (!DigestUtil.matches(digest, ((SignerInfo)signerInfos.elementAt(index)).recoverDigest(key)))
          throw new SignerVerificationException("서명 검증 오류 발생!");
        return;
      }
      catch (SignerVerificationException sve) {
        // Rethrown unchanged so verification failures keep their own message instead of being
        // wrapped by the generic handler below.
        throw sve;
      }
      catch (Exception e) {
        throw new SignerVerificationException("서명 검증 오류: " + e.getMessage());
      } 
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

}
