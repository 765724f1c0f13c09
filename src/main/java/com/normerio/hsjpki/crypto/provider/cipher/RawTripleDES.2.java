package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

class RawTripleDES extends RawCipher {

    @Override
    public void engineInit(int opMode, Key key, AlgorithmParameterSpec param,
            SecureRandom random) throws InvalidAlgorithmParameterException, InvalidKeyException {
        byte[] keyData = key.getEncoded();
        // && binds tighter than ||, so this rejects a non-RAW format, or any length other than 16
        // or 24 bytes.
        if (!key.getFormat().equals("RAW") || keyData.length != 16 && keyData.length != 24) {
            throw new InvalidKeyException("키 포맷은 \"RAW\"이며, 16 또는 24 바이트 길이가 되어야 합니다.");
        }

        // The sub-keys are consecutive 8-byte slices: bytes 0-7, 8-15 and, for 24-byte keys,
        // 16-23.
        var subKey1 = new RawSecretKey(keyData, 0, 8, "RAW");
        var subKey2 = new RawSecretKey(keyData, 8, 8, "RAW");
        // A 16-byte key reuses the first sub-key as the third one
        var subKey3 = keyData.length == 24
                ? new RawSecretKey(keyData, 16, 8, "RAW")
                : subKey1;

        var des = firstDes;
        // 1 = encrypt, 2 = decrypt: encrypt-decrypt-encrypt, reversed for decryption
        if (opMode == 1) {
            des.engineInit(1, subKey1, param, random);
            secondDes.engineInit(2, subKey2, param, random);
            thirdDes.engineInit(1, subKey3, param, random);
        } else {
            // Decryption uses the sub-keys in reverse order, so each stage undoes the matching
            // encryption stage.
            des.engineInit(2, subKey3, param, random);
            secondDes.engineInit(1, subKey2, param, random);
            thirdDes.engineInit(2, subKey1, param, random);
        }
        if (blockMode == 2) {
            // Only block mode 2 keeps an IV: its 8 bytes are split into two 32-bit words.
            ByteConverter.bytesToInts(iv = RawCipher.initIv(opMode, param, random, 8), 0,
                    ivWords, 0, 2);
            int[] words = ivWords;
            ivHigh = words[0];
            ivLow = words[1];
        } else {
            iv = null;
        }
    }
}
