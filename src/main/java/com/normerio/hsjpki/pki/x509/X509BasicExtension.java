package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

/**
 * X509 인증서 확장 관련 Abstract Class
 */
public abstract class X509BasicExtension {
    /**
     * Extensions start out non-critical; within this class only setCritical changes the flag.
     */
    protected boolean critical = false;

    /**
     * 확장 옵션의 ObjectID 얻기
     */
    public abstract ObjectID getObjectID();

    /**
     * Extension 값을 ASN1 구조로부터 파싱
     * @param asn1Obj
     * @throws X509ExtensionException
     */
    public abstract void parseValue(ASN1 asn1Obj) throws X509ExtensionException;

    /**
     * 현재 extension 을 ASN1 구조로 반환
     * @throws X509ExtensionException
     */
    public abstract ASN1 toASN1() throws X509ExtensionException;

    /**
     * Critical 여부 설정
     * @param critical
     */
    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    /**
     * ObjectID 의 dotted 문자열 얻기
     */
    public String getOidString() {
        // Relies on the subclass's getObjectID, so a null ObjectID makes this throw
        // NullPointerException.
        return getObjectID().getDotted();
    }

    /**
     * Critical 여부 얻기
     */
    public boolean isCritical() {
        return critical;
    }

    /**
     * 해시 코드는 하위 클래스에서 구현
     */
    @Override
    public abstract int hashCode();
}
