package com.normerio.hsjpki.pki.pkcs;

/**
 * PKCS#7 SignedAndEnvelopedData 처리를 위한 클래스
 *
 */
public class SignedAndEnvelopedData extends SignedData {
}
