package com.normerio.hsjpki.crypto.provider.rsa;

public class RSACipher extends CipherBase {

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
}
