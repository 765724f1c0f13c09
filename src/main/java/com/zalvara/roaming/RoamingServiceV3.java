/*
 * One RoamingEngine, made in the constructor, receives every call, and each method returns exactly
 * what the engine returns. This class stores nothing else, so the sign and KM certificates,
 * private keys and error text all live in that engine.
 */
package com.zalvara.roaming;

import android.content.Context;

import com.aldetor.pkitoolkit.core.RoamingEngine;

/**
 * Facade that forwards every roaming operation to the toolkit's roaming engine.
 */
public class RoamingServiceV3 {
	public static final int MODE_BYTE = 8;
	public static final int MODE_CHAR = 3;
	public static final int MODE_DO = 11;
	public static final int MODE_ELSE = 91;
	public static final int MODE_FOR = 9;
	public static final int MODE_GOTO = 4;
	public static final int MODE_IF = 10;
	public static final int MODE_INT = 2;
	public static final int MODE_LONG = 7;
	public static final int MODE_NEW = 5;
	public static final int MODE_TRY = 99;
	public static final int VERSION_ROAMING = 1;

	/**
	 * Package-private and not final, so code in the same package can swap the engine, which would
	 * redirect every method here.
	 */
	RoamingEngine engine;

	public RoamingServiceV3() {
		this.engine = new RoamingEngine();
	}

	public String getErrorString() {
		return this.engine.getErrorString();
	}

	/**
	 * Returns whatever array the engine gives back; no copy is made here.
	 */
	public byte[] getKMCertificate() {
		return this.engine.getKMCertificate();
	}

	public byte[] getKMPrivateKey() {
		return this.engine.getKMPrivateKey();
	}

	public byte[] getSignCertificate() {
		return this.engine.getSignCertificate();
	}

	public byte[] getSignPrivateKey() {
		return this.engine.getSignPrivateKey();
	}

	/**
	 * All ten arguments go through in the same order, and the engine's int result comes back
	 * untouched.
	 */
	public int initToPCData(String ouPath, int oID, boolean oUDN,
	                        String strCIPCODE, String strSAFEBICCODE,
	                        byte[] signCert, byte[] signKey, // data
	                        byte[] kmCert, byte[] kmKey,     // data
	                        String password) {
		return this.engine.initToPCData(ouPath, oID, oUDN,
				strCIPCODE, strSAFEBICCODE,
				signCert, signKey, // data
				kmCert, kmKey,     // data
				password);
	}

	public void initToPCPath(String ouPath, String signRnd) {
		this.engine.initToPCPath(ouPath, signRnd);
	}

	public int initToPhoneData(Context context, String signRnd, String safetyNet_Host, int oID, boolean oUDN,
										   String strCIPCODE) {
		return this.engine.initToPhoneData(context, signRnd, safetyNet_Host, oID, oUDN, strCIPCODE);
	}

	public void initToPhonePath(String SaftyNet_Path) {
		this.engine.initToPhonePath(SaftyNet_Path);
	}

	/**
	 * typ is passed on unchecked; this class never compares it with the MODE_ constants.
	 */
	public int processRoamingToPC(int typ) {
		return this.engine.processRoamingToPC(typ);
	}

	public int processRoamingToPhone(int typ) {
		return this.engine.processRoamingToPhone(typ);
	}

	/**
	 * The caller's array goes to the engine as is, with no copy made here.
	 */
	public void setKMCertificate(byte[] kmCert) {
		this.engine.setKMCertificate(kmCert);
	}

	public void setKMPrivateKey(byte[] kmKey) {
		this.engine.setKMPrivateKey(kmKey);
	}

	public void setSignCertificate(byte[] signCert) {
		this.engine.setSignCertificate(signCert);
	}

	public void setSignPrivateKey(byte[] signKey) {
		this.engine.setSignPrivateKey(signKey);
	}
}
