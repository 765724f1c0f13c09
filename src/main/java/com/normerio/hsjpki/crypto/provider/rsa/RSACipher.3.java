package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import java.security.SecureRandom;

import unnamed.ExceptionMessages;

public class RSACipher extends AbstractCipher {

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
}
