package com.normerio.hsjpki.pki.pkcs;

/**
 * SignedAndEnvelopedData() PKCS#7 최상위 형식
 * 전자서명부와 전자봉투의 형식을 제공한다.
 */
public class SignedAndEnvelopedData extends SignedData {
}
