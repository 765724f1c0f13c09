/*
 * Holds a pair of policy object identifiers and converts them to and from a two-element ASN.1
 * SEQUENCE, with the issuer policy first and the subject policy second; toASN1 and fromASN1 rely
 * on that same order.
 */
package com.normerio.hsjpki.pki.asn1;

/**
 * 발급자 정책과 소유자 정책을 매핑하여 대응되도록 함입니다.
 */

public class PolicyMapping implements ASN1Structure {
	private ObjectID issuerDomainPolicy;
	private ObjectID subjectDomainPolicy;

	/**
	 * Leaves both identifiers null, so fromASN1 must run before toString uses them.
	 */
	public PolicyMapping() {
	}

	public PolicyMapping(ASN1 root) throws ASN1Exception {
		fromASN1(root);
	}

	public PolicyMapping(ObjectID issuerDomainPolicy, ObjectID subjectDomainPolicy) {
		this.issuerDomainPolicy = issuerDomainPolicy;
		this.subjectDomainPolicy = subjectDomainPolicy;
	}
	
	public ObjectID getIssuerDomainPolicy() {
		return issuerDomainPolicy;
	}
	
	public ObjectID getSubjectDomainPolicy() {
		return subjectDomainPolicy;
	}
	
	@Override
	public ASN1 toASN1() {
		Constructed iss = new SEQUENCE();
		iss.add(issuerDomainPolicy);
		iss.add(subjectDomainPolicy);
		return iss;
	}

	@Override
	public void fromASN1(ASN1 root) throws ASN1Exception {
		try {
			// Only a ClassCastException, meaning a child that is not an ObjectID, is turned into
			// ASN1Exception here.
			issuerDomainPolicy = (ObjectID) root.getChild(0);
			subjectDomainPolicy = (ObjectID) root.getChild(1);
		} catch (ClassCastException e) {
			throw new ASN1Exception("PolicyMapping\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
		}
	}

	@Override
	public String toString() {
		return "\ubc1c\uae09\uc790 \ub3c4\uba54\uc778 \uc815\ucc45: " + issuerDomainPolicy.getName()
				+ " <=> \uc18c\uc720\uc790 \ub3c4\uba54\uc778 \uc815\ucc45: " + subjectDomainPolicy.getName();
	}

}
