package com.aldetor.app.security;

import com.aldetor.app.license.LicenseChecker;

public class ClientAppLicVerify {
    /**
     * @brief lic 인증용 API
     * @param id 아이디
     * @param lic_code 인증코드
     * @return 성공여부
     */
    public static boolean verify_client_lic(String id, String lic_code) {
        // Arguments go to the checker as given, and its result is returned unchanged.
        boolean res = LicenseChecker.verifyLicense(id, lic_code);

        return res;
    }
}
