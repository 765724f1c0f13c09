package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.DESParameterSpec;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.util.ByteUtil;

import java.security.SecureRandom;

abstract class RawCipher {

    /** 암호화 타입 ENCRYPT, DECRYPT, WRAP, UNWRAP*/
    protected static final int ENCRYPT_MODE=1;
    protected static final int DECRYPT_MODE=2;
    protected static final int WRAP_MODE=3;
    protected static final int UNWRAP_MODE=4;
    protected static final int MODE_5=5;
    protected static final int MODE_0=0;
    protected int mode=ENCRYPT_MODE;

    public RawCipher() {
    }

    /**
     * Engine initialization.
   * @param opmode : the operation mode of this cipher (this is one of
   *   * the following:
   *    * <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>,
   *     * <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>)
     * @param key the encryption key
     * @param params the algorithm parameters (may be null)
     * @param random the source of randomness
     *
     */
  public abstract void engineInit(int opmode, Key key,
               AlgorithmParameterSpec params, SecureRandom random)
      throws InvalidAlgorithmParameterException,
      InvalidKeyException;

    /**
     * Continues a multiple-part encryption or decryption operation
     * (depending on how this cipher was initialized), processing another data
     * part.
     */
    public abstract void engineUpdate(byte[] input, int inputOffset,
                      int inputLen, byte[] output,
                      int outputOffset);

    /**
     * 암호화 모드이면 모드를 저장하고 true, 그 외에는 모드를 0으로 두고 false를 반환한다.
     */
    public boolean initMode(int opmode, int size) {
        // Every other opmode, DECRYPT_MODE included, sets mode to MODE_0.
        if (opmode == ENCRYPT_MODE) {
            mode = opmode;
            return true;
        }
        mode = MODE_0;
        return false;
    }

  public abstract String engineGetAlgorithm();

    public abstract void engineDoFinal(byte[] input, int inputOffset,
                     int inputLen, byte[] output,
                     int outputOffset);

    public abstract byte[] engineGetIV();

    public abstract int engineGetBlockSize();

    /**
     * Returns the spec's IV, fitted to size, or a fresh random IV. A size of -1 skips both the
     * length check and generation, so the spec's IV comes back as is, or null when there is none.
     */
    public static byte[] generateIv(int mode, AlgorithmParameterSpec spec,
                                    SecureRandom random, int size) throws InvalidAlgorithmParameterException {
      byte[] iv = null;

      if (spec != null) {
        // If getIV() returns null, generation below still applies.
        if (spec instanceof IvParameterSpec) {
        iv = ( (IvParameterSpec) spec).getIV();
      } else if (spec instanceof DESParameterSpec) {
        iv = ( (DESParameterSpec) spec).getIV();
      } else {
          throw new InvalidAlgorithmParameterException(
            "AlgorithmParameterSpec " + spec.getClass().getName() +
            "이 지원되지 않습니다.");
      }
            // 매개변수의 IV 크기가 요구 크기와 다르면: 작으면 오류, 크면 요구 크기로 맞춤
            if (iv != null && size != -1 && iv.length != size) {
                if (size >= iv.length) {
                    throw new InvalidAlgorithmParameterException("매개변수에 포함된 초기화 벡터(IV)의 크기가 요청된 크기(size)보다 작습니다.");
                }
                // With size 8, a 16-byte IV is cut to 8 bytes, while a 4-byte IV is rejected
                // above.
                iv = ByteUtil.copyOf(iv, size);
            }
      }

      // IV가 없으면 암호화 모드에서만 새로 생성
      if (iv == null && size != -1) {
            // Any mode other than ENCRYPT_MODE, including WRAP_MODE, throws here. A caller that is
            // decrypting must supply the IV.
            if (!(mode == ENCRYPT_MODE)) {
                throw new InvalidAlgorithmParameterException("복호화 모드(DECRYPT_MODE)에서는 IV를 생성할 수 없습니다.");
            }
            // A null random falls back to a new SecureRandom.
            if (random == null) {
              random = new SecureRandom();
            }
            iv = new byte[size];
            random.nextBytes(iv);
      }

    return iv;
  }

}
