/*
 * Keeps one shared SEED key and IV and uses them to encrypt and decrypt in CBC mode with PKCS5
 * padding; it also offers Base64 and Korean-text encoding helpers. The key and IV are set in one
 * of two ways. initData runs two exchanges with a key server and checks that the server echoes the
 * given token. initServerCert makes 16 random bytes for each and RSA-encrypts both under a
 * certificate's public key, for the getters to return. encrypt and decrypt need one of these to
 * have run first. Most failures surface as CryptoException with a numeric code.
 */
package com.aldetor.app.security;

import com.normerio.keyserver.KeyExchange;
import com.normerio.keyserver.KeyServerClient;
import com.normerio.hsjpki.common.util.Bootstrap;
import com.normerio.hsjpki.crypto.PublicKey;
import com.normerio.hsjpki.crypto.RsaCipher;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.SeedCipher;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.nio.charset.Charset;

import unnamed.ExceptionMessages;

public class SessionManager {
    /**
     * Created lazily by getInstance and never cleared here, so every caller shares the same key
     * state.
     */
    protected static SessionManager instance;
    private byte[] sessionKey;
    private byte[] sessionIv;
    /**
     * Holds the bin2str form of the RSA-encrypted key; it stays empty until initServerCert
     * succeeds, because initData never sets it.
     */
    private String encSessionKey = "";
    private String encSessionIv = "";

    /**
     * One cipher object serves both directions. Each encrypt or decrypt call re-initialises it, so
     * every call starts from the stored IV.
     */
    private SeedCipher seedCipher = new SeedCipher();

    /**
     * Demonstration that runs the key-server exchange and prints the encryption of a short string
     * in bin2str form.
     */
    public static void main(String[] args) {
        try {
            SessionManager sm = getInstance();

            sm.initData("192.168.0.16", 9020, "11223344");

            String src = "aaa";
            byte[] target = sm.encrypt(src.getBytes());
            System.out.println("aaa=" + StringUtility.bin2str(target));

            System.out.println("OK");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Exception:" + ex.toString());
        }
    }

    public byte[] decrypt(byte[] enc) throws CryptoException {
        try {
            if (this.sessionKey == null) {
                throw new CryptoException(1005, "session key is null");
            }

            if (this.sessionIv == null) {
                throw new CryptoException(1005, "session iv is null");
            }

            if (enc == null) {
                throw new CryptoException(1005, "input data is null");
            }
            // Initialising on each call means a key or IV replaced by a later initData or
            // initServerCert takes effect at once.
            this.seedCipher.init("SEED", "CBC", "PKCS5Padding", this.sessionKey, this.sessionIv);
            byte[] decrypted = this.seedCipher.decrypt(enc);
            return decrypted;
        } catch (CryptoException ex) {
            throw new CryptoException(1005, "decipherEx CryptoException:" + ex.toString());
        } catch (Exception ex) {
            throw new CryptoException(1005, ExceptionMessages.describe(ex, new StringBuilder("decipherEx Exception:")));
        }
    }

    public byte[] encrypt(byte[] source) throws CryptoException {
        try {
            if (this.sessionKey == null) {
                throw new CryptoException(1004, "session key is null");
            }

            if (this.sessionIv == null) {
                throw new CryptoException(1004, "session iv is null");
            }

            if (source == null) {
                throw new CryptoException(1004, "input data is null");
            }
            this.seedCipher.init("SEED", "CBC", "PKCS5Padding", this.sessionKey, this.sessionIv);
            byte[] enc = this.seedCipher.encrypt(source);
            return enc;
        } catch (CryptoException ex) {
            throw new CryptoException(1004, "encipherEx CryptoException:" + ex.toString());
        } catch (Exception ex) {
            throw new CryptoException(1004, ExceptionMessages.describe(ex, new StringBuilder("encipherEx Exception:")));
        }
    }

    /**
     * Bootstrap.init runs only on the call that creates the instance; later calls return the
     * cached object.
     */
    public static SessionManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            Bootstrap.init();
            instance = new SessionManager();
            return instance;
        }
    }

    /**
     * Reads the bytes as platform-default text, Base64-decodes them, and returns the result as
     * default-charset text.
     */
    public String base64Decode(byte[] source) throws CryptoException {
        try {
            byte[] decodeB64 = StringUtility.decodeB64(new String(source));
            return new String(decodeB64);
        } catch (Exception ex) {
            throw new CryptoException(1011, ex.toString());
        }
    }

    public byte[] base64Decode(String source) throws CryptoException {
        try {
            byte[] decodeB64 = StringUtility.decodeB64(source);
            return decodeB64;
        } catch (Exception ex) {
            throw new CryptoException(1011, ex.toString());
        }
    }

    /**
     * Reads the decoded bytes as EUC-KR, matching the Hangul branch of base64EncodeHan.
     */
    public String base64DecodeHan(String source) throws CryptoException {
        try {
            byte[] decodeB64 = StringUtility.decodeB64(source);
            return new String(decodeB64, "euc-kr");
        } catch (Exception ex) {
            throw new CryptoException(1010, ex.toString());
        }
    }

    /**
     * Only this overload rejects null, with code 1012; the byte[] overload passes the input
     * straight through.
     */
    public String base64Encode(String source) throws CryptoException {
        if (source == null) {
            throw new CryptoException(1012, "input string is null");
        }
        return StringUtility.encodeB64(source.getBytes());
    }

    public String base64Encode(byte[] source) {
        return StringUtility.encodeB64(source);
    }

    /**
     * Text containing any Hangul is encoded as EUC-KR bytes, and other text uses the platform
     * default. A null source fails inside containsHangul and comes out as code 1011.
     */
    public String base64EncodeHan(String source) throws CryptoException {
        try {
            if (containsHangul(source)) {
                return StringUtility.encodeB64(source.getBytes("euc-kr"));
            }

            return StringUtility.encodeB64(source.getBytes());
        } catch (Exception ex) {
            throw new CryptoException(1011, ex.toString());
        }
    }

    /**
     * Stops at the first character in the Hangul syllables, compatibility jamo or jamo block. An
     * empty string returns false.
     */
    public boolean containsHangul(String str) {
        boolean hangul = false;
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(str.charAt(i));
            if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(ub) || Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(ub) || Character.UnicodeBlock.HANGUL_JAMO.equals(ub)) {
                hangul = true;
                break;
            }
        }
        return hangul;
    }

    public boolean containsHangul(byte[] str) {
        boolean hangul = false;
        // The bytes are decoded as EUC-KR first, so Hangul is detected only in EUC-KR-encoded
        // input.
        String text = new String(str, Charset.forName("euc-kr"));
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(text.charAt(i));
            if (Character.UnicodeBlock.HANGUL_SYLLABLES.equals(ub) || Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(ub) || Character.UnicodeBlock.HANGUL_JAMO.equals(ub)) {
                hangul = true;
                break;
            }
        }
        return hangul;
    }

    public byte[] generateRandom(int len) throws CryptoException {
        try {
            return HSJUtil.getRandom(len);
        } catch (Exception ex) {
            // Unlike the other wrappers, this one attaches no numeric code.
            throw new CryptoException(ex.toString());
        }
    }

    public String getEncSessionIV() {
        return this.encSessionIv;
    }

    public String getEncSessionKey() {
        return this.encSessionKey;
    }

    /**
     * Replaces the session key and IV with values from a key-server exchange. It succeeds only if
     * the server's reply decrypts to exactly sptn.
     */
    public void initData(String ip, int port, String sptn)
            throws CryptoException {
        KeyExchange ke = new KeyExchange();
        KeyServerClient kscp = new KeyServerClient();
        try {
            kscp.connect(ip, port);

            // two round trips with the key server, then the returned token must match sptn
            byte[] bytePublicKeyH = ke.getPayload();

            byte[] reponseHeader = kscp.exchange(bytePublicKeyH);

            byte[] encPublicKeyS = kscp.exchange(ke.createRequest(reponseHeader, sptn));

            // Key and IV must be stored before the next line, because decrypt reads them to open
            // the server's reply.
            this.sessionKey = ke.generateKey();
            this.sessionIv = ke.generateIv();
            byte[] sptnbytes = decrypt(ke.unwrap(encPublicKeyS));
            if (sptnbytes == null) {
                throw new CryptoException(2, "수신된 키 정보 복호화 실패");
            }

            String sptnClient = new String(sptnbytes);
            // A wrong token still leaves the new key and IV in place, since they were assigned
            // above.
            if (!sptnClient.equals(sptn)) {
                throw new CryptoException(2, "수신된 키가 송신된 정보와 일치하지 않습니다.");
            }
        } catch (Exception ex) {
            throw new CryptoException(1, ex.toString());
        } finally {
            // The connection is closed on both success and failure, and any error while closing is
            // discarded.
            try {
                kscp.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Replaces the key and IV with fresh random values and stores their RSA-encrypted forms for
     * getEncSessionKey and getEncSessionIV.
     */
    public void initServerCert(String svrCert) throws CryptoException {
        try {
            // A null svrCert throws NullPointerException here, which the general catch below
            // rewraps.
            if (svrCert.length() == 0) {
                throw new CryptoException(1, "parameter serverCert is empty");
            }

            byte[] svrCertBytes = StringUtility.str2bin(svrCert);

            // New values are assigned before the certificate is parsed. If parsing fails, the
            // session uses a key and IV that were never encrypted for the server.
            this.sessionKey = generateRandom(16);
            this.sessionIv = generateRandom(16);

            X509Certificate x509Cert = new X509Certificate(svrCertBytes);
            PublicKey pubKey = x509Cert.getPublicKey();

            RsaCipher rsaCipher = RsaCipher.getInstance("RSA/2/PKCS1Padding", "hsjpki");
            rsaCipher.init(1, pubKey);
            byte[] encSessionKey = rsaCipher.doFinal(this.sessionKey);
            this.encSessionKey = StringUtility.bin2str(encSessionKey);

            // The IV is encrypted under the same public key but with a separate cipher instance.
            RsaCipher rsaCipher2 = RsaCipher.getInstance("RSA/2/PKCS1Padding", "hsjpki");
            rsaCipher2.init(1, pubKey);
            byte[] encSessionIv = rsaCipher2.doFinal(this.sessionIv);
            this.encSessionIv = StringUtility.bin2str(encSessionIv);
        } catch (CryptoException ex) {
            throw new CryptoException(ex.toString());
        } catch (Exception ex) {
            throw new CryptoException(ex.toString());
        }
    }
}
