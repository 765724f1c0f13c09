package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.NoSuchAlgorithmException;
import com.normerio.hsjpki.crypto.NoSuchPaddingException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.provider.cipher.SEED;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBEParameterSpec;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.GeneralSecurityException;

import java.security.SecureRandom;

public class PBEWithSHAAndSEED extends SEED
{
  /**
   * PBE parameters (salt and iteration count) used to derive the key.
   */
  private AlgorithmParameters params;

  /**
   * 패딩방식과 암복호화 모드를 지정한다.
   * @throws NoSuchAlgorithmException
   * @throws NoSuchPaddingException
   */
  public PBEWithSHAAndSEED()
    throws NoSuchAlgorithmException,
           NoSuchPaddingException
  {
    super.setPadding("PKCS5Padding");
    super.setMode("CBC");
    try {
      params = AlgorithmParameters.getInstance("PBE", "hsjpki");
    } catch(Exception ex) {
      throw new RuntimeException(ex.getMessage());
    }
  }

  /**
   * Derives the SEED key and IV from the given PBE key and the current
   * parameters by repeated SHA-1 hashing, then initializes the cipher.
   *
   * @param opmode the mode of operation.
   * @param key    a PBE key in RAW format.
   */
  private void checkKey(final int opmode, final Key key)
    throws InvalidAlgorithmParameterException,
           GeneralSecurityException
  {
    if (key == null ||
        !key.getAlgorithm().equals("PBE") ||
        !key.getFormat().equals("RAW"))
    {
      throw new GeneralSecurityException("RAW 포맷의 PBEKey 타입이 되어야 합니다.");
    }

    byte[] _password = key.getEncoded();
    byte[] _salt;
    int _iteration;

    try {
      PBEParamSpec _params = (PBEParamSpec) params.getParameterSpec(PBEParameterSpec.class);
      _salt = _params.getSalt();
      _iteration = _params.getIterationCount();
    } catch(InvalidParameterSpecException ex) {
      throw new InvalidAlgorithmParameterException(ex.getMessage());
    }

    if (_salt.length < 8) {
      throw new InvalidAlgorithmParameterException("첨가문은 8 바이트 이상의 길이가 되어야 합니다.");
    }

    // password || salt, hashed iteration-count times
    byte[] _key = new byte[_password.length + _salt.length];
    System.arraycopy(_password, 0, _key, 0, _password.length);
    System.arraycopy(_salt, 0, _key, _password.length, _salt.length);

    java.security.MessageDigest _cipher;
    try {
      _cipher = java.security.MessageDigest.getInstance("SHA-1");
    } catch(java.security.NoSuchAlgorithmException ex) {
      throw new GeneralSecurityException(ex.toString());
    }

    for (int i=0; i < _iteration; i++) {
      _key = _cipher.digest(_key);
    }

    RawSecretKey _sk = new RawSecretKey(_key, 0, 16, "RAW");

    // The IV is the hash of bytes 16..19 of the derived material
    byte[] _t1 = new byte[] {
        (byte)_key[16],
        (byte)_key[17],
        (byte)_key[18],
        (byte)_key[19]
    };

    byte[] _iv = _cipher.digest(_t1);

    IvParameterSpec _spec = new IvParameterSpec(_iv, 0, 16);

    // Mode 9 decrypts (mode 2) with a fixed IV of ASCII digits
    if (opmode == 9) {
      byte[] _t = new byte[16];
      for (int i=0; i < 10; i++) _t[i] = (byte) (0x30 + i);
      for (int i=10; i < 16; i++) _t[i] = (byte) (0x30 + i - 10);
      super.init(2, _sk, new IvParameterSpec(_t, 0, 16), null);
    } else {
      super.init(opmode, _sk, _spec, null);
    }
  }

  /**
   * Initializes the cipher with PBE algorithm parameters.
   *
   * @param mode The mode of operation for this cipher.
   * @param key A PBE key in RAW format.
   * @param params PBE algorithm parameters.
   * @param r Not used.
   * @throws InvalidAlgorithmParameterException If the parameters are not
   * PBE parameters.
   */
  @Override
  public void init(
          final int mode,
          final Key key,
          final AlgorithmParameters params,
          final SecureRandom r)
          throws InvalidAlgorithmParameterException,
          GeneralSecurityException {
    if (params == null || !"PBE".equals(params.getAlgorithm())) {
      throw new InvalidAlgorithmParameterException("매개변수는 PBEParameters 타입이 되어야 합니다.");
    }
    this.params = params;
    this.checkKey(mode, key);
  }

  /**
   * Initializes the cipher with a parameter spec. A PBEParamSpec sets the
   * current parameters; a PBEGenParameterSpec generates new ones; null
   * generates default parameters.
   *
   * @param mode The mode of operation for this cipher.
   * @param key A PBE key in RAW format.
   * @param params A PBEParamSpec, a PBEGenParameterSpec or null.
   * @param r Source of randomness used when params is null.
   * @throws InvalidAlgorithmParameterException If the spec is of another type
   * or cannot be applied.
   */
  @Override
  public void init(
          final int mode,
          final Key key,
          final AlgorithmParameterSpec params,
          final SecureRandom r)
          throws InvalidAlgorithmParameterException,
          GeneralSecurityException {
    if (params == null) {
      this.init(mode, key, r);
    } else if (params instanceof PBEParamSpec) {
      try {
        this.params.init(params);
      } catch(InvalidParameterSpecException ex) {
        throw new InvalidAlgorithmParameterException("알고리즘 매개변수 설정 오류.");
      }
    } else if (params instanceof PBEGenParameterSpec) {
      try {
        AlgorithmParameterGenerator _generator = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
        _generator.init(params);
        this.params = _generator.generateParameters();
      } catch(Exception ex) {
        throw new GeneralSecurityException("알고리즘 매개변수 설정 오류.");
      }
    } else {
      throw new InvalidAlgorithmParameterException("매개변수는 PBEParameterSpec 또는 PBEGenParameterSpec의 인스턴스가 되어야 합니다.");
    }
    this.checkKey(mode, key);
  }

  /**
   * Initializes the cipher with newly generated PBE parameters.
   *
   * @param mode The mode of operation for this cipher.
   * @param key A PBE key in RAW format.
   * @param r Source of randomness for the parameter generation.
   */
  @Override
  public void init(
          final int mode,
          final Key key,
          final SecureRandom r)
          throws GeneralSecurityException
  {
    try {
      AlgorithmParameterGenerator _generator = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
      _generator.init(16, r);

      this.params = _generator.generateParameters();

      this.checkKey(mode, key);

    } catch(Exception ex) {
      throw new GeneralSecurityException(ex.getMessage());
    }
  }

  /**
   * Ignored; the mode is fixed to CBC by the constructor.
   *
   * @param mode The mode of operation to set.
   */
  @Override
  public void setMode(final String mode) {
  }

  /**
   * Ignored; the padding is fixed to PKCS5Padding by the constructor.
   *
   * @param padding The padding mechanism to set.
   */
  @Override
  public void setPadding(final String padding) {
  }

  /**
   * Returns the current algorithm parameters used by this implementation.
   *
   * @return The parameters used by this alg.
   */
  @Override
  public AlgorithmParameters engineGetParameters() {
    return this.params;
  }
}
