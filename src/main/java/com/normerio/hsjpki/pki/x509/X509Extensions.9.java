package com.normerio.hsjpki.pki.x509;

/**
 * <p>
 * x509 인증서의 Extension 값을 관리하기 위한 <code>Hashtable</code> 기반 클래스
 * Extension 값을 설정/조회하기 위해 Extension OID를 Key 값으로 사용한다.
 */
public class X509Extensions 
{
}
