package com.normerio.hsjpki.crypto.provider.rsa;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class RSACipher
  extends RsaCipherBase
{

  /**
   * 계산된 결과를 원하는 모드에 따라 처리하기 위해 재정의하는 engineUpdate 메소드입니다.
   *
   * @param input
   *          엔코딩/디코딩을 위한 파라미터입니다.
   * @param inputOffset
   *          엔코딩/디코딩을 위한 byte 정보 중 시작위치를 나타냅니다.
   * @param inputLen
   *          엔코딩/디코딩을 위한 byte 정보 중 원하는 offset 위치 이후의 데이터 길이를 나타냅니다.
   * @return 계산된 결과값이 반환됩니다.
   * @throws CryptoException
   */
  @Override
  public byte[] engineUpdate(final byte[] input, final int inputOffset, final int inputLen)
      throws CryptoException
  {
      // Copying gives later steps a buffer of exactly inputLen bytes that never shares the
      // caller's array. An offset and length running past the end of input make the copy throw
      // IndexOutOfBoundsException, and a negative inputLen fails earlier at allocation.
      byte[] dataBytes = new byte[inputLen];

      //데이터 복사
      System.arraycopy(input, inputOffset, dataBytes, 0, inputLen);

      if (opmode == Cipher.DECRYPT_MODE)
      {
          // The whole copied range goes to processBlock as one block, and this method keeps no
          // data between calls.
          return processBlock(dataBytes);
      }
      else if (opmode == Cipher.ENCRYPT_MODE)
      {
          // 블록 타입 2일 때 필요한 난수 생성기를 한 번만 만듭니다
          if (blockType == 2 && random == null)
          {
              random = new SecureRandom();
          }

          return encryptBlock(dataBytes);
      }
      else
      {
          return finishBlock(dataBytes);
      }

  }

  /**
   * RSA는 IV를 사용하지 않으므로 null을 반환하는 메소드입니다.
   *
   * @return 사용하지 않으므로 null을 반환합니다.
   */
  @Override
  public CipherParameters engineGetIV()
  {
    return null;
  }

  /**
   * 본 메소드는 지원되지 않습니다.
   *
   * @return 지원되지 않습니다.
   */
  public CipherParameters engineGetParameters()
  {
    throw new RuntimeException("지원되지 않는 메소드입니다.(NOT SUPPORTED-getParameters)");
  }

  /**
   * block size로 mode 값을 반환하는 메소드입니다.
   *
   * @return mode 값을 반환합니다.
   */
  public int engineGetBlockSize()
  {
    return mode;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
