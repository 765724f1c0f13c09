package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 * 디코딩할 수 없는 손상된 확장필드를 표시하기 위한 확장필드.
 */

public class ErrorExtension 
    extends X509BasicExtension
{
    private ObjectID oid;
    private boolean critical;
    private String text;

    /**
     * The given values are its only state because decode leaves it unchanged. hashCode
     * dereferences oid, so oid must not be null.
     */
    public ErrorExtension(ObjectID oid, boolean critical, String text)
    {
        this.oid = oid;
        this.critical = critical;
        this.text = text;
    }

    /**
     * 이 확장필드의 고유 오브젝트ID를 반환한다.
     * @return ObjectID
     */
    @Override
    public ObjectID getOID()
    { return oid; }

    /**
     * 한 개의 ASN1으로 부터 객체 속성을 구성한다.
     * @param asn ASN1
     */
    @Override
    public void decode(ASN1 asn)
    {
        // 변환할 필요 없다.
    }

    /**
     * 이 확장필드는 ASN1으로 변환할 수 없으므로 항상 예외를 던진다.
     * @return ASN1
     * @throws X509ExtensionException
     */
    @Override
    public ASN1 getASN1()
        throws X509ExtensionException
    {
        // Always throws, so any attempt to re-encode an extension list that contains this
        // placeholder fails rather than writing out a damaged extension.
        throw new X509ExtensionException("ErrorExtension은 손상된 확장필드를 보여줄 때만 사용됩니다.");
    }

    /**
     * 해시 코드
     * @return int
     */
    @Override
    public int hashCode()
    { return oid.hashCode(); }

    /**
     * 문자열 표현
     * @return String
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer("이 확장필드는 초기화할 수 없습니다.");

        // text is optional; when null, only the fixed message is returned.
        if(text != null) 
            buffer.append("\n" + text);

        return buffer.toString();
    }
}
