/*
 * Encrypts and decrypts byte arrays and EUC-KR text with SEED in CBC mode and PKCS5 padding, and
 * offers Base64 helpers that switch to EUC-KR when Hangul is present. A shared instance comes from
 * getInstance, which initializes the library before building it. Key and IV come from one of two
 * places. generateEx makes a random session key and IV, keeps them in fields, and returns them
 * RSA-wrapped under a certificate's public key; the two-argument encipherEx/decipherEx use these
 * fields and fail until it has run. The other methods take the key and IV directly. Each call
 * re-initializes the one shared SymmetricCipher.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.HsjInitializer;
import com.normerio.hsjpki.crypto.KeyCipher;
import com.normerio.hsjpki.crypto.PublicKeyInfo;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.SymmetricCipher;
import com.normerio.hsjpki.toolkit.HSJUtil;

import unnamed.ExceptionMessages;

public class SecureSession {

    /**
     * Algorithm ids taken by the cipher methods; whichever id is given, the cipher is set up as
     * SEED-CBC.
     */
    public static final int ALGORITHM_ID_2 = 2;
    public static final int ALGORITHM_ID_1 = 1;
    public static final int ALGORITHM_ID_7 = 7;
    public static final int ALGORITHM_ID_10 = 10;
    public static final int ALGORITHM_ID_0 = 0;
    /**
     * Created lazily by getInstance and returned from then on.
     */
    protected static SecureSession instance = null;
    /**
     * 16 random bytes set by generateEx; the two-argument cipher methods throw while this or
     * sessionIv is null.
     */
    private byte[] sessionKey = null;
    private byte[] sessionIv = null;
    /**
     * Base64 of the RSA-wrapped 32-byte key||IV block from the last successful generateEx;
     * getKeyIV returns it.
     */
    private String keyIv = null;
    /**
     * One cipher object shared by every method, so each method passes its full key, IV and mode to
     * init before using it.
     */
    private SymmetricCipher cipher = new SymmetricCipher();


    /**
     * Decrypts with the session key and IV from generateEx; p_nAlgId plays no part. The
     * CryptoExceptions thrown inside are caught below and rethrown with a "decipherEx
     * CryptoException:" prefix, so callers see the nested message.
     */
    public byte[] decipherEx(int p_nAlgId, byte[] p_byteSource) throws CryptoException {
        byte[] result;
        try {
            if (this.sessionKey == null) {
                throw new CryptoException(0x3ed, "session key is null");
            }

            if (this.sessionIv == null) {
                throw new CryptoException(0x3ed, "session iv is null");
            }

            if (p_byteSource == null) {
                throw new CryptoException(0x3ed, "input data is null");
            }

            // Init must run on every call because another method may have left the shared cipher
            // set to different key material.
            this.cipher.init("SEED", "CBC", "PKCS5Padding", this.sessionKey, this.sessionIv);
            result = this.cipher.decrypt(p_byteSource);
        } catch (CryptoException e) {
            throw new CryptoException(0x3ed, "decipherEx CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(0x3ed, ExceptionMessages.describe(e, new StringBuilder("decipherEx Exception:")));
        }

        return result;
    }

    /**
     * Encryption counterpart of the session decipherEx: same null checks, same SEED-CBC setup from
     * the stored fields, same rewrapping of failures.
     */
    public byte[] encipherEx(int p_nAlgId, byte[] p_byteSource) throws CryptoException {
        byte[] result;
        try {
            if (this.sessionKey == null) {
                throw new CryptoException(0x3ec, "session key is null");
            }

            if (this.sessionIv == null) {
                throw new CryptoException(0x3ec, "session iv is null");
            }

            if (p_byteSource == null) {
                throw new CryptoException(0x3ec, "input data is null");
            }

            this.cipher.init("SEED", "CBC", "PKCS5Padding", this.sessionKey, this.sessionIv);
            result = this.cipher.encrypt(p_byteSource);
        } catch (CryptoException e) {
            throw new CryptoException(0x3ec, "encipherEx CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(0x3ec, ExceptionMessages.describe(e, new StringBuilder("encipherEx Exception:")));
        }

        return result;
    }

    /**
     * Decrypts with a caller-supplied key and IV. Argument faults are thrown before the try block,
     * so they keep their own code and are not rewrapped. Cipher failures are rewrapped.
     */
    public byte[] decipherEx(int p_nAlgId, byte[] p_byteKey, byte[] p_byteIV, byte[] p_byteSource)
            throws CryptoException {
        byte[] result;
        if (p_byteKey == null) {
            throw new CryptoException(1, "fail to decryption data: key parameter is null");
        }

        if (p_byteIV == null) {
            throw new CryptoException(1, "fail to decryption data: iv parameter is null");
        }

        if (p_byteSource == null) {
            throw new CryptoException(1, "fail to decryption data: byteSource parameter is null");
        }

        // Only ids 0, 1, 2 and 10 get past this check, but the id does not change the cipher used.
        if ((p_nAlgId != 0) && (p_nAlgId != 1) && (p_nAlgId != 2) && (p_nAlgId != 10)) {
            throw new CryptoException(1,
                    "fail to decryption data: not support encryption algorithm");
        }

        try {
            this.cipher.init("SEED", "CBC", "PKCS5Padding", p_byteKey, p_byteIV);

            result = this.cipher.decrypt(p_byteSource);
        } catch (CryptoException e) {
            throw new CryptoException(0x3ed, "decipherEx CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(0x3ed, ExceptionMessages.describe(e, new StringBuilder("decipherEx Exception:")));
        }

        return result;
    }

    /**
     * Encryption counterpart of the explicit-key decipherEx, with the same argument checks.
     */
    public byte[] encipherEx(int p_nAlgId, byte[] p_byteKey, byte[] p_byteIV, byte[] p_byteSource)
            throws CryptoException {
        byte[] result;
        if (p_byteKey == null) {
            throw new CryptoException(1, "fail to encryption data: key parameter is null");
        }

        if (p_byteIV == null) {
            throw new CryptoException(1, "fail to encryption data: iv parameter is null");
        }

        if (p_byteSource == null) {
            throw new CryptoException(1, "fail to encryption data: byteSource parameter is null");
        }

        if ((p_nAlgId != 0) && (p_nAlgId != 1) && (p_nAlgId != 2) && (p_nAlgId != 10)) {
            throw new CryptoException(1,
                    "fail to encryption data: not support encryption algorithm");
        }

        try {
            this.cipher.init("SEED", "CBC", "PKCS5Padding", p_byteKey, p_byteIV);

            result = this.cipher.encrypt(p_byteSource);
        } catch (CryptoException e) {
            throw new CryptoException(0x3ed, "encipherEx CryptoException:" + e.toString());
        } catch (Exception e) {
            throw new CryptoException(0x3ed, ExceptionMessages.describe(e, new StringBuilder("encipherEx Exception:")));
        }

        return result;
    }

    /**
     * HsjInitializer.initialize runs only on the call that creates the instance, so the library is
     * ready before any SecureSession exists.
     */
    public static SecureSession getInstance() {
        if (instance != null) {
            return instance;
        }

        HsjInitializer.initialize();

        instance = new SecureSession();
        return instance;
    }


    /**
     * Demo round trip. The 32 ASCII bytes split into the key "1234567890123456" and the IV
     * "7890123456789012". Text with Hangul is encrypted to Base64 and then decrypted back.
     */
    public static void main(String[] p_args) {
        String resultText = "";

        try {
            SecureSession session = SecureSession.getInstance();
            String result = "12345678901234567890123456789012";
            byte[] PW_BYTE = result.getBytes();

            String encData = session.simpleEncipherExString("한글1234한글1234$%^:abcdef", PW_BYTE);
            resultText = resultText + "encdata[" + encData + "] \n";
            System.out.println("simple sEncData : [" + encData + "]");

            String decData = session.simpleDecipherExString(encData, PW_BYTE);
            resultText = resultText + "decdata[" + decData + "] \n";
            System.out.println("simple sDecData : [" + decData + "]");
        } catch (CryptoException e) {
            e.printStackTrace();
            System.out.println("CryptoException:" + e.toString());
        } finally {
            System.out.println("OK result=[" + resultText + "]");
        }
    }


    /**
     * Turns the bytes into a string with the platform charset, decodes it as Base64, and builds
     * the result with the platform charset again.
     */
    public String base64Decode(byte[] p_byteSource) throws CryptoException {
        try {
            byte[] result = StringUtility.decodeB64(new String(p_byteSource));
            return new String(result);
        } catch (Exception e) {
            throw new CryptoException(0x3f3, e.toString());
        }
    }

    public byte[] base64Decode(String p_strSource) throws CryptoException {
        byte[] result;
        try {
            result = StringUtility.decodeB64(p_strSource);
        } catch (Exception e) {
            throw new CryptoException(0x3f3, e.toString());
        }

        return result;
    }

    /**
     * Decodes Base64 and reads the bytes as EUC-KR, so Hangul from base64EncodeHan comes back
     * intact.
     */
    public String base64DecodeHan(String p_strSource) throws CryptoException {
        try {
            byte[] result = StringUtility.decodeB64(p_strSource);
            return new String(result, "euc-kr");
        } catch (Exception e) {
            throw new CryptoException(0x3f2, e.toString());
        }
    }

    public String base64Encode(String p_strSource) throws CryptoException {
        if (p_strSource == null) {
            throw new CryptoException(0x3f4, "input string is null");
        }

        return StringUtility.encodeB64(p_strSource.getBytes());
    }

    public String base64Encode(byte[] p_byteSource) {
        return StringUtility.encodeB64(p_byteSource);
    }

    /**
     * Uses EUC-KR bytes only when a Hangul character is present; other text uses the platform
     * charset. A null input ends as a CryptoException via the catch.
     */
    public String base64EncodeHan(String p_strSource) throws CryptoException {
        try {
            return containsHangul(p_strSource) ? StringUtility.encodeB64(p_strSource.getBytes("euc-kr"))
                    : StringUtility.encodeB64(p_strSource.getBytes());
        } catch (Exception e) {
            throw new CryptoException(0x3f3, e.toString());
        }
    }


    /**
     * Scans from the start and stops at the first character in the Hangul syllables, compatibility
     * jamo or jamo blocks. An empty string gives false.
     */
    public boolean containsHangul(String string) {
        boolean found = false;
        int index;
        for (index = 0; index < string.length(); ++index) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(string.charAt(index));
            if (!Character.UnicodeBlock.HANGUL_SYLLABLES.equals(block)
                    && !Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block) &&
                    !Character.UnicodeBlock.HANGUL_JAMO.equals(block)) {
                continue;
            }
            found = true;
            break;
        }
        return found;
    }


    /**
     * Decodes the bytes as EUC-KR first and then scans as the String overload does, so the check
     * applies to the decoded text.
     */
    public boolean containsHangul(byte[] p_byteSource) {
        boolean found = false;
        int index;
        String text = new String(p_byteSource, java.nio.charset.Charset.forName("euc-kr"));
        for (index = 0; index < text.length(); ++index) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(index));
            if (!Character.UnicodeBlock.HANGUL_SYLLABLES.equals(block)
                    && !Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(block) &&
                    !Character.UnicodeBlock.HANGUL_JAMO.equals(block)) {
                continue;
            }
            found = true;
            break;
        }
        return found;
    }


    /**
     * Decrypts with the session key and IV, then reads the plaintext as EUC-KR. Any failure,
     * including a CryptoException, is rewrapped with only its text.
     */
    public String decipherExString(int p_nAlgId, byte[] p_byteSource) throws CryptoException {
        try {
            return new String(this.decipherEx(p_nAlgId, p_byteSource), "euc-kr");
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }

    /**
     * Encodes the text as EUC-KR and encrypts it with the session key and IV. A null string fails
     * inside the try and is rewrapped.
     */
    public byte[] encipherExString(int p_nAlgId, String p_strSource) throws CryptoException {
        try {
            return this.encipherEx(p_nAlgId, p_strSource.getBytes("euc-kr"));
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }


    // Creates a new session key and IV and returns both, encrypted with the certificate's public key, in Base64.
    public String generateEx(int p_nAlgId, String p_strPemCert) throws CryptoException {
        try {
            // A null certificate string throws here and is rewrapped by the generic catch below.
            if (p_strPemCert.length() == 0) {
                throw new CryptoException(1, "parameter pemCert is empty");
            }

            // Takes the Base64 between the first and second '|'. For "a|QUJD|b", idxSt=1,
            // certStr="QUJD|b" and idxEnd=4, which gives "QUJD". With no '|', the whole string is
            // used.
            int idxSt = p_strPemCert.indexOf("|");
            idxSt = idxSt < 0 ? -1 : idxSt;
            String certStr = p_strPemCert.substring(idxSt + 1, p_strPemCert.length());
            int idxEnd = certStr.indexOf("|");
            idxEnd = idxEnd < 0 ? certStr.length() : idxEnd;
            byte[] derCert = StringUtility.decodeB64(certStr.substring(0, idxEnd));
            // The fields are replaced before the certificate is parsed. A later failure therefore
            // leaves the new key and IV in place while keyIv keeps its previous value.
            this.sessionKey = this.generateRandom(16);
            this.sessionIv = this.generateRandom(16);
            // Key in bytes 0-15 and IV in bytes 16-31, the same layout the simple methods expect
            // from their 32-byte argument.
            byte[] concatBytes = new byte[32];
            System.arraycopy(this.sessionKey, 0, concatBytes, 0, 16);
            System.arraycopy(this.sessionIv, 0, concatBytes, 16, 16);
            X509Certificate signCert = new X509Certificate(derCert);
            PublicKeyInfo publicKey = signCert.getPublicKey();
            KeyCipher keyCipher = KeyCipher.getInstance("RSA/2/PKCS1Padding", "hsjpki");
            keyCipher.init(1, publicKey);
            byte[] encryptedDer = keyCipher.doFinal(concatBytes);
            this.keyIv = StringUtility.encodeB64(encryptedDer);
            return this.keyIv;
        } catch (CryptoException e) {
            throw new CryptoException(e.toString());
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }

    /**
     * Returns p_nSize bytes from HSJUtil.getRandom; generateEx asks for 16 at a time.
     */
    public byte[] generateRandom(int p_nSize) throws CryptoException {
        try {
            return HSJUtil.getRandom(p_nSize);
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }

    /**
     * Null until generateEx first succeeds.
     */
    public String getKeyIV() {
        return this.keyIv;
    }

    /**
     * Decrypts Base64 ciphertext made by simpleEncipherExString with the same 32-byte key. Any
     * failure, including the checks here, surfaces as a CryptoException carrying the caught
     * exception's text.
     */
    public String simpleDecipherExString(String p_strSrc, byte[] p_byteSrc) throws CryptoException {
        try {
            if (p_byteSrc == null) {
                throw new CryptoException("input key is null.");
            }

            if (p_byteSrc.length != 32) {
                throw new CryptoException("input key length is not 32 bytes.");
            }

            // The first 16 bytes are the key and the last 16 the IV, so the same array must be
            // given to both simple methods.
            byte[] key = new byte[16];
            byte[] iv = new byte[16];
            System.arraycopy(p_byteSrc, 0, key, 0, 16);
            System.arraycopy(p_byteSrc, 16, iv, 0, 16);

            byte[] encrypted = StringUtility.decodeB64(p_strSrc);
            if (encrypted == null) {
                throw new CryptoException("base64 decoding error.");
            }
            // Id 10 passes the explicit-key method's id check.
            byte[] decrypted = this.decipherEx(10, key, iv, encrypted);
            if (decrypted == null) {
                throw new CryptoException("decipherEx error.");
            }

            // EUC-KR matches the encoding used by simpleEncipherExString.
            return new String(decrypted, "euc-kr");
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }


    /**
     * Encrypts the text's EUC-KR bytes with the key and IV split from the 32-byte argument and
     * returns Base64. A null text fails inside the try and is rewrapped.
     */
    public String simpleEncipherExString(String p_strSrc, byte[] p_byteSrc) throws CryptoException {
        try {
            if (p_byteSrc == null) {
                throw new CryptoException("input key is null.");
            }

            if (p_byteSrc.length != 32) {
                throw new CryptoException("input key length is not 32 bytes.");
            }

            byte[] key = new byte[16];
            byte[] iv = new byte[16];
            System.arraycopy(p_byteSrc, 0, key, 0, 16);
            System.arraycopy(p_byteSrc, 16, iv, 0, 16);

            return StringUtility.encodeB64(this.encipherEx(10, key, iv,
                    p_strSrc.getBytes("euc-kr")));
        } catch (Exception e) {
            throw new CryptoException(e.toString());
        }
    }
}
