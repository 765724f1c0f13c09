package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import java.security.SecureRandom;

public class EncryptedContentInfoStream {

    public ContentCipher createCipher(AlgorithmID algorithmID) throws CipherProviderException {
        // create the cipher
        String algorithmName = algorithmID.getAlgorithmName();
        // The name must contain a '/'. For "DES/CBC/PKCS5Padding" k is 3 and the factory is "DES";
        // with no '/', k is -1 and substring throws StringIndexOutOfBoundsException.
        int k = algorithmName.indexOf('/');

        // the factory is looked up by the part of the name before the first '/'
        ContentCipherFactory cipherFactory;
        try {
            cipherFactory =
                ContentCipherFactory.getFactory(algorithmName.substring(0, k), "hsjpki");
        } catch (ProviderLookupException e) {
            throw new CipherProviderException("hsjpki 제공자가 지원되지 않습니다.");
        }

        // Created once and reused by every later cipher from this instance.
        if (this.secureRandom == null) {
            this.secureRandom = new SecureRandom();
        }

        cipherFactory.setRandom(this.secureRandom);

        // Create a Cipher for this contentEncryptionAlgorithm.
        ContentCipher encryptionCipher = cipherFactory.newCipher();
        try {
            initCipher(algorithmID, encryptionCipher, null);
            return encryptionCipher;
        } catch (CipherKeyException e) {
            throw new CipherOperationException("내부 키에 문제가 있습니다.");
        } catch (CipherParameterException e) {
            throw new CipherOperationException("알고리즘 매개변수는 설정하지 않습니다.");
        }
    }
}
