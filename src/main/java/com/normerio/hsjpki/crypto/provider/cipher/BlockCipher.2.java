package com.normerio.hsjpki.crypto.provider.cipher;

public abstract class BlockCipher extends CipherSpi {

    @Override
    public void engineSetMode(String mode) throws NoSuchAlgorithmException {
        // Uppercasing lets "cbc128" match the mode names; a null mode throws NullPointerException.
        mode = mode.toUpperCase();

        // 숫자가 시작되는 위치를 찾는다.
        int i = 0;
        int len = mode.length();
        for (i = 0; i < len; i++) {
            char c = mode.charAt(i);
            if (c >= '0' && c <= '9') {
                break;
            }
        }

        // ex. CBC128인 경우 
        // blockSizeInBits = 128, mode = CBC가 된다.
        // CBC인 경우 
        // blockSizeInBits는 -1, mode는 CBC가 된다.
        int blockSizeInBits = -1;
        if (i < len) {
            // Integer.decode reads a leading 0 as octal, so "CFB010" gives 8 and "CFB09" fails;
            // trailing non-digits throw NumberFormatException.
            blockSizeInBits = Integer.decode(mode.substring(i, len));
            mode = mode.substring(0, i);
            // With maxBlockSize 8 bytes, "CFB64" passes and becomes 8 bytes, while "CFB72" or
            // "CFB12" is rejected.
            if (blockSizeInBits > maxBlockSize * 8
                    || blockSizeInBits % 8 != 0) {
                throw new NoSuchAlgorithmException("피드백 값이 유효하지 않습니다. 8의 배수이거나 블럭 크기 이하가 되어야 합니다.");
            }

            // 비트 단위를 바이트 단위 값으로 변환
            blockSizeInBits /= 8;
        }

        // 모드별 암호기 설정
        // init의 첫 인자는 모드 번호이다. (1: ECB, 2: CBC, 3: OFB, 4: CFB, 5: PCBC)
        if (mode.equals("ECB")) {
            // ECB는 피드백 크기를 사용하지 않는다.
            cipher.init(1, 0);
        } else if (mode.equals("CBC")) {
            // CBC는 피드백 크기를 지정할 수 없다.
            if (blockSizeInBits != -1) {
                throw new NoSuchAlgorithmException("CBC 모드는 블럭 크기의 피드백 암호기에만 사용될 수 있습니다.");
            }

            // CBC 모드 추가
            if (!cipher.init(2, blockSizeInBits)) {
                // When init returns false, the cipher cannot run this mode itself, so it is
                // wrapped and init is repeated on the wrapper.
                cipher = new CBC(cipher);
                cipher.init(2, blockSizeInBits);
            }
        } else if (mode.equals("PCBC")) {
            // PCBC는 피드백 크기를 지정할 수 없다.
            if (blockSizeInBits != -1) {
                throw new NoSuchAlgorithmException("PCBC 모드는 블럭 크기의 피드백 암호 알고리즘에만 사용될 수 있습니다.");
            }

            // PCBC 모드 추가
            if (!cipher.init(5, blockSizeInBits)) {
                cipher = new PCBC(cipher);
                cipher.init(5, blockSizeInBits);
            }
        } else if (mode.equals("CFB")) {
            // CFB 블럭 크기 비트가 -1인 경우 블럭 크기와 같다.
            if (blockSizeInBits == -1) {
                // Here blockSizeInBits already holds bytes, so maxBlockSize matches its unit.
                blockSizeInBits = maxBlockSize;
            }

            // CFB 모드 추가
            if (!cipher.init(4, blockSizeInBits)) {
                cipher = new CFB(cipher);
                cipher.init(4, blockSizeInBits);
            }
        } else if (mode.equals("OFB")) {
            // OFB 블럭 크기 비트가 -1인 경우 블럭 크기와 같다.
            if (blockSizeInBits == -1) {
                blockSizeInBits = maxBlockSize;
            }

            // OFB 모드 추가
            if (!cipher.init(3, blockSizeInBits)) {
                cipher = new OFB(cipher);
                cipher.init(3, blockSizeInBits);
            }
        } else {
            throw new NoSuchAlgorithmException("암호기 모드 " + mode + "가 구현되지 않았습니다.");
        }
    }

}
