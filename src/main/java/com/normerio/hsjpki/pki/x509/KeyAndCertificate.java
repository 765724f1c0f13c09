/*
 * Holds a private key together with its certificate chain, and moves the pair between byte arrays,
 * files and streams. The parsing constructors read one ASN.1 structure as the key, either
 * encrypted or plain, and then read certificates until the stream is nearly used up. decryptKey
 * and encrypt replace keyData in place, so isEncrypted reflects whichever of them ran last. write
 * emits the key first and then each certificate in array order.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.CryptoException;
import com.normerio.hsjpki.crypto.DecryptException;
import com.normerio.hsjpki.crypto.KeyData;
import com.normerio.hsjpki.crypto.common.CertException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.common.PemEncoder;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.pki.pkcs.PrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Vector;

import lombok.SneakyThrows;
import unnamed.TextUtil;

public class KeyAndCertificate {

    private static final int MODE_KEY = 1;
    private static final int MODE_CERTIFICATE = 2;

    private KeyData                     keyData;
    private X509Certificate[]           certificates;

    public KeyAndCertificate(KeyData keyData, X509Certificate[] certificates) {
        this.keyData = keyData;
        this.certificates = certificates;
    }

    /**
     * Stream input goes through PemEncoder.readBytes first, whereas the file and byte-array
     * constructors pass their data straight to the parser.
     */
    public KeyAndCertificate(InputStream is) throws IOException {
        this(PemEncoder.readBytes(is));
    }

    public KeyAndCertificate(String fileName) throws IOException {
        this(new FileInputStream(fileName), true);
    }

    public KeyAndCertificate(byte[] b) throws IOException {
        this(new ByteArrayInputStream(b), true);
    }

    /**
     * The outer finally closes the stream on every path, including parse failures. Decryption and
     * ASN.1 errors while reading the key, and certificate errors afterwards, are all rethrown as
     * IOException.
     */
    private KeyAndCertificate(InputStream is, boolean ignoreCommentLines) throws IOException {
        try {

        try {

            ASN1            asn = new ASN1Info(is).readInfo();

            // A type of 2 is taken as an EncPrivateKeyInfo, and any other type is parsed as a
            // plain PrivateKeyInfo.
            if (asn.getType() == 2) this.keyData = new EncPrivateKeyInfo(asn);
            else this.keyData = PrivateKeyInfo.parse(asn);

        }
        catch (DecryptException e) {
            throw new IOException("\uac1c\uc778\ud0a4\ub97c \ubcf5\ud638\ud654\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4: " + e.toString());
        }
        catch (ASN1Exception e) {
            throw new IOException(TextUtil.appendTo(e,
                    new StringBuilder("\uac1c\uc778\ud0a4\ub97c \ubcf5\ud638\ud654\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4: ")));
        }

        Vector<X509Certificate>         cl = new Vector<X509Certificate>();

        // Certificates are read back to back while more than 10 bytes remain, so trailing data of
        // 10 bytes or fewer is ignored. If no bytes follow the key, the array ends up empty.
        while(is.available() > 10) {

            try { cl.addElement(new X509Certificate(is)); }
            catch (CertException e) {
                throw new IOException("\uc778\uc99d\uc11c\ub97c \ubcf5\ud638\ud654\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4: " + e.toString());
            }

        }

        this.certificates = new X509Certificate[cl.size()];
        cl.copyInto(this.certificates);

        } finally {
        is.close();
        }

    }

    public KeyData getKeyData() {
        return this.keyData;
    }

    /**
     * [암호파일] 개인키 복호화
     */
    @SneakyThrows
    public KeyData decryptKey(char[] password) {

        try {

            // Only an EncPrivateKeyInfo is decrypted, and a plain key is returned unchanged. On
            // success keyData is replaced by the decrypted key, so later isEncrypted calls return
            // false.
            if (this.isEncrypted()) {
                this.keyData = ((EncPrivateKeyInfo) this.keyData).decrypt(password);
            }

        }
        catch (CryptoException e) {
            // CryptoException reaches the caller unchecked through SneakyThrows. Any other failure
            // returns null and leaves keyData as it was.
            throw e;
        }
        catch (Throwable t) {
            return null;
        }

        return this.keyData;
    }

    /**
     * 입력된 스트림에 데이터 쓰기
     */
    public void write(OutputStream os, int mode) throws IOException {

        // MODE_KEY 이면 인코딩된 바이트를 그대로 쓰고, 그 밖에는 PemEncoder 로 변환해 쓴다.
        if (mode == MODE_KEY) {

            // In MODE_KEY the key's DER bytes come first, followed by each certificate's own
            // encoding in array order.
            os.write(this.keyData.getEncoded());

            for (int i=0; i<this.certificates.length; i++) {
                this.certificates[i].writeTo(os);
            }
        }
        else {

            // Every mode other than MODE_KEY, MODE_CERTIFICATE included, produces PEM text,
            // converted with the platform default charset by getBytes().
            os.write(PemEncoder.encode(this.keyData).getBytes());

            for (int i=0; i<this.certificates.length; i++) {
                os.write(PemEncoder.encode(this.certificates[i]).getBytes());
            }
        }

        // The caller's stream is closed here, so nothing more can be written to it afterwards.
        os.close();

    }

    /**
     * 지정된 파일에 데이터 쓰기
     */
    public void write(String fileName, int mode) throws IOException {
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            this.write(fos, mode);
        } finally {
            fos.close();
        }
    }

    /**
     * [평문파일] 데이터 암호화
     */
    public void encrypt(char[] password, AlgorithmID algorithmID, SecureRandom sr) throws CryptoException {

        // An already encrypted key is left as it is, and the new password and algorithm are
        // ignored.
        if (isEncrypted()) return;

        EncPrivateKeyInfo encPrivateKeyInfo = new EncPrivateKeyInfo(this.keyData);
        // A null algorithm falls back to PBES2, and a null random source to a fresh SecureRandom.
        encPrivateKeyInfo.encrypt(password, algorithmID == null ? AlgorithmID.PBES2 : algorithmID, (sr == null ? new SecureRandom() : sr));

        this.keyData = encPrivateKeyInfo;
    }

    public X509Certificate[] getCertificates() {
        return this.certificates;
    }

    /**
     * 개인키가 암호화되었는지 여부
     */
    public boolean isEncrypted() {
        // True after an encrypted key is parsed or encrypt is called, and false after a successful
        // decryptKey.
        return this.keyData instanceof EncPrivateKeyInfo;
    }
}
