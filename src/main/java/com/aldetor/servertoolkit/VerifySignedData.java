/*
 * Verifies a PKCS#7 signed message that must carry exactly one signer, and can also check a signer
 * certificate against revocation lists kept in a directory. A Base64 string is decoded and passed
 * to the byte-array verifier. That verifier unwraps ContentInfo, checks for the SignedData type,
 * DER-decodes the content again, verifies the single SignerInfo with its certificate's public key,
 * and keeps the signed content and the signer certificate for the getters. A failure returns false
 * and leaves a code and a text on the instance. verifyCertByCRL refuses to run until the static
 * one-time setup has recorded the CRL directory.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.common.verify.CertificateVerifier;
import com.normerio.hsjpki.crypto.SignatureException;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.ContentStream;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayInputStream;
import java.io.File;

import unnamed.ExceptionMessages;

public class VerifySignedData {


	private static int SIGNATURE_CHECK_CODE_2005 = 2005;
	private static int SIGNATURE_CHECK_CODE_2004 = 2004; // 인증서 검증 오류코드 4009인 경우

	private static X509Certificate[] certificates;
	private static X509Certificate certificate;
	
	private static int CODE_1000 = 1000; // 입력Base64변환과정에서 에러가 발생한 경우

	private static int CODE_1005 = 1005; // 서명자 인증서 추출 중 SignatureException이 발생한 경우
	private static int CODE_1004 = 1004; // 서명자가 하나가 아닌 경우
	private static int CODE_1003 = 1003; // 입력서명값의 content부분이 ASN.1아닌 경우
	private static int CODE_1002 = 1002; // 입력서명값이 SignedData가 아닌 경우
	private static int CODE_1001 = 1001; // 입력 PKCS7값이 ContentInfo형태가 아닌경우
	
	
	private static int CODE_1009 = 1009; // 서명 검증 과정에서 발생한 그 밖의 에러

	private static int CODE_2000 = 2000; // 인증서 데이터가 없거나 너무 작은 경우, 인증서 검증 오류코드 1004인 경우
	private static int CODE_2001 = 2001; // CRL 저장위치가 설정되지 않은 경우
	private static int CODE_2002 = 2002;
	private static int CODE_2003 = 2003;
	private static int CODE_2006 = 2006; // 인증서 검증 오류코드 6001인 경우
	private static int CODE_2009 = 2009; // 인증서 검증 과정에서 발생한 그 밖의 에러
	
	
	// ** 메시지- 에러 설명 제공.
	private String errorDesc = "";
	// ** 에러코드- 인증검증 에러코드 제공.
	private int errorCode;

	boolean enabled = false;
	
	/**
	 * Static, so it is shared by every instance; setVerifyInfoInit sets it once and
	 * verifyCertByCRL checks it before any certificate check.
	 */
	private static boolean verifyInitialized = false;
	/**
	 * Holds the CRL directory handed to the certificate verifier, always ending in the file
	 * separator once setup has run.
	 */
	private static String LICENSE_PATH = "";


	/**
	 * 하나의 SignerInfo만 가진 PKCS7 전자서명 검증
	 * 
	 * @param signature
	 *            검증대상 서명값 - 바이트값
	 * 
	 * @return 검증 성공여부
	 */
    public boolean verifyOnly(byte[ ] signature){
    	
    	
	
    	ObjectID oid = null;
    	int signerCount = 0;
    	
    	ContentInfo ci = null;
    	ContentStream cs = null;
    	
    	//1. 서명구조-ContentInfo구조인지 확인
    	try{
            // Any exception while parsing the outer structure is reported as 1001, including a
            // null signature, since ByteArrayInputStream reads the array length when it is built.
            ci = new ContentInfo(new ByteArrayInputStream(signature));
    	} catch (Exception exception) {
    		exception.printStackTrace();
    		errorDesc = "Input message is not ContentInfo type.";
    		errorCode = CODE_1001;
    		return false;
        }
		// The content type OID comes from the parsed stream, so a valid structure of a different
		// type reaches the SignedData check instead of failing here.
		oid = ci.getContentStream().getContentType();
		
		//2. 서명구조-SignedData인지 확인
		if(!oid.equals(ObjectID.SIGNED_DATA)){
			errorDesc = "Message is not SignedData : contentType=" + oid;
			errorCode = CODE_1002;
			return false;
		}
		
		//3. SignedData구조에서 SingerInfo값 추출
		byte[] content = null;
		cs = ci.getContentStream();
		try {
			content = cs.getBytes();
			// The SignedData content bytes are DER-decoded once more before parsing; only a
			// PKCSException here is turned into code 1003.
			content = DERCoder.decode(content);
		} catch (PKCSException e) {
			e.printStackTrace();
			errorDesc = "Content in SignedData is not ASN.1 data format.";
			errorCode = CODE_1003;
			return false;
		}
		
		try{
			// Any exception in this block is reported as 1009, except a SignatureException from
			// signer verification, which the inner catch handles first.
			SignedData signedData = new SignedData(new ByteArrayInputStream(content));
			SignerInfo[] si = signedData.getSignerInfos();
			// The content is stored before the signer count is checked, so getContent returns it
			// even when the call fails with 1004.
			this.content = signedData.getContent();
			signerCount = si.length;
			// Exactly one signer is required: zero or two SignerInfos both give code 1004.
			if(signerCount != 1){
				setLicensePath( "Verify error : Signer is not one. signerCount:"+signerCount);
				errorCode = CODE_1004;
				return false;
			}
			
			// 각 signerInfo에 해당하는 인증서 구하기
			for (int i = 0; i < signerCount; i++) {
				try {
					// The signature is checked with the public key of the certificate that
					// SignedData links to this signer; the encoded certificate is stored only
					// after that check passes.
					signedData.verifySignerInfo(signedData.getSignerCertificate(i).getPublicKey(), i);
					signerCert = signedData.getSignerCertificate(i).getEncoded();
				}catch(SignatureException se){
					setLicensePath( "Verify error : SignatureException. certification position:"+i);
					errorCode = CODE_1005;
					return false;
				}
			}
			
		}catch(Exception e){
			// The description is built from the exception with the given prefix and replaces any
			// earlier text.
			setLicensePath( ExceptionMessages.fail( e, new StringBuilder("verifySignedData Exception:")));
			e.printStackTrace();
			errorCode = CODE_1009;
			return false;
		}
    	// Success does not reset errorCode or errorDesc, so they only describe the call when it
    	// returned false.
    	return true;
	}
    
    
    

    
	/**
	 * 에러 설명 설정
	 * 
	 * @param crlPath
	 *            에러 설명
	 */
	private void setLicensePath(String crlPath){
		// Despite its name, this only replaces the error description; the verifier uses it for
		// codes 1004, 1005 and 1009.
		errorDesc = crlPath;
	}



	/**
	 * Installs the provider from a license file, then verifies a sample Base64 message; the result
	 * and error fields are not printed.
	 */
	public static void main(String[] args){
		String licensePath = "/Users/tester/Downloads/HSJPKI_TestSystem_0.0.0.0.lic";
		HSJProvider.installProvider(licensePath);
		
		VerifySignedData verify1 = new VerifySignedData();
		
		String inputData = "MIIRPgYJKoZIhvcNAQcCoIIRLzCCESsCAQAxDzANBglghkgBZQMEAgEFADAiBgkqhkiG9w0BBwGgFQQTMTIzNDEyMzQxMjM0MTI0MTIzNKCCDzyhgg84MIIFpTCCBI2gAwIBAgIEGLT5ZjANBgkqhkiG9w0BAQsFADBSMQswCQYDVQQGEwJrcjEQMA4GA1UECgwHeWVzc2lnbjEVMBMGA1UECwwMQWNjcmVkaXRlZENBMRowGAYDVQQDDBF5ZXNzaWduQ0EgQ2xhc3MgMTAeFw0xNTAyMjAxNTAwMDBaFw0xNjAyMjMxNDU5NTlaMHsxCzAJBgNVBAYTAmtyMRAwDgYDVQQKDAd5ZXNzaWduMRQwEgYDVQQLDAtwZXJzb25hbDRJQjEMMAoGA1UECwwDSE5CMTYwNAYDVQQDDC3si6zsnqztm4goSkFFIEhPT04gUykwMDgxMDQxMjAxMDAyMTAxODEwMDA0MDcwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCK4ijl3ezv+kWs2ZAEVevjCKWo/3/kjbouepqb2GM4QxjQxeK4efLnLF19X0MAOP6X6jeonIbuQcBxIhpfzu3cls5hBqcvp5/O4Xm6V0oP1622HM50k/Fxre/aGkCaWuZs+eqYRCX02PsZLbwKtieszxFOueFZVBv59y/Ss4xFr7aPrd2D8DmJCxsHwcAbfL0wtIKIXxD94XfUqc8b/gVrcdJaCnw/zDXkJl/hCXJO8wD7PnC4w19AZZoLkstQiU6VDIx14AKFybUVUn+2bilQZuhTbxEt7tnW7M6OO8LD8C13J55u/Uum9oDeCy72lCKmkJMd26NMp7QzyaR1oW5dAgMBAAGjggJYMIICVDCBjwYDVR0jBIGHMIGEgBRSBDKfj50hcrr6M5ioYX4nMySNX6FopGYwZDELMAkGA1UEBhMCS1IxDTALBgNVBAoMBEtJU0ExLjAsBgNVBAsMJUtvcmVhIENlcnRpZmljYXRpb24gQXV0aG9yaXR5IENlbnRyYWwxFjAUBgNVBAMMDUtJU0EgUm9vdENBIDSCAhADMB0GA1UdDgQWBBQsWMUhXMaLj4Uz0+LwD2DiKt1cKjAOBgNVHQ8BAf8EBAMCBsAweQYDVR0gAQH/BG8wbTBrBgkqgxqMmkUBAQQwXjAuBggrBgEFBQcCAjAiHiDHdAAgx3jJncEcspQAIKz1x3jHeMmdwRwAIMeFssiy5DAsBggrBgEFBQcCARYgaHR0cDovL3d3dy55ZXNzaWduLm9yLmtyL2Nwcy5odG0waAYDVR0RBGEwX6BdBgkqgxqMmkQKAQGgUDBODAnsi6zsnqztm4gwQTA/BgoqgxqMmkQKAQEBMDEwCwYJYIZIAWUDBAIBoCIEIF5bSBbw/Qo3k/BB3u/mFRLVMld00cuzwKnR/O70swO7MHIGA1UdHwRrMGkwZ6BloGOGYWxkYXA6Ly9kcy55ZXNzaWduLm9yLmtyOjM4OS9vdT1kcDRwNTE0NDYsb3U9QWNjcmVkaXRlZENBLG89eWVzc2lnbixjPWtyP2NlcnRpZmljYXRlUmV2b2NhdGlvbkxpc3QwOAYIKwYBBQUHAQEELDAqMCgGCCsGAQUFBzABhhxodHRwOi8vb2NzcC55ZXNzaWduLm9yZzo0NjEyMA0GCSqGSIb3DQEBCwUAA4IBAQA82Z4VnErTNKZjCKTvB+CYMQ+62d+DhltV9y1tS3QdHIzrGmg3milSKM/qRF8rfFhwGR5DsAi1C2zfqnA1jyAGaaTjYvtzhGpwC/PmUh7J5u/fk1Af83w0MrsmigH/sahDu4nEG6WSoMjY1HAMF1XJ+9iCsUdAg9shcu5+fslERb2yvI1rkwIbw3VOeLCGlhGe1Jt7mqPxb28tdlWnrsYpJK6F+74GojALKIHU3j8FAbDmaqfJsO7nZU19VsRn1G/4ykVM/Xh1zE/lPKZuJ2SWMYD201pMovE6ax19/vSeM10E6UKVPCilfsyqQ78ggC8xxNzPCkU6IbIF6B847jtpMIIJizCCA3UwggJdoAMCAQICAQEwDQYJKoZIhvcNAQELBQAwZDELMAkGA1UEBhMCS1IxDTALBgNVBAoMBEtJU0ExLjAsBgNVBAsMJUtvcmVhIENlcnRpZmljYXRpb24gQXV0aG9yaXR5IENlbnRyYWwxFjAUBgNVBAMMDUtJU0EgUm9vdENBIDQwHhcNMTAwNzEyMDkyNjIxWhcNMzAwNzEyMDkyNjIxWjBkMQswCQYDVQQGEwJLUjENMAsGA1UECgwES0lTQTEuMCwGA1UECwwlS29yZWEgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkgQ2VudHJhbDEWMBQGA1UEAwwNS0lTQSBSb290Q0EgNDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMXqTmJomKcRXbukgklYDAqwILMC20UmIP/tLWofwoyBzJ9iWudOn6bMn4cjf6V+J3xBV4ULFbU2hjQJAfv3H6zzmrqbnoeKW8GXOymKOJmlLSu7Q49xeorsWmu48AFltvxSmNI0HwZFVfVfo3z1QyaJBBRjZ+t82Ii3CEAWqD3EP5ifDykfoBgYYFBcSFikL4vuXK6Ipc3LviIJv57/d7qnQVAq6AaN7bU6PiH1B7o9d5zjvFWwARkQOdyT1eFd4g0ARt1j4ElY2pPwEH+zD/Bex8hq+Nv6BSPC2/jvVuDFhjGpsmJIncRgXa3G+tanI0EJwzVq2xbDq5isCWL9vDMCAwEAAaMyMDAwHQYDVR0OBBYEFMjQjsdJrh8gQrJLfxPJd1gMoc3BMA8GA1UdEwEB/wQFMAMBAf8wDQYJKoZIhvcNAQELBQADggEBAJvxrgzKT2/POhZPJ01B1WhvIFqvCcDdrDjUvOCK0Dp9CqjNc2Bl7l4b/B9hyngWoSykQUCn16n6PVknbXUy8NwMKNRBlUA5zGKWjTByN37pRCfGQlsDws7uAbBufN4mJxvueDmrY6+QFFNL2RjDQbDFZGX9GhYPTwidD0ioP4hUG+PKaydCMuZOyl5ZSIrEDbmZcq3gE3bTVNGo2FvVh1xWAv8Gq48ne20s/SplLjI0N8QOS1t3ZAtUC2vkR4IOZTZTDTK/rKt/nBWPC53MTG8vY6i+1sd+343am0OZMIx3J0hxXvQB7uhknf+NuXtgKRxVw2J4evptGxpDTa4PPxkwggYOMIIE9qADAgECAgIQAzANBgkqhkiG9w0BAQsFADBkMQswCQYDVQQGEwJLUjENMAsGA1UECgwES0lTQTEuMCwGA1UECwwlS29yZWEgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkgQ2VudHJhbDEWMBQGA1UEAwwNS0lTQSBSb290Q0EgNDAeFw0xMDA5MDYwODM2MjdaFw0yMDA5MDYwODM2MjdaMFIxCzAJBgNVBAYTAmtyMRAwDgYDVQQKDAd5ZXNzaWduMRUwEwYDVQQLDAxBY2NyZWRpdGVkQ0ExGjAYBgNVBAMMEXllc3NpZ25DQSBDbGFzcyAxMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwhHKUxSdpY5N0He5WuVHn77jMlf7pdSp6wLgbSKNT1THfxPdS97HOUeNd68Wt1Npy6OMU/5M+0avZX9R6EqUl9vWjOtRnmhSqzF/QLT6IDRmdUFPYkbVi+G4BXbSn6txbEyPK89HlWhXuSDpBPcOJb86TpXZKky7rcNncOXWHk40QIe06Yxp17tPw8fjLbBL4a7lxUpXJFis/OBTzGZul+GhXnYxH6EIjC5KCP+/QM0XrBIkHxZdCJJf9Jr1hPl8eG3zOCpri4uolTHL0DOJ3g4UrEVaIsos/WTkYAaM4MhaJ+E2YF8J1Gz7qiFwXQP8jm2wL68P0kYYzlz//veB2QIDAQABo4IC2jCCAtYwgY4GA1UdIwSBhjCBg4AUyNCOx0muHyBCskt/E8l3WAyhzcGhaKRmMGQxCzAJBgNVBAYTAktSMQ0wCwYDVQQKDARLSVNBMS4wLAYDVQQLDCVLb3JlYSBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eSBDZW50cmFsMRYwFAYDVQQDDA1LSVNBIFJvb3RDQSA0ggEBMB0GA1UdDgQWBBRSBDKfj50hcrr6M5ioYX4nMySNXzAOBgNVHQ8BAf8EBAMCAQYwggExBgNVHSABAf8EggElMIIBITCCAR0GBFUdIAAwggETMDAGCCsGAQUFBwIBFiRodHRwOi8vd3d3LnJvb3RjYS5vci5rci9yY2EvY3BzLmh0bWwwgd4GCCsGAQUFBwICMIHRHoHOx3QAIMd4yZ3BHLKUACCs9cd4x3jJncEcx4WyyLLkACgAVABoAGkAcwAgAGMAZQByAHQAaQBmAGkAYwBhAHQAZQAgAGkAcwAgAGEAYwBjAHIAZQBkAGkAdABlAGQAIAB1AG4AZABlAHIAIABFAGwAZQBjAHQAcgBvAG4AaQBjACAAUwBpAGcAbgBhAHQAdQByAGUAIABBAGMAdAAgAG8AZgAgAHQAaABlACAAUgBlAHAAdQBiAGwAaQBjACAAbwBmACAASwBvAHIAZQBhACkwKwYDVR0RBCQwIqAgBgkqgxqMmkQKAQGgEzARDA/quIjsnLXqsrDsoJzsm5AwEgYDVR0TAQH/BAgwBgEB/wIBADAPBgNVHSQBAf8EBTADgAEAMIGMBgNVHR8EgYQwgYEwf6B9oHuGeWxkYXA6Ly9kcy55ZXNzaWduLm9yLmtyOjM4OS9DTj1LSVNBLVJvb3RDQS00LE9VPUtvcmVhLUNlcnRpZmljYXRpb24tQXV0aG9yaXR5LUNlbnRyYWwsTz1LSVNBLEM9S1I/YXV0aG9yaXR5UmV2b2NhdGlvbkxpc3QwDQYJKoZIhvcNAQELBQADggEBAF0aVlkhX9yIU963ocuYF+AjdZ0c/2Bd+mVOxX0eoAg9IY05KMmt9IhYU/6aOTSFWW3V8wXcP7mWh6SqyySntTpuZs+3lAKld1fpN2HI/uFxQYKVdLSNxBHU2WLUGDG0o0vee/c/BbTTl0DJBVXHeqa09dHxr38XM4+hjgZ/o/JaL3JC6B8FCS+RMw1r6vdtQtOPeOTUhormunbcQpuEKstRMnoEh2M5pL81jUMMK1TdJUBSVmGL1fSWHdwZyGUlPkbns6ILX+uM1lzChAE8t+Wyonxm1YGY31UNc3AAe0uXvOconbzo6NP7kAe6J+Yhi0CcMk+zg7LcXh1D/imOCboxggGvMIIBqwIBADCBgzB7MQswCQYDVQQGEwJrcjEQMA4GA1UEChMHeWVzc2lnbjEUMBIGA1UECxMLcGVyc29uYWw0SUIxDDAKBgNVBAsTA0hOQjE2MDQGA1UEAwwt7Ius7J6s7ZuIKEpBRSBIT09OIFMpMDA4MTA0MTIwMTAwMjEwMTgxMDAwNDA3AgQYtPlmMA0GCWCGSAFlAwQCAQUAMA0GCSqGSIb3DQEBCwUABIIBACJqBpKFGibm6rbvBWj0ZBOAMwMnukfwmIVEXeUFVByiiIMM9i5UiswEHwdwMAFA+ToB1vh19RplvJ+it7vO+yMzQ5LToneDjTiWJLdlEtOSNV1OpsX6X1e3T9mN8KrdMzzkuQVpEPSPF0XF1ASw7Tr40GdEjPERCz+ntxA7EHKPPIUVk4HdLYquyZ35AqMVrCuAm3BMRiH3waEYKHcIAlJRIz7k+egoccsLgCHfCRcy3cZR/ZBBpsa57cNhoADIYpiXi0TeyenacVwTUo27JeWHLHLznVf2jp5h8AYQXYRGi6j9lwqgEJf2c4ESGNUsoJfy9065rvaCc2j2064eHFY=";
		
		// Uses the String overload, so the sample goes through Base64 decoding before
		// verification.
		verify1.verifyOnly(inputData);
		
	}

	

	
	
	/**
	 * Provider 설치 및 CRL 저장위치 설정 (최초 한 번만 수행)
	 * 
	 */
	public static boolean setVerifyInfoInit(String initFile,String crlPath,String licenseFile,String[] caFilter){
		// After the first completed call, later calls return true at once without installing the
		// provider again or changing the CRL directory, whatever arguments they pass.
		if(verifyInitialized)
			return true;
		
		HSJProvider.installProvider(initFile);
		
		// A separator is added only when missing, so "crl" becomes "crl" plus File.separator; a
		// null crlPath throws here, after the provider install but before the flag is set.
		if(crlPath.endsWith(File.separator)){
			LICENSE_PATH = crlPath;
		}else{
			LICENSE_PATH = new StringBuilder(crlPath).append(File.separator).toString();
		}

		// The flag is set last, so setup that throws earlier can be run again.
		verifyInitialized = true;
		
		return true;
	}
	

	// 서명값의 Content부분 추출
	// 전자서명값 검증시 Content부분을 추출해야할 경우 사용한다.
	private byte[] content = null;

	/**
	 * Returns the stored array itself, or null if no SignedData content was reached yet.
	 */
	public byte[] getContent() {
		return content;
	}

	// 검증한 원문에 대한 서명자의  인증서 추출
	// 전자서명값 검증시 전자서명한 사람의  인증서를 알아내야할 경우 사용한다.
	// 전자서명값 검증에 성공한 이후에 사용한다.
	private byte[] signerCert = null;
	
	/**
	 * Stays null until a signature has passed verification, and keeps the last passing signer
	 * certificate after later failures.
	 */
	public byte[] getSignerCert() {
		return this.signerCert;
	}
	

	/**
	 * 에러 코드 반환
	 * 
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * 에러 코드 설명 반환
	 * 
	 */
	public String getErrorDesc() {
		return errorDesc;
	}
	
	/**
	 * CRL 저장위치를 이용한 인증서 검증
	 * 
	 * @param signCert
	 *            공인인증서 - 바이트값
	 * @param updateNecessary
	 *            Certificate-Revocation-List CRL업데이트 필요여부
	 * 
	 * @return 검증 성공여부
	 */
	public boolean verifyCertByCRL(byte[ ] signCert, boolean updateNecessary)
	{
		// Anything under 500 bytes is rejected before parsing: for example, 499 bytes gives 2000,
		// the same code as a verifier error 1004.
		if(signCert == null || signCert.length < 500)
		{
		    errorDesc = "Certificate data is null or too small.";
		    errorCode = CODE_2000;
		    return false;
		}

		// setVerifyInfoInit must have completed first; otherwise no CRL directory is known and the
		// call ends with 2001.
		if(!verifyInitialized || LICENSE_PATH==null || LICENSE_PATH.length() < 1)
		{
			errorDesc = "CRL Path error. (first execute setVerifyInfoInit(...)";
			errorCode = CODE_2001;
		    return false;
		}
		
		int rt=0;
		// A new verifier is built for each call and pointed at the shared CRL directory, so calls
		// share no verifier state.
		CertificateVerifier x512 = new CertificateVerifier();
		x512.setCrlPath(LICENSE_PATH);
		
		if(!x512.verify(signCert, updateNecessary))
		{
			errorDesc = x512.getErrorDesc();
			rt = x512.getErrorCode();
			
			// The verifier's description is kept as it is, and its code is mapped: 1004 becomes
			// 2000, 4009 becomes 2004, 6001 becomes 2006, and any other code becomes 2009.
			switch(rt)
			{
				case 1004:
					rt = CODE_2000;
					break;
				case 4009:
					rt = SIGNATURE_CHECK_CODE_2004;
					break;
				case 6001:
					rt = CODE_2006;
					break;
				default:
					rt = CODE_2009;
			}
			errorCode = rt;
			return false;
		}else{
			return true;
		}
	}
	

	public boolean verifyOnly(String bse64Signature){
		byte[] decodedData = null;
		
		try {
			// Any decoding exception is reported as code 1000, and the byte-array verifier is not
			// run.
			decodedData = HSJUtil.decodeB64(bse64Signature);
        } catch (Exception exception) {
            exception.printStackTrace();
            errorDesc = "Input message is not Base64 type.";
    		errorCode = CODE_1000;
    		return false;
        }
		
		// The decoded bytes go to the byte-array overload, which sets its own codes from 1001
		// upward.
		return verifyOnly(decodedData);
	}

}
