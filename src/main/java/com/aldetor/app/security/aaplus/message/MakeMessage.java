/*
 * Builds an encrypted request for a server and unpacks its encrypted reply, keeping the secrets of
 * one exchange in instance fields. init must run first: it draws a 20-byte client nonce and a
 * 32-byte seed key, and loads the server's public key from the given bytes. makeRequestData packs
 * the nonce and the data into an ASN.1 list, encrypts it with the seed key, and wraps it with the
 * cipher name and the public-key-encrypted seed key. parseResponseData decrypts with that same
 * seed key and checks the echoed nonce. Each method returns 0 on success or a distinct nonzero
 * code, and most failures also set a description.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.ProviderRegistry;
import com.normerio.hsjpki.common.util.RandomUtil;
import com.normerio.hsjpki.crypto.PublicKey;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;
import com.normerio.hsjpki.process.UtilPlainText;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class MakeMessage extends MessageBase {
    String logPrefix = "\t\tAAPLUS:MakeMessage : ";

    private byte[] clientNonce = null;
    private byte[] seedKey = null;
    private PublicKey publicKey = null;
    private String seedCipherName = "SEED-CBC-128";
    private byte[] requestData = null;
    /**
     * Holds -1 until parseResponseData sets it; a parse that fails before that point leaves the
     * previous value.
     */
    private int resCode = -1;

    private byte[] resData = null;

    public MakeMessage() {
        ProviderRegistry.register();
    };

    public byte[] getRequestData() {
        return this.requestData;
    }

    public int getResCode() {
        return resCode;
    }

    public byte[] getResData() {
        return resData;
    }

    /**
     * Must be called before makeRequestData and parseResponseData, which read the nonce, seed key
     * and public key it sets. Calling it again replaces all three, so a reply can only be parsed
     * with the values from the init that preceded its request.
     */
    public int init(byte[] serverCert) {
        byte[] tmpBuff = null;

        this.clientNonce = RandomUtil.randomBytes(20);

        if (this.clientNonce == null || this.clientNonce.length != 20) {
            this.setErrorDesc("Error in init : Gen Nonce Error");
            return 52;
        }

        // make client key
        tmpBuff = RandomUtil.randomBytes(16);
        if (tmpBuff == null || tmpBuff.length != 16) {
            this.setErrorDesc("Error in init : Gen Key Error");
            return 54;
        }

        byte[] key1 = tmpBuff;

        tmpBuff = RandomUtil.randomBytes(16);
        if (tmpBuff == null || tmpBuff.length != 16) {
            this.setErrorDesc("Error in init : Gen IV Error");
            return 55;
        }

        byte[] key2 = tmpBuff;

        // merge key
        this.seedKey = new byte[32];

        // Seed key layout: bytes 0 to 15 come from the first draw and bytes 16 to 31 from the
        // second.
        System.arraycopy(key1, 0, this.seedKey, 0, 16);
        System.arraycopy(key2, 0, this.seedKey, 16, 16);

        try {

            // The result is discarded, so the call only tests that an RSA KeyFactory exists. It
            // returns 51 if not, and neither 51 path sets an error description.
            KeyFactory.getInstance("RSA");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return 51;
        }

        try {
            // Parses serverCert into the key that later wraps the seed key; any exception here,
            // such as from malformed bytes, also gives 51.
            this.publicKey = new RSAPublicKey(serverCert);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 51;
        }
        return 0;
    }

    public int makeRequestData(byte[] data) {
        byte[] tmpBuff = null;

        // Cleared first so that a failed call leaves getRequestData returning null rather than an
        // older request.
        this.requestData = null;
        UtilPlainText uptClient = new UtilPlainText();

        try {
            uptClient.add(this.clientNonce);
            uptClient.add(data);
            // The inner list is [clientNonce, data], encoded before encryption.
            tmpBuff = uptClient.toASN1Object().getBuffer();
        } catch (Exception e) {
            this.setErrorDesc("Error in makeRequestData : " + e.toString());
            return 53;
        }

        byte[] seedKeyInCipher = null;
        try {

            seedKeyInCipher = ServiceCrypto.encryptByPublicKey(this.publicKey, this.seedKey);
        } catch (Exception e) {
            this.setErrorDesc("Error in makeRequestData : " + e.toString());
            return 56;
        }

        byte[] tmpBuff2 = null;

        try {
            tmpBuff2 = ServiceCrypto.encryptWithSeedKey(this.seedKey, 0, tmpBuff);
        } catch (Exception e) {
            this.setErrorDesc(String.format("Error in makeRequestData : %s", e.toString()));
            return 57;
        }

        // 전문 생성
        try {
            // The same builder is reused, and clearing it drops the inner elements, so the outer
            // list is exactly [cipher name, wrapped seed key, ciphertext].
            uptClient.clear();
            uptClient.add(this.seedCipherName);
            uptClient.add(seedKeyInCipher);
            uptClient.add(tmpBuff2);

            byte[] toBuff = uptClient.toASN1Object().getBuffer();

            this.requestData = toBuff;

        } catch (Exception e) {
            this.setErrorDesc(String.format("Error in MakeRequestData : %s", e.toString()));
            return 58;

        }
        return 0;
    }

    public int parseResponseData(byte[] fromData) {
        byte[] tmpBuff = null;
        resData = null;
        UtilPlainText uptClient = new UtilPlainText();

        int rv = 0;

        ByteArray baFrom = new ByteArray(fromData);

        // 전문 파싱
        try {
            rv = uptClient.fromASN1Object(baFrom);
        } catch (Exception e) {
            this.setErrorDesc(String.format("Error in parseResponseData : %s", e.toString()));
            return 59;
        }

        // A nonzero parse result is not treated as a failure: the code goes into resCode, the raw
        // input into resData, and 0 is returned. Callers must therefore inspect getResCode.
        if (rv != 0) {
            this.resCode = rv;
            this.resData = baFrom.getBuffer();
            return 0;
        }

        // A normal reply's outer list holds one element, the ciphertext.
        if (uptClient.count() != 1) {
            this.setErrorDesc(String.format("Error in parseResponseData : %s" , ("count(" + uptClient.count() + ")")));
            return 59;
        }

        ByteArray baNonce = null;
        ByteArray baResCode = null;
        ByteArray baResData = null;

        // 데이터 복호화

        ByteArray baEncData = uptClient.get(0);

        try {
            // Uses the seed key from init, so the reply must belong to the request built after the
            // latest init.
            tmpBuff = ServiceCrypto.decryptWithKeySeedKey(this.seedKey, 0, baEncData.getBuffer());
        } catch (Exception e) {
            this.setErrorDesc(String.format("Error in parseResponseData : %s",e.toString()));
            return 60;
        }

        baFrom = new ByteArray(tmpBuff);

        try {
            uptClient.clear();
            rv = uptClient.fromASN1Object(baFrom);
        } catch (Exception e) {
            this.setErrorDesc(String.format("Error in parseResponseData : %s","Parse Response Message"));
            return 61;
        }

        if (rv != 0) {
            this.setErrorDesc(String.format("Error in parseResponseData : %s" , ("Parse Response Message")));
            return 61;
        }

        // The decrypted list is either [nonce, code] or [nonce, code, data].
        if (uptClient.count() != 3 && uptClient.count() != 2) {
            this.setErrorDesc(String.format("Error in parseResponseData : %s" ,("count(" + uptClient.count() + ")")));
            return 61;
        }

        // Nonce 비교
        baNonce = uptClient.get(0);
        baResCode = uptClient.get(1);
        // A default for replies that carry only a nonce and a code.
        baResData = new ByteArray("".getBytes());

        if (uptClient.count() == 3) {
            baResData = uptClient.get(2);
        }

        // Rejects a reply whose first element differs from the nonce that was sent, for example
        // one answering a request made before a later init.
        if (!Arrays.equals(baNonce.getBuffer(), this.clientNonce)) {
            this.setErrorDesc( String.format("Error in parseResponseData : %s",("Not Equal ClientNonce")));
            return 62;
        }

        // The text form of the code element is parsed as a decimal int.
        this.resCode = Integer.parseInt(baResCode.toString());
        this.resData = baResData.getBuffer();

        return 0;
    }

}
