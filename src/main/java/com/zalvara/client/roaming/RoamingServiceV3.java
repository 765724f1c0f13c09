/*
 * Passes every call straight through to one RoamingClientServiceV3 held per instance and adds no
 * logic of its own. Certificates, keys, paths and the error string set through one wrapper stay in
 * its own client, not shared with other wrappers. This class checks no order between the init and
 * process calls for either direction.
 */
package com.zalvara.client.roaming;

import com.aldetor.app.security.RoamingClientServiceV3;

public class RoamingServiceV3 {
	
	/**
	 * Integer codes declared for callers; nothing in this class refers to them, and the numbering
	 * skips 6 before jumping to 99.
	 */
	public final static int HS_ERR_INPUT_VALUE				= 1;
	public final static int HS_ROAMING_ERR_IDN_LENGTH		= 2;
	public final static int HS_ROAMING_ERR_GENIDN_PROCESS	= 3;
	public final static int HS_ROAMING_ERR_SEND_RECV		= 4;
	public final static int HS_ROAMING_ERR_PARSING_RECVDATA	= 5;
	public final static int HS_ROAMING_ERR_SERVER_ERROR		= 7;	
	public final static int HS_ROAMING_ERR_DECRYPT_MESSAGE	= 8;
	public final static int HS_ROAMING_ERR_PARSING_KEYCERT1	= 9;	
	public final static int HS_ROAMING_ERR_PARSING_KEYCERT2	= 10;
	public final static int HS_ROAMING_ERR_SAVE_KEY_CERT	= 11;	
	public final static int HS_ROAMING_ERR_NOT_YET				= 99;	
	
    /**
     * Created with the wrapper and never replaced; every method below reads or writes this single
     * client.
     */
    RoamingClientServiceV3 roamingClient = new RoamingClientServiceV3();
	
	/**
	 * Returns the client's value as is, with no null check or copy made here.
	 */
	public byte[]	getKMCertificate()
	{
		return roamingClient.getKMCertificate();
	}
	
	public byte[]	getKMPrivateKey()
	{
		return this.roamingClient.getKMPrivateKey();
		
	}
	
	public byte[]	getSignCertificate()
	{
		return this.roamingClient.getSignCertificate();
	}
	
	public byte[]	getSignPrivateKey()
	{
		return this.roamingClient.getSignPrivateKey();
	}
	
	public String	getErrorString() {
		return roamingClient.getErrorString();
	}	
	
	/**
	 * Forwards all ten arguments in the same order and returns the client's int unchanged, so any
	 * checking of the response data, key material or password happens in the client.
	 */
	public int initToPCData(
			String _roamResponsedData,
			int _saveType,
			boolean _chkCompnayKM,
			String _regNumOfCompany,
			String roamResponsedPortPath,
			byte[] regCompanyKMCert,
			byte[] regCompanyKMKEK,
			byte[] loginUserKMCert,
			byte[] loginUserKMKEK,
			String pwd
			) {
		return this.roamingClient.initToPCData(_roamResponsedData, 
				_saveType, 
				_chkCompnayKM, 
				_regNumOfCompany, 
				roamResponsedPortPath, 
				regCompanyKMCert, 
				regCompanyKMKEK, 
				loginUserKMCert, 
				loginUserKMKEK,
				pwd);
	}
	
	
	public void	initToPCPath(String regCompanyDomain, 
			String loginUserDomain) {
		this.roamingClient.initToPCPath(regCompanyDomain, 
				loginUserDomain);
	}
	
	public void	initToPhoneData(String _idn, int _index, boolean _isEnabled, String _password) {
		
		this.roamingClient.initToPhoneData(_idn, _index, _isEnabled, _password);
	}
	
	public void	initToPhonePath(String roamingDomain) {
		
		this.roamingClient.initToPhonePath(roamingDomain);
	}
	
	/**
	 * This save type is not compared with the one given to initToPCData; each goes to the client
	 * separately.
	 */
	public int processRoamingToPC(int _saveType) {
		return roamingClient.processRoamingToPC(_saveType);
	}
	
	public int processRoamingToPhone(int _saveType) {
		return roamingClient.processRoamingToPhone(_saveType);
	}
	
	
	public void setErrorString(String error) {
		this.roamingClient.setErrorString(error);
	}
	
	/**
	 * Passes the caller's array reference to the client without copying it here.
	 */
	public void setKMCertificate(byte[] kmcert) {
		roamingClient.setKMCertificate(kmcert);
	}

	public void setKMPrivateKey(byte[] keyPri) {
		roamingClient.setKMPrivateKey(keyPri);
	}

	public void setSignCertificate(byte[] signcert) {
		roamingClient.setSignCertificate(signcert);
	}

	public void setSignPrivateKey(byte[] signKeyPri) {
		roamingClient.setSignPrivateKey(signKeyPri);
	}
}
