/*
 * Wraps a vendor library's SEED-CBC cipher and its signature and key-generation processors behind
 * one utility, turning every failure into a CryptoException that carries a numeric code. Each
 * cipher method first sets the shared cipher's algorithm, key and IV, then encrypts or decrypts.
 * Codes by operation: 1004 encrypt, 1005 decrypt, 2001 signature, 2002 R value, 2003 private-key
 * encryption.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.process.CipherProcessor;
import com.normerio.hsjpki.process.KeyGenerationProcessor;
import com.normerio.hsjpki.process.SignatureProcessor;

public class CryptoUtility {

    /**
     * One processor instance is shared by all four SEED methods, so each of them calls init again
     * with its own key and IV before using it.
     */
    CipherProcessor cipher =
            new CipherProcessor();
    SignatureProcessor signer =
            new SignatureProcessor();
    KeyGenerationProcessor keyGen =
            new KeyGenerationProcessor();

    /**
     * Passes the key, data and password straight to the signer and returns its Base64 result; any
     * failure becomes code 2003.
     */
    public String makeRSAPrivateKeyEncB64(byte[] key, byte[] data, String password) throws CryptoException {
        try {
            String signData = signer.encryptWithPrivateKeyB64(key, data, password);
            return signData;

        } catch (CryptoException e) {
            // The caught exception's toString is appended to the new message, so the library's own
            // text is kept while the code becomes 2003.
            throw new CryptoException(2003,
                    "makeRSAPrivateKeyEnc CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(2003,"makeRSAPrivateKeyEnc Exception:"+ e.toString());
        }
    }

    /**
     * Decrypts a string form of ciphertext. The key and IV must match those used by simpleEnc, or
     * the library call fails and code 1005 is thrown.
     */
    public byte[] simpleDec(
            String secret, byte[] key, byte[] iv) throws CryptoException {
        try {
            // Re-initialising on every call keeps one method's key and IV from carrying over into
            // the next call on the shared cipher.
            cipher.init("SEED", "CBC", "PKCS5Padding", key, iv);

            byte[] decrypted = cipher.decryptString(secret);

            return decrypted;
        } catch (CryptoException e) {
            throw new CryptoException(1005,
                    "decipherEx CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(1005,
                    "decipherEx Exception:" + e.toString());
        }

    }

    /**
     * Same as simpleDec but takes raw ciphertext bytes, the counterpart of simpleEncByte.
     */
    public byte[] simpleDecByte(
            byte[] secretByte, byte[] key, byte[] iv) throws CryptoException {
        try {
            cipher.init("SEED", "CBC", "PKCS5Padding", key, iv);

            byte[] decrypted = cipher.decryptBytes(secretByte);

            return decrypted;
        } catch (CryptoException e) {
            throw new CryptoException(1005,
                "decipherEx CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(1005,
                "decipherEx Exception:" + e.toString());
        }

    }

    /**
     * SEED/CBC 암호화 후 문자열로 반환
     * @param data
     * @param key
     * @param iv
     * @return
     * @throws CryptoException
     */
    public String simpleEnc(byte[] data, byte[] key, byte[] iv) throws CryptoException {
        String dataEnc;

        try {
            cipher.init("SEED", "CBC", "PKCS5Padding", key, iv);
            dataEnc = cipher.encryptToString(data);

        } catch (CryptoException e) {
            // Both catch branches give code 1004 and differ only in their message prefix.
            throw new CryptoException(1004,
                    "encipherEx CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(1004,
                    "encipherEx Exception:" + e.toString());
        }
        return dataEnc;
    }

    /**
     * Byte-array counterpart of simpleEnc; the ciphertext stays binary and is not encoded to a
     * string.
     */
    public byte[] simpleEncByte(byte[] data, byte[] key, byte[] iv) throws CryptoException {
        byte[] dataEnc;
        try {
            cipher.init("SEED", "CBC", "PKCS5Padding", key, iv);
            dataEnc = cipher.encryptBytes(data);

        } catch (CryptoException e) {
            throw new CryptoException(1004,
                "encipherEx CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(1004,
                "encipherEx Exception:" + e.toString());
        }
        return dataEnc;
    }

    /**
     * Delegates to the signer with key, IV, content type and body bytes; failures map to code
     * 2001.
     */
    public String simpleGenSignature(byte[] key, byte[] iv, String contentType,
        byte[] requestBodyBytes) throws CryptoException {
        try {
            String signature = signer.generateSignature(key, iv, contentType,
                requestBodyBytes);

            return signature;

        } catch (CryptoException e) {
            throw new CryptoException(2001,
                    "makeSignature CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(2001,
                    "makeSignature Exception:" + e.toString());
        }
    }

    /**
     * A single catch of Exception also takes any CryptoException thrown by the signer, so every
     * failure here becomes code 2002.
     */
    public byte[] simpleGetRValue(byte[] key, String contentType, byte[] iv, byte[] data)
            throws CryptoException {
        try {
            byte[] rValue = signer.getRValue(key, contentType, iv, data);
            return rValue;
        } catch (Exception e) {
            throw new CryptoException(2002,
                    "getRValue Exception:" + e.toString());
        }
    }

    /**
     * String-returning variant of simpleGetRValue. It uses the same argument order and the same
     * code 2002.
     */
    public String simpleGetRValueB64(byte[] key, String contentType, byte[] iv, byte[] data)
            throws CryptoException {
        try {
            String rValue = signer.getRValueB64(key, contentType, iv, data);
            return rValue;
        } catch (Exception e) {
            throw new CryptoException(2002,
                    "getRValue Exception:" + e.toString());
        }
    }
}
