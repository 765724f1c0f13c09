/*
 * Builds CertItem records from certificate files found on the device, and changes the password
 * that protects a certificate's private key file. getCertInfoList gets candidate files from
 * CertFileFinder and passes each through parseCertItem with one shared CertParser, keeping only
 * items that have a signpri.key beside them. The password change comes in two forms:
 * changeCertPassword reports failures in a MessageDialog and returns a boolean, while
 * changeCertPasswordWithReturn shows nothing and returns a numeric code. Both read the key with
 * CertFileUtil, re-encrypt it through Signer and write it back to the same path.
 */
package com.aldetor.cert.one;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.aldetor.app.security.CertParser;
import com.aldetor.app.security.CryptoException;
import com.aldetor.app.security.Signer;
import com.aldetor.app.security.StringUtility;
import com.aldetor.cert.ui.dialog.MessageDialog;
import com.aldetor.pkitoolkit.util.CertFileFinder;
import com.aldetor.pkitoolkit.util.CertFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 인증서 관련 기능 static method 모듈
 * 
 */

public class CertStatics {

    /**
     * Display labels paired by position with the folder markers below. parseCertItem uses them as
     * the issuer short name.
     */
    public static final String CA_Yessign_Str    = "\uae08\uc735\uacb0\uc81c\uc6d0";
    public static final String CA_SignKorea_Str  = "\ucf54\uc2a4\ucf64";
    public static final String CA_KICA_Str       = "\ud55c\uad6d\uc815\ubcf4\uc778\uc99d";
    public static final String CA_CrossCert_Str  = "\ud55c\uad6d\uc804\uc790\uc778\uc99d";
    public static final String CA_TradeSign_Str  = "\ubb34\uc5ed\uc815\ubcf4\ud1b5\uc2e0";
    public static final String CA_NCASign_Str    = "\ud55c\uad6d\uc804\uc0b0\uc6d0";

    public static final String DIR_DIVIDER       = "/";
    /**
     * Lowercase folder names wrapped in slashes, so a match must be a whole path segment. For
     * example, "/x/kica/user/cert.der" contains "/kica/", but "/x/kicax/user/cert.der" does not.
     */
    public static final String CA_Yessign        = DIR_DIVIDER + "yessign"   + DIR_DIVIDER;
    public static final String CA_SignKorea      = DIR_DIVIDER + "signkorea" + DIR_DIVIDER;
    public static final String CA_KICA           = DIR_DIVIDER + "kica"      + DIR_DIVIDER;
    public static final String CA_CrossCert      = DIR_DIVIDER + "crosscert" + DIR_DIVIDER;
    public static final String CA_TradeSign      = DIR_DIVIDER + "tradesign" + DIR_DIVIDER;
    public static final String CA_NCASign        = DIR_DIVIDER + "ncasign"   + DIR_DIVIDER;

    private static final int RESULT_OK		  	= 0;
    private static final int RESULT_ERROR		= -1;

    /**
     * The mismatch is tested before blanks, so a new "a" with an empty check reports the mismatch.
     * When all three fields are empty, the blank message is reached because two empty strings are
     * equal. Any error is shown in a dialog and returned as RESULT_ERROR.
     */
    private static int validatePasswords(Activity actvt,
                                         String oldpwd, String newpwd, String oldpwdcheck) {
        String errStr = null;
        if (!newpwd.equals(oldpwdcheck)) {
            errStr = "새 비밀번호와 확인 비밀번호가 일치하지 않습니다.";
        } else if (oldpwd.length() < 1 || newpwd.length() < 1 || oldpwdcheck.length() < 1) {
            errStr = "비밀번호 공란을 채워주십시오.";
        }
        if (errStr != null) {
            MessageDialog.show(actvt, "비빌번호 변경", errStr, null);
            return RESULT_ERROR;
        }
        return RESULT_OK;
    }

    /*
    * 주어진 nByteCert 에서 CertItem 객체를 생성 및 반환; 같은 폴더에 키 파일이 없으면 null 반환;
    * nByteCert 는 반드시 파일로부터 읽어온 것과 동일한 값이어야 함;
    */
    private static CertItem parseCertItem(final CertParser certParser, final byte[] nByteCert, final File inCertFile) {
        // Parser failures are logged and rethrown, so the per-file catch in getCertInfoList skips
        // that file. Every getter below reads from this parse.
        try { certParser.parseCertData(nByteCert); }
        catch (Exception e) { e.printStackTrace(); Log.e("CertStatics", "certificate data parsing exception"); throw e; }
        CertItem certItem = new CertItem();
        certItem.nExpiryDate = certParser.getExpiryDate();
        certItem.m_strSubjectDN = certParser.getSubjectDN();
        certItem.m_strIssuerDN  = certParser.getIssuerDN();
        certItem._name_for_list = certParser.getSubjectCN();
        int nIdx = -1;
        // Cuts the subject CN at the first underscore if it is at index 2 or later, otherwise at
        // the first parenthesis if it is at index 3 or later. For example, "ABC_123" becomes "ABC"
        // and "ABCD(x)" becomes "ABCD", while "A_B" stays whole because index 1 is not > 1.
        if ((nIdx = certItem._name_for_list.indexOf("_")) > 1) {
            certItem._name_for_list = certItem._name_for_list.substring(0, nIdx);
        }
        else if ((nIdx = certItem._name_for_list.indexOf("(")) > 2) {
            certItem._name_for_list = certItem._name_for_list.substring(0, nIdx);
        }
        certItem.m_strSubjectShort  = certItem._name_for_list;
        certItem.certFile = inCertFile.getAbsolutePath();
        /* 가장 먼저 [서브 CA 직할 하위 폴더명] 으로 표시 */
        String certFile = certItem.certFile.toLowerCase();
        String issueName;
        if (certFile.indexOf(CA_CrossCert) > 0) { issueName = CA_CrossCert_Str; }
        else if (certFile.indexOf(CA_KICA) > 0) { issueName = CA_KICA_Str; }
        else if (certFile.indexOf(CA_NCASign) > 0) { issueName = CA_NCASign_Str; }
        else if (certFile.indexOf(CA_SignKorea) > 0) { issueName = CA_SignKorea_Str; }
        else if (certFile.indexOf(CA_TradeSign) > 0) { issueName = CA_TradeSign_Str; }
        else if (certFile.indexOf(CA_Yessign) > 0) { issueName = CA_Yessign_Str; }
        else issueName = certParser.getIssuerCN();
        certItem.m_strIssuerShort = issueName;
        /* 정책 문자열 */
        certItem.m_strPolicyOID       = certParser.getOID();
        certItem.m_strPolicyDesc      = certParser.getNameFromOID(certItem.m_strPolicyOID);
        certItem.m_strValidityStart   = certParser.getNotBefore();
        certItem.m_strValidityEnd     = certParser.getNotAfter();
        certItem.m_strAlgorithm       = certParser.getSignAlgo();
        certItem.m_strSerialNumber    = StringUtility.bin2str(certParser.getSerialNumberByte());
        certItem.m_strCertStartDate   = certParser.getNotBeforeJustDate();
        certItem.m_strCertEndDate     = certParser.getNotAfterJustDate();
        String desc = "발 급 자 : [ " + certParser.getNameFromOID(certParser.getOID()) + " ] " + issueName;
        desc += "\n만 료 일 : " + certParser.getNotAfterJustDate();
        certItem._desc_for_list = desc;
        // The key must sit in the same directory as the certificate. A missing directory, or no
        // signpri.key there, makes the result null, so the certificate is left out of listings.
        String certPathName = CertFileUtil.getParentPath(certItem.certFile) + DIR_DIVIDER;
        File dir = new File(certPathName);
        if(!dir.exists()) { Log.d("CertStatics.makeCertItem", "Exist cert! But no directory...:" + certPathName); return null; }
        dir.listFiles();
        File	files[] = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // The name is lowercased before comparing, so the key file matches whatever case
                // it is stored in.
                if ("signpri.key".equals(file.getName().toLowerCase())) {
                    certItem.keyFile = file.getAbsolutePath();
                }
            }
        }
        if (certItem.keyFile.length() < 1) {
            Log.d("CertStatics.makeCertItem", "NO KEY FILE from:" + certPathName);
            return null;
        }
        return certItem;
    }

    public static boolean changeCertPassword(Activity actvt, String certPath,
                              String oldPassword, String newPassword, String oldPasswordCheck) {
        String errStr = null;
        if (validatePasswords(actvt, oldPassword, newPassword, oldPasswordCheck) != RESULT_OK) return false;
        try {
            byte[] nByteCert = CertFileUtil.readPrivateKey(certPath);
            Signer bs = new Signer();
            int ret = bs.changePassword(nByteCert, oldPassword, newPassword);
            // A nonzero result from changePassword is taken to mean the old password is wrong, and
            // nothing is written.
            if (ret != 0) {
                errStr = "기존 비밀번호가 일치하지 않습니다.";
                MessageDialog.show(actvt, "비빌번호 변경", errStr, null);
                return false;
            }
            // The same Signer that re-encrypted the key supplies the bytes written back over the
            // key file at certPath.
            CertFileUtil.writePrivateKey(certPath, bs.getPrivateKey());
            return true;
        }
        catch (FileNotFoundException e) { e.printStackTrace(); errStr = "키 파일이 존재하지 않습니다. "; }
        catch (IOException e) { e.printStackTrace(); errStr = "키 파일을 읽을 수 없습니다. "; }
        catch (CryptoException e) { e.printStackTrace(); errStr = e.getMessage(); }

        MessageDialog.show(actvt, "비빌번호 변경", errStr, null);
        return false;
    }

    public static int changeCertPasswordWithReturn(Activity actvt, String certPath, String oldPassword, String newPassword, String oldPasswordCheck) {
        // The codes are 0 success, 1 new and check differ, 2 a field is blank, 3 old password
        // rejected, 4 key file missing, 5 I/O failure and 6 CryptoException. Blanks are checked
        // first here, the reverse of validatePasswords, so a new "a" with an empty check gives 2.
        if (oldPassword.length() < 1 || newPassword.length() < 1 || oldPasswordCheck.length() < 1) {
            return 2;
        }
        if (!newPassword.equals(oldPasswordCheck)) {
            return 1;
        }
        try {
            byte[] nByteCert = CertFileUtil.readPrivateKey(certPath);
            Signer bs = new Signer();
            int ret = bs.changePassword(nByteCert, oldPassword, newPassword);
            if (ret != 0) { return 3; }
            CertFileUtil.writePrivateKey(certPath, bs.getPrivateKey());
            return 0;
        }
        catch (FileNotFoundException e) { e.printStackTrace(); return 4; }
        catch (IOException e) { e.printStackTrace(); return 5; }
        catch (CryptoException e) { e.printStackTrace(); return 6; }
    }

    /*
     * 검색된 모든 인증서를 얻어와서 csItemArrs에 추가함;
     * 파라메터 issuerCN 이 null 이 아닌 경우에 해당 문자열로 시작하는 인증서 item인 경우 csItemArrs에 추가됨; (대소문자 구분)
     * 반환값 true 는 csItemArrs에 인증서가 하나 이상 있다는 뜻;
     */
    public static boolean getCertInfoList(Context context, ArrayList csItemArrs, String issuerCN) {
        // The list is emptied first, so it holds only this call's results even when nothing is
        // found.
        csItemArrs.clear();
        ArrayList files = CertFileFinder.findCertFiles();
        CertParser certParser = new CertParser();
        CertItem certItem = null;
        for (File file : ((ArrayList<File>)files)) {
            try {
                // Each file is read and parsed inside its own try, so an unreadable or unparsable
                // file is skipped and the loop moves on.
                certItem = parseCertItem(certParser, CertFileUtil.readFile(file), file);
                // The filter is a case-sensitive prefix test on the shortened subject name. A null
                // filter keeps every item that has a key file.
                if (certItem != null && (issuerCN == null || certItem.getSubjectName().startsWith(issuerCN)))
                    csItemArrs.add(certItem);
            }
            catch (Exception e) { e.printStackTrace(); }
        }
        return csItemArrs.size() > 0;
    }
}
