/*
 * Models one certificate policy qualifier, which is either a CPS URI or a user notice, built from
 * a decoded ASN1 tree or from plain values, and written back out by toASN1. The policyQualifierId
 * chosen by each constructor decides which fields are filled, and toASN1 and toString branch on
 * it. Fields that belong to the other kind of qualifier stay null. The getters return the stored
 * references, including the noticeNumbers array itself.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.exception.PKIRuntimeException;

import java.math.BigInteger;

import unnamed.TextUtil;

public class PolicyQualifierInfo {
	//PolicyQualifierInfo ::= SEQUENCE {
	//	policyQualifierId ObjectID,
	//	qualifier ANY DEFINED BY policyQualifierId }
	private ObjectID policyQualifierId;
	
	private String cpsUri;
	
	// UserNotice ::= SEQUENCE { 
	//		NoticeReference NoticeReference OPTIONAL,
	//		ExplicitText DisplayText OPTIONAL }
	// NoticeReference ::= SEQUENCE {
	//		organization DisplayText,
	//		noticeNumbers SEQUENCE OF INTEGER }
	private String organization;
	/**
	 * Always filled or cleared together with organization, in both the parsing constructor and the
	 * three-argument constructor.
	 */
	private int[] noticeNumbers;
	private String userNotice;
	
	public PolicyQualifierInfo(ASN1 value) throws ASN1Exception {
		if (!value.hasTag(ASN1Type.SEQUENCE)) {
			throw new ASN1Exception("PolicyQualifierInfo가 없습니다.");
		}
		
		// Child 0 is cast to ObjectID, so any other child type ends in a ClassCastException rather
		// than an ASN1Exception.
		policyQualifierId = (ObjectID) value.getChild(0);
		if (policyQualifierId.equals(ObjectID.CPS_ID)) { // CPS URI는 IA5String
			cpsUri = (String) value.getChild(1).getValue();
		}
		else if (policyQualifierId.equals(ObjectID.USER_NOTICE_ID)) {
			ASN1 child = value.getChild(1);
			
			// UserNotice children are told apart by tag rather than position: a SEQUENCE is the
			// NoticeReference and a string type is the explicit text. Either order is accepted,
			// and a repeated kind overwrites the earlier value.
			for (int i=0; i<child.size(); i++) {
				ASN1 seq = child.getChild(i);
				if (seq.hasTag(ASN1Type.SEQUENCE)) {
					organization = (String) seq.getChild(0).getValue();
					
					ASN1 r = seq.getChild(1);
					noticeNumbers = new int[r.size()];
					for (int j=0; j<r.size(); j++) {
						// intValue keeps only the low 32 bits, so a notice number of 2^32+5 is
						// stored as 5.
						noticeNumbers[j] = ((BigInteger) r.getChild(j).getValue()).intValue();
					}
				}
				else if (seq.hasTag(ASN1Type.IA5_STRING) || seq.hasTag(ASN1Type.VISIBLE_STRING) || seq.hasTag(ASN1Type.BMP_STRING) || seq.hasTag(ASN1Type.UTF8_STRING)) {
					userNotice = (String) seq.getValue();
				}
				else {
					throw new ASN1Exception("알 수 없는 사용자 공지(UserNotice)입니다.");
				}
			}
		}
		else {
			throw new ASN1Exception("알 수 없는 정책 한정 식별자(policyQualifierId)입니다.");
		}
	}

	public PolicyQualifierInfo(String cpsUri) {
		this.policyQualifierId = ObjectID.CPS_ID;
		this.cpsUri = cpsUri;
		
		this.organization = null;
		this.noticeNumbers = null;
		
		this.userNotice = null;
	}
	
	public PolicyQualifierInfo(String organization, int[] noticeNumbers, String userNotice) {
		this.policyQualifierId = ObjectID.USER_NOTICE_ID;
		
		this.organization = organization;
		this.noticeNumbers = noticeNumbers;
		// If organization or noticeNumbers is null, both are cleared, so toASN1 can test
		// organization alone before reading the array. For example, ("Org", null, "text") keeps
		// only the text.
		if (organization == null) {
			this.noticeNumbers = null;
		}
		if (this.noticeNumbers == null) {
			this.organization = null;
		}
		
		this.userNotice = userNotice;
		this.cpsUri = null;
	}

	public String getCpsUri() {
		return cpsUri;
	}
	
	public String getUserNotice() {
		return userNotice;
	}
	
	public ASN1 toASN1() {
		SEQUENCE seq = new SEQUENCE();
		
		seq.add(policyQualifierId);
		
		ASN1 child;
		
		if (policyQualifierId.equals(ObjectID.CPS_ID)) {
			child = new IA5String(cpsUri);
		}
		else if (policyQualifierId.equals(ObjectID.USER_NOTICE_ID)) {
			SEQUENCE a = new SEQUENCE();
			child = a;

			if (organization != null) {
				SEQUENCE n = new SEQUENCE();
				n.add(new IA5String(organization));
				
				SEQUENCE r = new SEQUENCE();
				for (int i=0; i<noticeNumbers.length; i++) {
					r.add(new INTEGER(noticeNumbers[i]));
				}
				n.add(r);
				
				a.add(n);
			}
			
			if (userNotice != null) {
				// The explicit text is always encoded as VisibleString and the organization as
				// IA5String, whatever string type was parsed.
				a.add(new VisibleString(userNotice));
			}
		}
		else {
			throw new PKIRuntimeException("알 수 없는 policyQualifierId입니다.");
		}
		
		seq.add(child);
		
		return seq;
	}
	
    @Override
    public String toString() {
    	StringBuffer out = new StringBuffer();
		out.append("정책 한정 식별자: " + policyQualifierId.getName() + "\n");

		if (policyQualifierId.equals(ObjectID.CPS_ID)) {
			out.append("CPS URI: " + this.cpsUri + "\n");
		}
		else {
			if (this.organization != null) {
				out.append("기관명: " + this.organization+ "\n");
			}

			if (this.noticeNumbers != null) {
		    	for (int i=0; i<this.noticeNumbers.length; i++) {
					out.append(TextUtil.concat("공지번호[", i, "]: ").append(this.noticeNumbers[i]).append("\n").toString());
		    	}
			}

			if (this.userNotice != null) {
				out.append("사용자 공지: " + this.userNotice + "\n");
			}
		}

		// Drops the trailing newline. The identifier line is always appended first, so the buffer
		// is never empty here.
		out.setLength(out.length() - 1);
    	return out.toString();
    }

	public String getOrganization() {
		return organization;
	}

	public int[] getNoticeNumbers() {
		return noticeNumbers;
	}

	public ObjectID getPolicyQualifierId() {
		return policyQualifierId;
	}
    
}
