package com.normerio.hsjpki.crypto.provider.rsa;

import java.security.SecureRandom;

import com.normerio.hsjpki.crypto.AbstractCipher;
import unnamed.ListFormatter;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import unnamed.ExceptionMessages;
import java.math.BigInteger;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;

/**
 * RSA 패딩 + 알고리즘 구현(Cipher Mode)
 */
public class RSACipher extends AbstractCipher {
	/**
	 * Block type bytes as in PKCS#1 v1.5: 2 marks encryption padding, 1 marks signature padding.
	 */
	private static final int PAD_TYPE_ENCRYPT = 2;
	private static final int PAD_TYPE_SIGN = 1;
	private int opmode;
	private SecureRandom random;
	private RSAPublicKey publicKey;
	private RSAPrivateKey privateKey;
	private int inputCount = 1;
	private int bufferOffset = -1;

    private byte[] unpad(byte[] input) throws PaddingException {
        int inputLength = input.length;
        int blockSize = getBlockSize();

        // (int)input length % keysize in byte = 0 이 아님
        if ((inputLength % blockSize) != 0) {
            throw new PaddingException("\uc554\ud638\ud654\ub41c \uba54\uc2dc\uc9c0\uac00 \uc801\uc808\ud55c \uae38\uc774\uc758 \uc625\ud14c\ud2b8\ub97c \uac16\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.(BADPADDING EXCEPTION)");
        }
        // blockCount = (int)input length / keysize in byte
        int fullCount = inputLength / blockSize;
        byte[] output = null;
        // 7. 키 길이 바이트의 암호화된 메세지를 반복
        for (int i = 0; i < fullCount; i++) {
            // 8. EM 길이만큼의 배열에 입력 값 복사 ( 암호화된 바이트)
            byte[] EM = new byte[blockSize];
            System.arraycopy(input, i * blockSize, EM, 0, blockSize);

            // 9. 암호화된 바이트를 복호화 블록 바이트로 변환
            byte[] DM = rawDecrypt(EM);
            // 10. 복호화 블록 바이트 길이를 구함
            int dmLength = DM.length;
            // 11. 복호화 블록 바이트 길이 >= EM
            if (dmLength >= blockSize) {
                throw new PaddingException("\ubd80\uc801\ub2f9\ud55c PKCS #1 \ud328\ub529: \uc120\ub450 0\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.(PKCS#1 PADDING)");
            }
            // 12. 복호화 블록 바이트 길이 >= EM 길이 - 1
            else if (dmLength >= blockSize - 1) {
                byte blockType = DM[0];
                if (blockType == 0x01) {
                    if (privateKey != null) {
                        throw new PaddingException("PKCS #1 \ube14\ub7ed \ud0c0\uc785 1\uc740 \uac1c\uc778\ud0a4 \ubcf5\ud638\ud654\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE1)");
                    }
                } else if (blockType == 0x02) {
                    if (publicKey != null) {
                        throw new PaddingException("PKCS #1 \ube14\ub7ed \ud0c0\uc785 2\ub294 \uacf5\uac1c\ud0a4 \ubcf5\ud638\ud654\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE2)");
                    }
                } else {
                    throw new PaddingException(ListFormatter.concat("\ube14\ub7ed \ud0c0\uc785 ",
                            blockType,
                            "\ub294 PKCS #1 \ube14\ub7ed \ud0c0\uc785\uc73c\ub85c \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE ERROR"));
                }
                if (requiredType != -1 && requiredType != blockType) {
                    throw new PaddingException("PKCS #1 \ud328\ub529 \ud0c0\uc785\uc774 \uba85\uc2dc\ub41c \ud0c0\uc785\uacfc \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.(PKCS#1 BLOCK TYPE UNKOWN)");
                }
                int j = 0;
                while (true) {
                    j++;
                    int v = j < dmLength ? DM[j] & 0xFF : -1;
                    if (v == 0x00) {
                        if (j - 1 < 8) {
                            throw new PaddingException("\ud328\ub529 \ubb38\uc790\uc5f4\uc740 \uc801\uc5b4\ub3c4 8 \uc625\ud14c\ud2b8 \uae38\uc774\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.(OCTET at least 8)");
                        }
                        int plainBlockSize = dmLength - j - 1;
                        byte[] plainBlock = new byte[plainBlockSize];
                        System.arraycopy(DM, j + 1, plainBlock, 0, plainBlockSize);
                        ByteWiper.zeroize(DM);
                        if (output != null) {
                            output = ByteArrayUtil.expandArray(output, output.length + plainBlockSize);
                            System.arraycopy(plainBlock, 0, output, output.length - plainBlockSize, plainBlockSize);
                        } else {
                            output = new byte[plainBlockSize];
                            System.arraycopy(plainBlock, 0, output, 0, plainBlockSize);
                        }
                        break;
                    } else if (j >= dmLength) {
                        throw new PaddingException("\uc554\ud638\ud654 \ube14\ub7ed\uc740 \ubd80\uc801\ub2f9\ud55c \ud3ec\ub9f7\uc744 \uac16\uace0 \uc788\uc2b5\ub2c8\ub2e4.(BLOCK ERROR-10)");
                    } else if (blockType == 0x01 && v != 0xff) {
                        throw new PaddingException(ListFormatter.concat("\ud328\ub529 \ubc14\uc774\ud2b8 ",
                                v,
                                "\ub294 \ube14\ub7ed \ud0c0\uc785 1\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4.(BLOCK ERROR-11)"));
                    }
                }
            }
            else {
                if (privateKey != null) {
                    throw new PaddingException("PKCS #1 \ube14\ub7ed \ud0c0\uc785 0\uc740 \uac1c\uc778\ud0a4 \ubcf5\ud638\ud654\uc5d0 \ubd80\uc801\ub2f9\ud569\ub2c8\ub2e4(PKCS#1 BLOCK TYPE).");
                }
                if (requiredType != -1 && requiredType != 0) {
                    throw new PaddingException("PKCS #1 \ud328\ub529 \ud0c0\uc785\uc774 \uba85\uc2dc\ub41c \ud0c0\uc785\uacfc \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.(PKCS#1 PADDING-2)");
                }
                if (output != null)	{
                    output = ByteArrayUtil.expandArray(output, output.length + dmLength);
                    System.arraycopy(DM, 0, output, output.length - dmLength, dmLength);
                }
                else {
                    output = new byte[dmLength];
                    System.arraycopy(DM, 0, output, 0, dmLength);
                }
            }
        }
        return output;
    }

    /**
     * 다양한 형태로 RSA 키를 초기화한다. 운영모드를 등록하고, 패딩모드에 따라 적절한 RSA 키의
     * 형태가 아닌경우 예외처리를 하도록 로직이 동작한다. 또한 RSA 키의 다양한 형태를 최종적으로 RSAPrivateKey 또는
     * RSAPublicKey 형태로 변환 처리하여 멤버변수에 셋팅한다.
     */
    @Override
    public void engineInit(int opmode, Key key, SecureRandom random)
            {
      try {
        this.opmode = opmode;
        secureRandom = random;
        // Both keys are cleared so a key from an earlier init cannot linger; exactly one is set
        // below.
        publicKey = null;
        privateKey = null;

        try {
          if (key instanceof RSAPublicKey) {
            publicKey = (RSAPublicKey) key;

          } else if (key instanceof RSAPrivateKey) {
            privateKey = (RSAPrivateKey) key;

          } else if (key instanceof RSAPrivateKeySpec) {
            privateKey = new RSAPrivateKey((RSAPrivateKeySpec) key);

          } else if (key instanceof RSAPrivateKeyData) {
            privateKey = new RSAPrivateKey((RSAPrivateKeyData) key);

          } else if (key instanceof RSAPublicKeySpec) {
            publicKey = new RSAPublicKey((RSAPublicKeySpec) key);

          } else if (key instanceof X509PublicKeySpec) {
            publicKey = new RSAPublicKey((X509PublicKeySpec) key);

          } else if (key instanceof RSAKeyImpl) {
            privateKey = new RSAPrivateKey(key.getKeyData(), null);

          } else if (key instanceof com.normerio.hsjpki.crypto.RSAKey) {
            publicKey = new RSAPublicKey(key.getKeyData());

          } else {
            throw new InvalidRSAKeyException("RSA 키가 아닙니다.(NOT RSA KEY)");
          }
        } catch (InvalidRSAKeyException e) {
          throw e;
        } catch (Exception e) {
          throw new InvalidRSAKeyException(ExceptionMessages.appendMessage(e,
                  new StringBuilder("RSA 키를 초기화할 수 없습니다(RSA KEY Initailize error): ")));
        }

        // With padding mode 1 and a block type set, the key kind must match the direction. Block
        // type 2 needs a public key to encrypt and a private key otherwise. Other block types need
        // the reverse. A block type of -1 skips this check.
        if (paddingMode == 1) {
          int type = blockType;
          if (type != -1) {
            // opmode 1: encryption
            if (opmode == 1) {
              if (type == 2) {
                if (privateKey != null) {
                  throw new InvalidRSAKeyException("블럭 타입 2의 암호화는 공개키를 사용해야 합니다.(RSA ERROR001)");
                }
              } else {
                if (publicKey != null) {
                  throw new InvalidRSAKeyException("블럭 타입 0 또는 1의 암호화는 개인키를 사용해야 합니다.(RSA ERROR002)");
                }
              }
            } else {
              if (type == 2) {
                if (publicKey != null) {
                  throw new InvalidRSAKeyException("블럭 타입 2의 복호화는 개인키를 사용해야 합니다.(RSA ERROR003)");
                }
              } else {
                if (privateKey != null) {
                  throw new InvalidRSAKeyException("블럭 타입 0 또는 1의 복호화는 공개키를 사용해야 합니다.(RSA ERROR004)");
                }
              }
            }
          }
        }
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

	// Builds a block of modulus length minus one: 0x01, 0xFF filler, 0x00, then the data.
	// The block is transformed, also fed to the output digest, and the transformed block is returned.
	private byte[] padBlock(byte [] data) throws InvalidKeyLengthException {
		byte [] out = null;
		byte [] w = data;
		// Forty-one bytes is the 328-bit modulus floor that the message states.
		if(modulusByteLength()<41) {
			throw new InvalidKeyLengthException("모듈러스(modulus)는 적어도 328 비트 이상이어야 합니다.(MODULUS ERROR)");
		}
		int k = modulusByteLength();
		int size = data.length;
		byte zero = 0;
		byte one  = 1;
		out = new byte[k-1];
		out[0] = one;
		int end = out.length - size;
		// With k=128 and 20 data bytes, end is 107: 0xFF fills 1-105, zero at 106, data from 107.
		for(int i=1; i!=end-1; i++) {
			out[i] = (byte)0xFF;
		}
		out[end-1] = zero;
		System.arraycopy(w, 0, out, end, size);
		byte [] crypt = transform(out);
		output.update(out);
		return crypt;
	}

    /**
     * Splits the data into blocks of key length minus 11 bytes and pads each as 00, type, padding,
     * 00, data before encrypting. With a 128-byte key, 300 bytes become blocks of 117, 117 and 66
     * bytes and a 384-byte result. Empty input yields an empty array.
     */
    private byte[] padAndEncrypt(byte[] dex)throws RsaException {
        // 데이터 길이
        int l = dex.length;

        // 키 길이(바이트)
        int kl = this.getKeySize();

        // 41 bytes is the 328 bits named in the message, leaving 30 data bytes per block.
        if (kl<41) {
            throw new RsaException( "모듈러스(modulus)는 적어도 328 비트 이상이어야 합니다.(MODULUS ERROR)");
        }

        // 블럭 길이
        int bl = kl-11;

        // 블럭 개수
        int bc = (l+bl-1)/bl;

        // 결과 블럭을 담아둘 배열
        byte[] result = new byte[kl*bc];

        // 패딩 타입(-1이면 키 유무에 따라 2 또는 1로 정한다)
        int paddingType = this.blockType;
        // An unset type means random padding with a public key and 0xFF padding otherwise.
        if(paddingType == -1){
            if(this.publicKey != null){
                paddingType = 2;
            }else{
                paddingType = 1;
            }
        }

        // 각 블럭을 암호화시켜서 결과 배열에 넣어간다.
        for(int i=0; i < bc; i++){

            // 각 블럭을 담을 변수
            byte[] tdata = null;

            // The last block carries the remainder, so its padding is longer.
            if(i+1 == bc){
                // 마지막 블럭이면 남은 데이터 다넣기
                int lb = l-(bl*i);
                tdata = new byte[lb];
                System.arraycopy(dex,(l-lb),tdata,0,lb);
            }else{
                tdata = new byte[bl];
                System.arraycopy(dex, (bl*i), tdata, 0, bl);
            }
            
            int tdl = tdata.length;

            // 패딩 길이 : 모듈러스 길이 - 3(0x00, 블럭 타입, 0x00 구분자) - 데이터 길이
            int bdl = kl - 3 - tdl;
            byte[] pre_d = new byte[kl];
            pre_d[0] = 0;
            pre_d[1] = (byte)paddingType;

            // 블럭 타입 2: 0이 아닌 난수로 패딩한다.
            if(paddingType == 2){
                for(int j=0; j < bdl; j++){
                    byte tbdl = 0x00;
                    do{
                        // 패딩용 난수는 0x00값을 가지면 안된다.
                        tbdl = (byte)this.random.nextInt();
                    }while(tbdl == (byte)0x00);
                    pre_d[j+2] = tbdl;
                }
            }else{
                byte tbdl = 0x00;
                if(paddingType == 0){
                    // 블럭 타입 0에서는 데이터가 0x00으로 시작되면 안된다.
                    if(dex[0] == 0x00){
                        throw new RsaException("블럭 타입이 0이면 데이터는 0이 아닌 값으로 시작되어야 합니다.");
                    }
                    tbdl=0x00;
                }else{
                    tbdl=(byte)0xff;
                }

                for(int j=0; j < bdl; j++){
                    pre_d[j+2] = tbdl;
                }
            }

            // This zero byte separates the padding from the data that follows.
            pre_d[bdl+2] = 0x00;
            bdl += 3;
            System.arraycopy(tdata, 0, pre_d, bdl,tdl);

            byte[] d = this.encryptBlock(pre_d);
            SecureBytes.wipe(pre_d);

           // A shorter result is left-padded with zeros so every block fills exactly kl bytes at
           // offset i*kl.
           if(d.length<kl){
                // 블럭의 길이가 키의 길이보다 작을 때 보완이 필요하다. 후보로는 두개가 있는데
                // 어차피 복호화를 할때는 Big Num 연산 과정에 의해 00이 앞단에 있으면 알아서 제거되기
                // 때문에 앞단에 있으나 뒷부분에 있으나 큰 차이가 없다. 뒤에부분에 붙이게 되면 키 길이만큼의 배열을 만드는 작업을 한번 더 거치게 되기 때문에 앞에 붙여준다.
                byte[] k_d = new byte[kl];
                System.arraycopy(d, 0, k_d, (kl-d.length), d.length);
                SecureBytes.wipe(d);
                System.arraycopy(k_d, 0, result, (i*kl), kl);
            }else{
                System.arraycopy(d, 0, result, (i*kl), kl);
            }
        }
        return result;
    }

    // Applies the RSA operation of the available key to the unsigned value of the input
    // and returns the result without a leading sign byte.
    private byte[] toUnsignedBytes(byte[] bytes) {
        // Signum 1 keeps the value non-negative even when the first input byte has its top bit
        // set.
        BigInteger value = new BigInteger(1, bytes);
        // Read once so the null check and the transform use the same key reference.
        RSAPublicKey key = rsaKey;
        byte[] result = (key != null
                ? key.transform(value)
                : currentKey.transform(value))
                .toByteArray();
        // BigInteger.toByteArray() may prepend a zero byte for the sign bit.
        if (result[0] == 0x00) {
            byte[] stripped = new byte[result.length - 1];
            System.arraycopy(result, 1, stripped, 0, result.length - 1);
            return stripped;
        }
        return result;
    }

    // Returns the RSA key size in bytes.
    private int keySizeInBytes() {
        RSAPublicKey key = rsaKey;
        BigInteger modulus = key != null ? key.getModulus() : currentKey.getModulus();
        // Rounds bits up to whole bytes, e.g. a 2047- or 2048-bit modulus gives (2048+7)/8 = 256.
        return (modulus.bitLength() + 7) / 8;
    }

    @Override
    public int engineGetOutputSize(int inputLen) {
        return 0; // Stub implementation
    }

    @Override
    public int update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws CipherException, BufferSizeException {
        // The whole input slice is transformed in one call, so output must have room for every
        // byte of the result, not just inputLen bytes.
        byte[] result = transform(input, inputOffset, inputLen);
        // Any exception in this block, including one from Engine.process after output is already
        // filled, is reported as BufferSizeException.
        try {
            // If output lacks result.length bytes after outputOffset, arraycopy throws before
            // writing anything.
            System.arraycopy(result, 0, output, outputOffset, result.length);
            Engine.process(result);
        } catch (Exception e) {
            throw new BufferSizeException("결과를 갖기에 버퍼가 너무 작습니다.(BUFFER SIZE)");
        }
        // This is the number of bytes written to output.
        return result.length;
    }


    /**
     * Initializes this cipher with a key, a set of algorithm parameters,
     * and a source of randomness.
     * <p>
     * The given parameters are not used; only the key and the source of
     * randomness are passed on.
     *
     * @param opmode the operation mode of this cipher.
     * @param key    the encryption key.
     * @param params the algorithm parameters.
     * @param random the source of randomness.
     */
    @Override
    public void init(int opmode, Key key, CipherParameters params, SecureRandom random) {
        initCipher(opmode, key, random);
    }

    /**
     * Initializes this cipher with a key, a set of algorithm parameters,
     * and a source of randomness.
     * <p>
     * The given parameters are not used; only the key and the source of
     * randomness are passed on.
     *
     * @param opmode the operation mode of this cipher.
     * @param key    the encryption key.
     * @param params the algorithm parameters.
     * @param random the source of randomness.
     */
    @Override
    public void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) {
        initCipher(opmode, key, random);
    }

    @Override
    public void engineSetMode(String s) throws NoSuchModeException {
        // Match is case-sensitive, unlike padding names; "ECB" is stored as -1, outside the 0 to 2
        // block-type range.
        if(s.equals("ECB")) {
            this.blockType = -1;
        } else {
           try {
               // Any other mode string must be a block type number; non-numeric text is reported
               // as a mode error, not a parse error.
               int block = Integer.parseInt(s);
               if(block == 0 || block == 1 || block == 2) {
                   this.blockType = block;
               } else {
                   throw new NoSuchModeException("\ube14\ub7ed \ud0c0\uc785\uc740 0, 1, 2 \uc911 \ud558\ub098\uac00 \ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.(BLOCK TYPE ERROR-NOT 0,1,2)");
               }
           } catch (NumberFormatException e) {
               throw new NoSuchModeException("PKCS1Padding\uc5d0 \ub9de\uc9c0 \uc54a\ub294 \ube14\ub7ed \ud0c0\uc785\uc785\ub2c8\ub2e4.(PADDING ERROR)");
           }
        }
    }

    @Override
    public void engineSetPadding(String s) throws UnknownPaddingException {
        // 패딩 방법 셋팅
        int pMode;
        // Names match case-insensitively; PKCS1Padding maps to 1, NoPadding to 2.
        if (s.equalsIgnoreCase("PKCS1Padding")) {
            pMode = 1;
        } else if (s.equalsIgnoreCase("NoPadding")) {
            pMode = 2;
        } else {
            throw new UnknownPaddingException(s + "\uc740 \uc54c \uc218 \uc5c6\ub294 \ud328\ub529\uc785\ub2c8\ub2e4.(UNKOWN PADDING)");
        }
        // Assigned only after a name matched, so an unknown padding keeps the previous mode.
        this.paddingMode = pMode;
    }

    @Override
    public int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        throw new RuntimeException("\uc9c0\uc6d0\ub418\uc9c0 \uc54a\ub294 \uba54\uc18c\ub4dc\uc785\ub2c8\ub2e4.(NOT SUPPORTED-enginUpdate2)");
    }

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
