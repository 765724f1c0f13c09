package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

public class EncryptedContentInfoStream {
    /**
     * Builds a fresh cipher from the "hsjpki" provider on every call, replacing any earlier one.
     */
    public void initCipher(Key keyItem, AlgorithmParameterSpec params) throws PkiException, KeyException, ParamException {
        if(status==-1)
            throw new ConfigException("객체가 암복호용으로 설정되지 않았습니다.");
        try {
            cipher = CipherFactory.getInstance(encryptionAlgorithm.algorithmName(), "hsjpki");
            // status doubles as the cipher mode, so -1 is rejected first.
            cipher.init(status, keyItem, params, null);
        } catch (CipherException e) {
            throw new PkiException("패딩 스킴이 구현되지 않았습니다.");
        } catch (SpecException e) {
            throw new PkiException("hsjpki 제공자가 지원되지 않습니다.");
        }
    }
}
