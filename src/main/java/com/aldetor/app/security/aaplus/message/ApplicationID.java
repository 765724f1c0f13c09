/*
 * Pairs an application-info record with a signature in a two-element UtilPlainText container.
 * Parsing keeps both the decoded ApplicationInfo and its raw bytes, and verify checks the
 * signature against those raw bytes, so it returns false until fromASN1Object has succeeded.
 * makeApplicationID signs caller-supplied bytes and encodes them. toASN1Object instead re-encodes
 * the held ApplicationInfo, which must be set first. Parsing returns 0 on success, or a
 * step-specific error code with an error description set.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.CryptoPublicKey;
import com.normerio.hsjpki.process.UtilPlainText;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SignatureException;

public class ApplicationID extends MessageBase {
    private ApplicationInfo applicationInfo = null;
    private byte[] applicationInfoBytes = null;
    private byte[] signature = null;

    @Override
    public int fromASN1Object(ByteArray messageByteArray) {
        UtilPlainText messagePlainText = new UtilPlainText();
        int result = messagePlainText.fromASN1Object(messageByteArray);
        if(result != 0) {
            setErrorDesc(String.format("ApplicationID parsing error. fromASN1Object error=%d", result));
            return 1;
        }
        // Exactly two elements are required, with the info at index 0 and the signature at index
        // 1; any other count returns 2.
        if(messagePlainText.count() != 2) {//def.2
            setErrorDesc(String.format("ApplicationID parsing error. count error(def.2)=%d", messagePlainText.count()));
            return 2;
        }
        applicationInfoBytes = messagePlainText.getBytes(0);
        // An ApplicationInfo set earlier through setApplicationInfo is reused and filled in from
        // the parsed bytes rather than replaced.
        if(applicationInfo == null)
            applicationInfo = new ApplicationInfo();
        result = applicationInfo.fromASN1Object(applicationInfoBytes);
        if(result != 0) {
            setErrorDesc(String.format("ApplicationID parsing error. applicationInfo.fromASN1Object error=%d", result));
            return 3;
        }
        signature = messagePlainText.getBytes(1);
        return 0;
    }

    @Override
    public int fromASN1Object(byte[] messageBytes) {
        return fromASN1Object(new ByteArray(messageBytes));
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public byte[] getSignature() {
        return signature;
    }

    /**
     * Sets the signature field but neither applicationInfo nor the stored raw info bytes, so
     * verify on the same object still returns false afterwards.
     */
    public byte[] makeApplicationID(PrivateKey privateKey, byte[] applicationInfoBytes) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        signature = ServiceCrypto.makeSignature(privateKey, applicationInfoBytes);
        UtilPlainText messagePlainText = new UtilPlainText();
        messagePlainText.add(applicationInfoBytes);
        messagePlainText.add(signature);
        return messagePlainText.toASN1Object().getBuffer();
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    @Override
    public byte[] toASN1Object() {
        UtilPlainText messagePlainText = new UtilPlainText();
        messagePlainText.add(applicationInfo.toASN1Object());
        messagePlainText.add(signature);
        return messagePlainText.toASN1Object().getBuffer();
    }

    public boolean verify(CryptoPublicKey publicKey) {
        if(applicationInfoBytes == null)
            return false;
        if(signature == null)
            return false;
        try {
            // Checks the bytes exactly as received, not a re-encoding of applicationInfo. Any
            // exception is recorded as the error description and yields false.
            return ServiceCrypto.verifySignatureByPublicKey(publicKey, applicationInfoBytes, signature);
        } catch (Exception e) {
            setErrorDesc(String.format("ApplicationID verify error:%s", e.toString()));
        }
        return false;
    }
}
