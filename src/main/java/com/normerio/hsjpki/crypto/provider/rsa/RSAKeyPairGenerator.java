package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.AbstractKeyPairGenerator;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.KeyPair;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * RSA 암호 키쌍(Key Pair) 생성기.
 */
public class RSAKeyPairGenerator extends AbstractKeyPairGenerator {
    /**
     * Used when generateKeyPair runs before any initialize call, together with a default
     * SecureRandom and exponent 65537.
     */
    private static final int DEFAULT_KEY_SIZE = 1024;
    private static final BigInteger PUBLIC_EXPONENT = BigInteger.valueOf(65537L);
    private static final BigInteger ONE = BigInteger.valueOf(1);
    private static final BigInteger TWO = BigInteger.valueOf(2);
    private SecureRandom secureRandom;

    /** 생성할 키규격 */
    private int keySize;

    /** 레지스터 셋 값이 이미 적용되었는지 여부 */
    private boolean initialized = false;

    /** RSA 공개지수 */
    private BigInteger publicExponent;

    /**
     * <b>설명</b><br>
     * 초기화
     */
    public RSAKeyPairGenerator() {
        super("RSA");
    }

    /**
     * <b>설명</b><br>
     * 지정된 키규격에 대한 키쌍 생성기를 초기화
     *
     * <b>기능</b><br>
     * 난수조달기는 시스템 기본값으로 설정된다.
     *
     * @param keySize 생성할 인증서 키값의 크기
     */
    @Override
    public void initialize(int keySize) {
        // A null random makes the three-argument overload create a default SecureRandom.
        initialize(keySize, null);
    }

    /**
     * <b>설명</b><br>
     * 지정된 공개계수(RSA만 해당)와 난수조달기로 키쌍 생성기를 초기화
     *
     * @param keySize 생성할 인증서의 키값의 크기
     * @param exponent 공개계수
     * @param random 키쌍 생성에 사용할 난수조달기
     */
    public void initialize(int keySize, BigInteger exponent, SecureRandom random) {
        // 레지스터 셋 적용됨
        initialized = true;

        // 난수조달기가 지정되지 않으면 생성
        if (random == null) {
            try {
                random = new SecureRandom();
            } catch (Exception e) {
                throw new RuntimeException(e.toString());
            }
        }

        // 레지스터 셋 적용
        this.secureRandom = random;
        // A null exponent falls back to 65537; a given exponent is only checked against phiN
        // during generation.
        this.publicExponent = (exponent == null ? PUBLIC_EXPONENT : exponent);
        this.keySize = keySize;
    }

    /**
     * <b>설명</b><br>
     * 지정된 난수조달기와 키규격으로 키쌍 생성기를 초기화
     *
     * @param keySize 생성할 인증서의 키값의 크기
     * @param random 키쌍 생성에 사용할 난수조달기
     */
    @Override
    public void initialize(int keySize, SecureRandom random) {
        initialize(keySize, null, random);
    }

    /**
     * <b>설명</b><br>
     * 지정된 알고리즘 매개값과 난수조달기로 키쌍 생성기를 초기화
     *
     * <b>기능</b><br>
     * RSA는 알고리즘 매개값을 사용하지 않으므로 항상 예외를 던진다.
     *
     * @param params 알고리즘 매개값
     * @param random 키쌍 생성에 사용할 난수조달기
     * @exception InvalidParameterException 알고리즘 매개값이 무의미
     */
    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidParameterException {
        throw new InvalidParameterException("매개변수는 필요하지 않습니다.");
    }

    /**
     * <b>설명</b><br>
     * 키쌍 생성기를 사용하여 새로운 키쌍 생성
     *
     * <b>기능</b><br>
     * 만약 키쌍 생성기가 초기화되지 않았다면 기본적으로 1024비트 키쌍을 생성
     *
     * @return 새로 생성된 키쌍을 리턴
     */
    @Override
    public KeyPair generateKeyPair() {
        // 레지스트리 셋이 없을 때 1024비트 키쌍 생성
        if (!initialized)
            initialize(DEFAULT_KEY_SIZE);

        // 최소 키크기는 512비트
        if (keySize < 512)
            keySize = 512;

        // 생성할 키쌍의 크기를 8비트 단위에서 256비트 단위로 변경
        int tmpKeySize = keySize;
        RSAPublicKey publicKey = null;
        boolean keyGenerated = false;

        // Maps the key size to a prime size of 128*n + 512 bits. Java division truncates toward
        // zero, so negative values round up. Examples: 1024 gives 255, n=0, 512-bit primes; 2048
        // gives 1279, n=4, 1024-bit primes; 512 gives -512, n=-2, 256-bit primes.
        tmpKeySize -= (tmpKeySize >= 1024 ? 769 : 1024);

        int n = tmpKeySize / 256;

        RSAPrivateKey privateKey = null;
        // 조건에 맞는 키가 생성될 때까지 반복
        while (true) {
            // 공개키/개인키 쌍 생성
            int bitLength = 128 * n;

            // RSA 1.5 알고리즘은 큰 소수 p, q를 갖는다.
            int primeBitLength = bitLength + 512;
            // Each prime has exactly primeBitLength bits and is composite with probability below
            // 2^-40.
            BigInteger p1 = new BigInteger(primeBitLength, 40, secureRandom);
            BigInteger q1 = new BigInteger(primeBitLength, 40, secureRandom);

            // 소수의 차이가 너무 작으면 다시 키를 생성
            int limitSmallPrimeDiff = bitLength + 412;
            // The difference |p-q| must have at least primeBitLength - 100 bits, for example 412
            // bits for 512-bit primes; otherwise both primes are drawn again.
            if (p1.subtract(q1).abs().bitLength() < limitSmallPrimeDiff) {
                continue;
            }

            // p is made the larger prime so that qInverseQ below is q^-1 mod p, with p as the
            // first CRT factor.
            BigInteger p = (p1.compareTo(q1) < 0 ? q1 : p1);
            BigInteger q = (p1.compareTo(q1) < 0 ? p1 : q1);
            // N = p * q
            BigInteger modulus = p.multiply(q);
            if (modulus.bitLength() != 2 * primeBitLength) {
                continue;
            }

            BigInteger p_1 = p.subtract(ONE);
            BigInteger q_1 = q.subtract(ONE);
            BigInteger phiN = p_1.multiply(q_1);

            // 공개지수가 결정되지 않았으면 생성, 결정된 것이면 유효한 값인지 체크
            if (publicExponent == null) {
                publicExponent = ONE;
                do {
                    publicExponent = publicExponent.add(TWO);
                } while (publicExponent.gcd(phiN).compareTo(ONE) != 0);
            } else if (publicExponent.gcd(phiN).compareTo(ONE) != 0) {
                // modInverse would throw if the exponent shared a factor with phiN, so new primes
                // are drawn instead.
                continue;
            }

            // D = publicExponent의 phiN에 대한 역원
            BigInteger d = publicExponent.modInverse(phiN);
            // DP = D mod (p-1)
            BigInteger dp = d.mod(p_1);
            // DQ = D mod (q-1)
            BigInteger dq = d.mod(q_1);
            // q의 p에 대한 역원
            BigInteger qInverseQ = q.modInverse(p);
            publicKey = new RSAPublicKey(modulus, publicExponent);
            privateKey = new RSAPrivateKey(modulus, publicExponent, d, p, q, dp, dq, qInverseQ);
            keyGenerated = true;
            break;
        }

        if (keyGenerated) {
            return new KeyPair(publicKey, privateKey);
        }

        return null;
    }
}
