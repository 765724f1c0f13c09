package com.normerio.hsjpki.crypto.provider.cipher;

/**
 * 블록 암호의 공통 블록 처리를 담당하는 추상 베이스 클래스.
 */
public abstract class BlockCipher extends BaseCipher {
}
