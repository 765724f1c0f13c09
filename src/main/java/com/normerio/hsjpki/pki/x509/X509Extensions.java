package com.normerio.hsjpki.pki.x509;
import java.util.Hashtable;

/**
 * 표준 확장 필드를 지원하기 위한 라이브러리이며 
 * 또한 개체별 확장 필드를 사용자가 추가할 수 있도록 지원함
 */
public class X509Extensions {

    /**
     * Static, so every X509Extensions instance shares this one register.
     */
    private static ExtensionRegister   extensionRegister = new ExtensionRegister();
    private Hashtable extensionTable       = new Hashtable(20);
    private Hashtable valueTable           = new Hashtable(20);

}
