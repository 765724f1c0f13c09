/*
 * Holds the identity and display strings of one certificate plus an int expiry value, and moves it
 * between Android components as a Parcelable. Parcelling works by reflection over the public
 * fields. writeToParcel writes every String field in getFields() order, and CREATOR reads them
 * back in the same order into a fresh instance. The int field is not carried, so a parcelled copy
 * has -1 there.
 */
package com.aldetor.cert.one;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

/**
 * 인증서의 주요 정보를 담은 item class 로서 Parcelable 하다.
 */
public class CertItem implements Parcelable {

    public String   _name_for_list = "";
    public String   _desc_for_list = "";
    public String	certFile     = "";
    public String   keyFile      = "";
	/**
	 * Only String fields are written to the parcel, so this value is lost in transit and a
	 * parcelled copy reads back the -1 default.
	 */
	public int		nExpiryDate  = -1;
	public String	m_strSubjectDN = "";
	public String	m_strIssuerDN = "";
	public String	m_strSubjectShort = "";
	public String	m_strIssuerShort = "";
	public String	m_strSerialNumber = "";
	public String	m_strAlgorithm = "";
	public String	m_strPolicyOID = "";
	public String	m_strPolicyDesc = "";
	public String	m_strValidityStart = "";
	public String	m_strValidityEnd = "";
	public String	m_strCertStartDate = "";
	public String	m_strCertEndDate = "";

	public int describeContents() { return 0; }
	public void writeToParcel(Parcel outParcel, int flags) {
		// The parcel stores no field names, only values, so the reader must see the same String
		// fields in the same order as here. Adding or removing a public String field changes the
		// layout for both sides at once.
		Field[] fields = this.getClass().getFields();
		Field field; String str = "";
		for (int i = 0; i < fields.length; i++) {
			field = fields[i];
			if (field.getType().equals(String.class)) {
				try { str = (String)field.get(this); }
				catch (Exception e) { e.printStackTrace(); }
				outParcel.writeString(str);
			}
		}
	}
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public CertItem createFromParcel(Parcel inParcel) {
			CertItem certItem = new CertItem();
			// Mirrors writeToParcel with one readString per String field, in the same getFields()
			// order.
			Field[] fields = certItem.getClass().getFields();
			Field field;
			for (int i = 0; i < fields.length; i++) {
				field = fields[i];
				if (field.getType().equals(String.class)) {
					try { field.set(certItem, inParcel.readString()); }
					catch (Exception e) { e.printStackTrace(); }
				}
			}
			return certItem;
		}
		public CertItem[] newArray(int size) {
			return new CertItem[size];
		}
	};

	/**
	 * Fixed value that is not read from the certificate.
	 */
	public String getVersion() {
		return "3";
	}
	public String getSerialNumber() {
		return m_strSerialNumber;
	}
	public String getSubjectDN() {
		return m_strSubjectDN;
	}
	public String getIssuerDN() {
		return m_strIssuerDN;
	}
	public String getNameForList() {
		return _name_for_list;
	}
	public String getDescforList() {
		return _desc_for_list;
	}
	public String getSubjectName() {
		return m_strSubjectShort;
	}
	public String getIssueName() {
		return m_strIssuerShort;
	}
	public String getPolicyOID() {
		return m_strPolicyOID;
	}
	public String getPolicyDesc() {
		return m_strPolicyDesc;
	}
	public String getValidityStart() {
		return m_strValidityStart;
	}
	public String getValidityStartDate() {
		return m_strCertStartDate;
	}
	public String getValidityEnd() {
		return m_strValidityEnd;
	}
	public String getValidityEndDate() {
		return m_strCertEndDate;
	}
	public String getAlgorithm() {
		return m_strAlgorithm;
	}
	public int getExpiryDate() { return nExpiryDate; }

	public CertItem() {
	}
}
