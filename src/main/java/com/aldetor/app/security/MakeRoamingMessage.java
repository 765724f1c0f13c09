/*
 * Builds and parses the ASN.1-encoded plain-text messages of a certificate export and import
 * exchange with a server, keeping state between calls on one instance. For download,
 * makeDownloadInit sends a SHA-1 of the id with a random 20-byte block that it keeps.
 * parseResponaseDownload later derives a SEED key and IV from that block plus the first 8 bytes of
 * signCert, and uses them to decrypt the certificate and key. For upload, makeUploadInit must run
 * first to store authId and userId, which makeRequestUpload then packs and encrypts under a random
 * key. Every method logs its failures and rethrows them as Exception with a Korean message.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.RandomSource;
import com.normerio.hsjpki.crypto.Digest;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.process.CipherHelper;
import com.normerio.hsjpki.process.Signer;
import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.hsjpki.toolkit.HSJUtil;

import lombok.SneakyThrows;
import unnamed.ExceptionMessages;

/**
 * 인증서 내보내기를 위한 PlainText 생성 및 파싱용 클래스
 */
public class MakeRoamingMessage {
	/**
	 * Random 20 bytes from makeDownloadInit; parseResponaseDownload must run on the same instance
	 * so it derives the same key and IV.
	 */
	private byte[]			fixedBlock		= null;
	/**
	 * Stays -1 until parseResponaseDownload reads the server status; 0 means cert and key were
	 * filled, and any other value means errorMsg holds the server text.
	 */
	private int				result			= -1;
	private byte[]			cert			= null;
	private byte[]			key				= null;
	private String			errorMsg		= null;
	private String			authId			= null;
	private String			userId			= null;
	
	@SneakyThrows
	public byte[] makeDownloadInit(String id) {
		UtilPlainText	retPT	= new UtilPlainText();
		
		try {
			SHA1 		sha1 	= new SHA1();
			// getBytes uses the platform default charset, so the digest of a non-ASCII id depends
			// on that charset.
			byte		authID[]= sha1.digest(id.getBytes());
			
			// Overwrites any block from an earlier call, so only the response to the latest init
			// can be decrypted.
			fixedBlock			= RandomSource.randomBytes(20);
			
			// 메세지 반환
			retPT.add(HSJUtil.encodeB64(authID));
			retPT.add(fixedBlock);
			
			return retPT.toASN1Object().getBuffer();
		} 
		catch (Error e) {
			System.out.println("ERROR : MakeMessage.makeDownloadInit Error  :::" + e.toString());
			throw new Exception("PlainText 작성중 오류가 발생하였습니다." + e.toString());
		}
		catch (Exception e) {
			System.out.println("ERROR : MakeMessage.makeDownloadInit Exception  :::" + e.toString());
			throw new Exception(ExceptionMessages.appendCause(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}
	}
	
	@SneakyThrows
	public byte[] makeRequestUpload(byte[] encCert, byte[] encLogin, byte[] encServerCert)
	{
		UtilPlainText	retPT	= new UtilPlainText();
		UtilPlainText	tmpPT	= new UtilPlainText();
		
		try {
		// authId and userId come from makeUploadInit; without that call they are null here.
		tmpPT.add(authId);
		tmpPT.add(userId);
		tmpPT.add(encCert);
		tmpPT.add(encLogin);
		
		byte[] tmpBuf = tmpPT.toASN1Object().getBuffer();
		
		// key 및 iv 생성
		byte[] keyIV	= RandomSource.randomBytes(32);
		// The 32 fresh random bytes are split in two: bytes 0-15 become the SEED key and bytes
		// 16-31 the CBC IV, so keyIV[16] lands in ivInt[0].
		byte[] keyInt	= new byte[16];
		byte[] ivInt	= new byte[16];
		
		System.arraycopy(keyIV, 0, keyInt, 0, 16);
		System.arraycopy(keyIV, 16, ivInt, 0, 16);
		
		CipherHelper seedCipher = new CipherHelper();
		
		seedCipher.init("SEED", "CBC", "PKCS5PADDING", keyInt, ivInt);
		tmpBuf = seedCipher.encrypt(tmpBuf);
		
		Signer signer	= new Signer();
		// The key material is signed only when verify returns true; the throw below is caught by
		// the outer catch and rewrapped with the generic message.
		boolean blRet	= signer.verify(encServerCert);
		
		if( blRet != true ) {
			System.out.println("ERROR : 서버 인증서 파싱 오류");
			throw new Exception("서버 인증서 파싱 오류입니다.");
		}
		
		// 메세지 반환
		retPT.add(signer.sign(keyIV));
		// The signer output for keyIV comes first and the SEED ciphertext second, so the receiver
		// needs the first element to decrypt the second.
		retPT.add(tmpBuf);
					
		return retPT.toASN1Object().getBuffer();
		} catch (Error e) {
			System.out.println("ERROR : MakeMessage.makeRequestUpload Error  :::" + e.toString());
			throw new Exception("PlainText 작성중 오류가 발생하였습니다." + e.toString());
		} catch (Exception e) {
			System.out.println("ERROR : MakeMessage.makeRequestUpload Exception  :::" + e.toString());
			throw new Exception(ExceptionMessages.appendCause(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}
	}
	
	@SneakyThrows
	public byte[] makeUploadInit(String userCert, String id) {
		UtilPlainText	reqPT		= new UtilPlainText();			
		
		try {
			SHA1 	sha1 	= new SHA1();
			byte []	authID 	= sha1.digest(userCert.getBytes());
			
			authId	= HSJUtil.encodeB64(authID);
			userId	= id;
			
			// SHA-1 yields 20 bytes, which standard Base64 encodes to 28 characters, so a shorter
			// string means the digest or the encoding failed.
			if(authId.length() < 20) {
				System.out.println("ERROR : 서버에 전송할 AuthID 생성 중 Crypto Error:size=" + authId.length());
				throw new Exception("서버에 전송할 AuthID 생성 중 Crypto Error. AUTHID size=" + authId.length());
			}
			
			// 메세지 반환				
			reqPT.add("GETCERT");
							
			return reqPT.toASN1Object().getBuffer();
		}
		
		catch (Error e) {
			System.out.println("ERROR : MakeMessage.makeUploadInit Error  :::" + e.toString());
			throw new Exception("PlainText 작성중 오류가 발생하였습니다." + e.toString());
		}
		catch (Exception e) {
			System.out.println("ERROR : MakeMessage.makeUploadInit Exception  :::" + e.toString());
			throw new Exception(ExceptionMessages.appendCause(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}
	}
	
	@SneakyThrows
	public int parseResponaseDownload(byte[] ResRspn, byte[] signCert)
	{
		UtilPlainText	resPT	= new UtilPlainText();
		byte data[];
		
		try {
			resPT.fromASN1Object(new ByteArray(ResRspn));
			// Element 0 is the status, and element 1 is either ciphertext or error text. result is
			// stored before decryption, so getResult reflects it even if later steps throw.
			result = resPT.getInt(0);
			data = resPT.getBytes(1);
		} catch (Error e){
			System.out.println("ERROR : MakeMessage.parseResponaseDownload Error  :::" + e.toString());
			throw new Exception("PlainText 작성중 오류가 발생하였습니다." + e.toString());
		} catch (Exception e){
			System.out.println("ERROR : MakeMessage.parseResponaseDownload Exception  :::" + e.toString());
			throw new Exception(ExceptionMessages.appendCause(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
		}
		
		if(result == 0) {
			// 28 = 8 bytes of signCert plus the 20-byte fixedBlock. If signCert is shorter than 8
			// bytes or fixedBlock is null, arraycopy throws, and the exception is rewrapped below.
			byte []	keyIV	= new byte[28];
			byte [] seedKey	= null;
			byte [] keyCert	= null;
			byte [] iv		= null;
			
			
			try {
				Digest	sha1	= new SHA1();
				
				// key = SHA1(signCert 앞 8바이트 + fixedBlock) 앞 16바이트
				System.arraycopy(signCert, 0, keyIV, 0, 8);
				System.arraycopy(fixedBlock, 0, keyIV, 8, 20);
				byte [] hash	= sha1.digest(keyIV);
				seedKey	= new byte[16];
				System.arraycopy(hash, 0, seedKey, 0, 16); 
				
				// iv = SHA1(fixedBlock + signCert 앞 8바이트) 앞 16바이트
				System.arraycopy(fixedBlock, 0, keyIV, 0, 20);
				System.arraycopy(signCert, 0, keyIV, 20, 8);
				hash	= sha1.digest(keyIV);
				iv	= new byte[16];
				System.arraycopy(hash, 0, iv, 0, 16);

				CipherHelper seedCipher = new CipherHelper();
				
				seedCipher.init("SEED", "CBC", "PKCS5PADDING", seedKey, iv);
				keyCert = seedCipher.decrypt(data);
			}
			catch (Error e){
				System.out.println("ERROR : MakeMessage.parseResponaseDownload Error  :::" + e.toString());
				throw new Exception("PlainText 작성중 오류가 발생하였습니다." + e.toString());
			}
			catch (Exception e){
				System.out.println("ERROR : MakeMessage.parseResponaseDownload Exception  :::" + e.toString());
				throw new Exception(ExceptionMessages.appendCause(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
			}
			
			if(keyCert == null) {
				System.out.println("decrypt error. byKeyCert = null");
			}				
			else {
				System.out.println("byKeyCert length=" + keyCert.length);
			}
			
			try {
				// Clears the outer fields before reusing resPT to parse the decrypted payload,
				// whose element 0 is the certificate and element 1 the key.
				resPT.clear();
				resPT.fromASN1Object(new ByteArray(keyCert));
		
				System.out.println("KeyCert count=" + resPT.count());
				
				cert = resPT.getBytes(0);
				key = resPT.getBytes(1);
			}
			catch (Error e) {
				System.out.println("ERROR : MakeMessage.parseResponaseDownload Error  :::" + e.toString());
				throw new Exception("PlainText 작성중 오류가 발생하였습니다." + e.toString());
			}
			catch (Exception e) {
				System.out.println("ERROR : MakeMessage.parseResponaseDownload Exception  :::" + e.toString());
				throw new Exception(ExceptionMessages.appendCause(e, new StringBuilder("PlainText 작성중 오류가 발생하였습니다.")));
			}
		}
		else {
			// A non-zero status means data is the server's message, decoded with the platform
			// default charset.
			errorMsg							= new String(data);
		}
		
		return result;	
	}

	@SneakyThrows
	public void parseResponseUpload(byte[] ResRspn)
	{
		UtilPlainText	resPT		= new UtilPlainText();
		
		try {
			
			resPT.fromASN1Object(new ByteArray(ResRspn));
			
			// Any count other than 2 is read as an error reply whose text sits at index 2; the
			// thrown Exception is caught below and rewrapped.
			if (resPT.count() != 2) {
				byte data[] = resPT.getBytes(2);
				String recvData = new String(data);
				System.out.println("ERROR : 서버에서 에러메시지가 전송되었습니다 :::" + recvData);
				throw new Exception("서버에서 에러메시지가 전송되었습니다." + recvData);
			}

			byte data[] = resPT.getBytes(0);
			byte errmsg[] = resPT.getBytes(1);
			// Success requires a non-empty first element that starts with 0x30, the DER SEQUENCE
			// tag; anything else reports element 1 as the server's error.
			if (data != null && data.length > 0 && data[0] == 0x30) {
				return;
			} else {
				System.out.println("ERROR : 서버 에러  :::" + new String(errmsg));
				throw new Exception("인증서 내보내기 시 서버에서 에러를 전송했습니다.:" + new String(errmsg));
			}
		}
		catch (Error e) {
			System.out.println("ERROR : MakeMessage.parseServerCert Error  :::" + e.toString());
			throw new Exception("인증서 내보내기 최종 결과 파싱 중 오류가 발생하였습니다.1"+ e.toString());
		}
		catch (Exception e) {
			System.out.println("ERROR : MakeMessage.parseServerCert Exception  :::" + e.toString());
			throw new Exception(ExceptionMessages.appendCause(e, new StringBuilder("인증서 내보내기 최종 결과 파싱  오류가 발생하였습니다.2")));
		}
	}

	@SneakyThrows
	public byte[] parseServerCert(byte[] ResRspn) {
		UtilPlainText resPT = new UtilPlainText();

		try {
			resPT.fromASN1Object(new ByteArray(ResRspn));
			
			// One element is the server certificate, two elements mean element 1 is an error text,
			// and any other count is treated as a malformed reply.
			if (resPT.count() != 1) {
				if (resPT.count() == 2) {
					byte data[] = resPT.getBytes(1);
					String recvData = new String(data);
					System.out.println("ERROR : 서버에서 에러메시지가 전송되었습니다 :::" + recvData);
					throw new Exception("서버에서 에러메시지가 전송되었습니다." + recvData);
				}

				String recvData = new String("COUNT=" + resPT.count());
				System.out.println("ERROR : 수신 메시지 오류 :::" + recvData);
				throw new Exception("수신 메시지 오류:" + recvData);
			}

			byte certificate[] = resPT.getBytes(0);

			return certificate;
		} catch (Error e) {
			System.out.println("ERROR : MakeMessage.parseServerCert Error  :::" + e.toString());
			throw new Exception("서버인증서 파싱 중 오류가 발생하였습니다." + e.toString());
		} catch (Exception e) {
			System.out.println("ERROR : MakeMessage.parseServerCert Exception  :::" + e.toString());
			throw new Exception(ExceptionMessages.appendCause(e, new StringBuilder("서버인증서 파싱 중 오류가 발생하였습니다.")));
		}
	} 
	
	public byte[] getCert()
	{
		return cert;
	}

	/**
	 * Null unless a download response returned a non-zero status.
	 */
	public String getErrorMsg()
	{
		return errorMsg;
	}

	public byte[] getKey()
	{
		return key;
	}

	public int getResult()
	{
		return result;
	}
}
