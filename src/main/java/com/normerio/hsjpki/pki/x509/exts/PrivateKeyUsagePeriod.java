/*
 * Models the X.509 private key usage period extension as an optional start and an optional end
 * time, each held as a ChoiceOfTime. The fields are filled either from Dates in the constructor or
 * by parse; toASN1 writes them back under context tags 0 and 1. A getter returns null when its
 * bound is absent.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Date;

/**
 * 개인키에 대한 유효기간을 정의한다.
 */

public class PrivateKeyUsagePeriod
extends X509BasicExtension {

	public static final ObjectID OID = new ObjectID("2.5.29.16",
			"PrivateKeyUsagePeriod");

	private ChoiceOfTime notBefore;
	private ChoiceOfTime notAfter;

	public PrivateKeyUsagePeriod() {

	}

	public PrivateKeyUsagePeriod(Date startTime, Date endTime) {
		if (startTime != null) {
			notBefore = new ChoiceOfTime(startTime);
			// Forces GeneralizedTime encoding for the stored start time; the end time gets the
			// same below.
			notBefore.setTagging(ASN1Type.GENERALIZED_TIME);
		}
		if (endTime != null) {
			notAfter = new ChoiceOfTime(endTime);
			notAfter.setTagging(ASN1Type.GENERALIZED_TIME);
		}

	}

	public Date getNotBefore() {
		return notBefore == null ? null : notBefore.getDate();
	}

	public Date getNotAfter() {
		return notAfter == null ? null : notAfter.getDate();
	}

	@Override
	public ObjectID getObjectId() {
		return OID;
	}

	@Override
	public void parse(ASN1 asn1) throws X509ExtensionException {
		try {
			for (int i = 0; i < asn1.size(); i++) {
				ConSpec spec = (ConSpec) asn1.getElement(i);
				// Each element is read as GeneralizedTime before its value is taken, and the
				// switch ignores any tag other than 0 or 1.
				spec.setValue(ASN1Type.GENERALIZED_TIME);
				ASN1 data = (ASN1) spec.getValue();
				// context tag [0] is notBefore, [1] is notAfter
				switch (spec.getChoice().getIndex()) {
					case 0:
						notBefore = new ChoiceOfTime(data);
						break;
					case 1:
						notAfter = new ChoiceOfTime(data);
						break;
				}
			}
		}
		catch (ASN1Exception e) {
			// Only the message text of the ASN.1 failure is carried over.
			throw new X509ExtensionException(e.toString());
		}
	}

	@Override
	public ASN1 toASN1() {
		SEQUENCE sequence = new SEQUENCE();
		// An absent bound is left out, so a period with neither bound yields an empty SEQUENCE.
		if (notBefore != null) {
			sequence.add(new ConSpec(0, notBefore.toASN1(), true));
		}
		if (notAfter != null) {
			sequence.add(new ConSpec(1, notAfter.toASN1(), true));
		}
		return sequence;
	}

	@Override
	public int hashCode() {
		// The hash depends only on the OID, so every instance hashes the same.
		return OID.hashCode();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// An unset bound prints as "null".
		sb.append("유효기간 시작시각: " + notBefore + "\n");
		sb.append("유효기간 종료시각 : " + notAfter);
		return sb.toString();
	}
}
