package kr.com.dalteza.nfceasypay.struct;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.StringProvider;

public class SecretkeypadStorage {
    /* ▣ INCLUDE 관련 START  */
    public static final int OUTPUT_TYPE_BASE64 = 1;
    public static final int OUTPUT_TYPE_HEXSTRING = 2;
    public static final int ENC_TYPE_ENVELOPED = 1;
    public static final int ALGORITHM_TYPE = 1;
    public static String cert = StringProvider.getCert(); //인증서
    public static final String CHAR_SET = "UTF-8";

    public static final int REQ_CODE_KEYPAD_NUM = 1;
    public static final int REQ_CODE_KEYPAD_CHAR = 2;
    public static final int REQ_CODE_ENC_KEYPAD_NUM = 3;
    public static final int REQ_CODE_ENC_KEYPAD_CHAR = 4;
    /* ▣ INCLUDE 관련 END  */

    /* ※ 서버 설정 START */
    public static final String SERVER_PROTOCOL = "http";//service 사용 protocol 설정
    public static final String SERVER_IP       = ""; //호출할 서버 IP
    public static final String SERVER_HOSTNAME = ""; //호출할 서버 HOSTNAME
    public static final int SERVER_PORT        = 8088;//service 사용 port 설정
    public static final String SERVER_V_DOMAIN = "/ExafeDemoServer";//service 사용 virtual domain 설정
    /* 서버 설정 END ※ */

    /* ※ 각 모듈 별 설정 START */
    public static final String APPDEFENCE_SERVER_TEST_PAGE  = "/zalvara_appdefence/module_appdefence_process.jsp";//APPDEFENCE 서버대응 테스트 호출 URL
    public static final String E2E_SERVER_TEST_PAGE         = "/zalvara_e2e/module_e2e_process.jsp";//E2E 서버대응 테스트 호출 URL
    public static final String E2E_SERVER_KEY_REGIST_PAGE   = "/zalvara_e2e/key_regist.jsp";//E2E 서버Key 등록 호출 URL
    public static final String KEYSEC_SERVER_TEST_PAGE      = "/zalvara_keysec/module_keysec_process.jsp";//KEYSEC 서버대응 테스트 호출 URL

    /* ※ 각 모듈 별 설정 END
      ▣ AppService v4 관련 값 START
    */

    public static final String INIT_IV_DATA = "";
    public static final String INIT_KEY_DATA = "";

    //E2E 서버 연동용 URL
    public static String REAL_E2E_INIT_WAS_URL = null;

    static {
        try {
            // 암호화된 URL을 AES로 복호화한 뒤 XOR 처리, 실패 시 null 유지
            byte[] mac = INIT_IV_DATA.getBytes(SecretkeypadStorage.CHAR_SET);
            byte[] wasInit = new byte[]{
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,
                    0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00
            };
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(wasInit, "AES"), new IvParameterSpec(wasInit));
            byte[] encrypted = c.doFinal(new byte[]{});
            for (int i = 0; i < 15; ++i) encrypted[i] ^= mac[0 + i];
            REAL_E2E_INIT_WAS_URL = new String(encrypted, SecretkeypadStorage.CHAR_SET);
        }
        catch(Exception e) {
        }
    }

    public final static int REQ_V4_NFC_INQUIRTY_ORDER_INFO_ID    = 40001;
    public final static int REQ_V4_NFC_INQUIRTY_CARD_NAME_ID     = 40002;
    public final static int REQ_V4_NFC_REQUEST_PAYMENT_ID        = 40003;

    /* ▣ AppService v4 관련 END  */
}
