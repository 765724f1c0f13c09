/*
 * Keeps an ordered list of issuer-to-subject policy pairs for an X.509 extension. decode fills the
 * list from ASN.1 elements, addMapping and setMappings change it directly, and toASN1 encodes the
 * getMappings snapshot as a SEQUENCE. toString prints one labeled line per pair.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.PolicyMapping;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Vector;

import unnamed.ListFormatter;

/**
 * 정책 매핑을 나타내는 확장 필드로서 각 정책 매핑은 발행자
 * 도메인의 정책과 주체 도메인의 정책으로 구성된다.
 */
public class PolicyMappings extends X509BasicExtension {
	public final static ObjectID OID = new ObjectID("2.5.29.33",
			"PolicyMappings");
	private Vector policyMappings = new Vector();

	public PolicyMappings() {
		super();
	}

	@Override
	public String toString() {

		StringBuffer buffer = new StringBuffer();
		StringBuilder builder;
		int next;

		// The index moves to the value appendLabel returns, not simply to i + 1. An empty list
		// yields an empty string.
		for (int i = 0; i < policyMappings.size(); i = next) {
			builder = new StringBuilder("매핑 "); 
			next = ListFormatter.appendLabel(i,1,builder, ": "); 
			buffer.append(builder.toString());
			buffer.append(((PolicyMapping) policyMappings.elementAt(i))
					.getIssuerDomainPolicy().getName());
			buffer.append(" = ");
			buffer.append(((PolicyMapping) policyMappings.elementAt(i))
					.getSubjectDomainPolicy().getName());
			if (i < (policyMappings.size() - 1))
				buffer.append("\n");
		}

		return buffer.toString();
	}

	/**
	 * Policy Mapping의 집합을 반환한다.
	 * 
	 */
	public PolicyMapping[] getMappings() {

		// A new array is built on each call, so callers can replace its slots without changing the
		// stored list.
		PolicyMapping[] mappings = new PolicyMapping[policyMappings.size()];
		policyMappings.copyInto(mappings);
		return mappings;
	}

	@Override
	public ObjectID getOID() {
		return PolicyMappings.OID;
	}

	@Override
	public void decode(ASN1 in) throws X509ExtensionException {

		try {
			// Mappings are appended to any already held. If an element fails, the earlier elements
			// stay added.
			for (int i = 0; i < in.size(); i++) {
				policyMappings.addElement(new PolicyMapping(in.getElement(i)));
			}
		} catch (ASN1Exception ae) {
			throw new X509ExtensionException(ae.toString());
		}
	}

	public void addMapping(PolicyMapping mapping) {
		policyMappings.addElement(mapping);
	}

	/**
	 * 매핑 정책을 정의한다.
	 * 
	 */
	public void setMappings(PolicyMapping[] mapping) {

		// Replacing the vector drops every earlier mapping, where addMapping appends instead.
		policyMappings = new Vector();
		for (int i = 0; i < mapping.length; i++) {
			policyMappings.addElement(mapping[i]);
		}
	}

	@Override
	public ASN1 toASN1() throws X509ExtensionException {
		try {
			return new SEQUENCE(getMappings());
		} catch (ASN1Exception ae) {
			throw new X509ExtensionException(ae.toString());
		}
	}

	@Override
	public int hashCode() {
		// The hash depends only on the static OID, so every instance hashes the same whatever its
		// mappings.
		return OID.hashCode();
	}
}
