package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ObjectID;

/**
 * Carries the failing extension's object ID and critical flag alongside the message.
 */
public class X509ExtensionInitException extends X509ExtensionException {
    private ObjectID oid;
    private boolean flag;

    /**
     * oid is stored as passed, so getObjectId returns null when given null.
     */
    public X509ExtensionInitException(ObjectID oid, boolean flag, String message) {
        super(message);

        this.oid = oid;
        this.flag = flag;
    }

    /**
     * 에러가 발생한 extension의 오브젝트 ID를 리턴한다.
     *
     * @return 에러가 발생한 extension의 오브젝트 ID
     */
    public ObjectID getObjectId() {
        return oid;
    }

    /**
     * 에러가 발생한 extension의 critical 플래그를 리턴한다.
     *
     * @return 에러가 발생한 extension의 critical 플래그
     */
    public boolean isFlag() {
        return flag;
    }
}
