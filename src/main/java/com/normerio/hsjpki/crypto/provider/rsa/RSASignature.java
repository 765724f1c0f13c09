/*
 * Makes and checks RSA signatures over a digest wrapped in an ASN.1 sequence that holds the
 * algorithm identifier and the digest bytes. Callers first init with a key, then feed data through
 * the update methods into the digest, and finally call sign or verify, which both finish that
 * digest. Signing encodes the sequence and runs it through the library's RSA cipher with PKCS1
 * padding under the private key. Verifying runs the signature through the cipher under the public
 * key and compares the result with a freshly built encoding. Getting or setting any parameter
 * always throws.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.AbstractSignature;
import com.normerio.hsjpki.crypto.CryptoException;
import com.normerio.hsjpki.crypto.Cipher;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.PrivateKey;
import com.normerio.hsjpki.crypto.PublicKey;
import com.normerio.hsjpki.crypto.Digest;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.security.MessageDigest;

import unnamed.ExceptionMessages;

public abstract class RSASignature extends AbstractSignature {
    /**
     * Identifier placed in every signed and expected structure; only the public constructor sets
     * it.
     */
    private AlgorithmID algorithmId;
    /**
     * Gathers message bytes between init and sign or verify; sign throws if it is still null.
     */
    protected Digest digest;
    private RSAPrivateKey privateKey;
    private RSAPublicKey publicKey;

    private RSASignature() {
        super("RSA Signature");
    }

    /**
     * The signature name is the identifier's name plus "/RSA", so an identifier named "X" gives
     * "X/RSA".
     */
    public RSASignature(AlgorithmID algorithmID) {
        super(algorithmID.getName() + "/RSA");
        this.algorithmId = algorithmID;
    }

    @Override
    public Object engineGetParameter(String param) {
        throw new InvalidParameterException("부적당한 매개변수입니다.(InvalidParameterException)");
    }

    @Override
    public void engineSetParameter(String param, Object value) {
        throw new InvalidParameterException("부적당한 매개변수입니다.(InvalidParameterException)");
    }

    @Override
    public void engineInitSign(PrivateKey key) throws InvalidKeyException {
        // The key is rebuilt from its encoded bytes rather than kept as the object passed in.
        this.privateKey = new RSAPrivateKey(key.getEncoded(), null);
    }

    @Override
    public void engineInitVerify(PublicKey key) throws InvalidKeyException {
        this.publicKey = new RSAPublicKey(key.getEncoded());
    }

    @Override
    public void engineUpdate(byte input) {
        this.digest.update(input);
    }

    @Override
    public void engineUpdate(byte[] input, int off, int len) {
        this.digest.update(input, off, len);
    }

    // Encodes the algorithm and the digest as a sequence and encrypts it with the private key.
    @Override
    public byte[] engineSign() throws CryptoException {
        Digest holder = this.digest;
        if (holder == null) {
            throw new CryptoException("내부 오류 발생!(Intenal Error)");
        }
        byte[] key = holder.digest();
        Constructed encryptData = new SEQUENCE();
        encryptData.add(this.algorithmId.getEncoded());
        encryptData.add(new OctetString(key));
        try {
            Cipher cipher = Cipher.getInstance("RSA/1/PKCS1Padding", "hsjpki");
            cipher.init(1, this.privateKey);
            return cipher.doFinal(new ASN1Info(encryptData).toByteArray());
        } catch (Exception e) {
            throw new CryptoException(ExceptionMessages.message(e, new StringBuilder("암호화 오류(ENC ERROR): ")));
        }
    }

    @Override
    public boolean engineVerify(byte[] sign) throws CryptoException {
        // The digest is finished before decryption, so the update data is consumed even if
        // decryption then fails.
        byte[] originKey = this.digest.digest();
        byte[] decryptSign;
        try {
            Cipher cipher = Cipher.getInstance("RSA/1/PKCS1Padding", "hsjpki");
            cipher.init(2, this.publicKey);
            decryptSign = cipher.doFinal(sign);
        } catch (Exception e) {
            throw new CryptoException(ExceptionMessages.message(e, new StringBuilder("복호화 오류(DEC ERROR): ")));
        }
        try {
            // Parsing and reading both elements only rejects output lacking a parsable identifier
            // and a second element; the parsed values are thrown away.
            ASN1Info der = new ASN1Info(decryptSign);
            new AlgorithmID(der.get(0));
            der.get(1).getBytes();
        } catch (ASN1Exception e2) {
            throw new CryptoException(e2.toString());
        }
        byte[] expected;
        try {
            // Builds the same encoding sign would produce, so the check passes only if the
            // decrypted bytes match it byte for byte, identifier included.
            Constructed expectedData = new SEQUENCE();
            expectedData.add(this.algorithmId.getEncoded());
            expectedData.add(new OctetString(originKey));
            expected = new ASN1Info(expectedData).toByteArray();
        } catch (Exception e) {
            throw new CryptoException(ExceptionMessages.message(e, new StringBuilder("복호화 오류(DEC ERROR): ")));
        }
        // Arrays of different length compare unequal.
        return MessageDigest.isEqual(expected, decryptSign);
    }
}
