/*
 * Holds the two optional counters of a policy-constraints certificate extension and converts them
 * to and from ASN.1. Each counter uses -1 to mean absent. encode writes a SEQUENCE holding a
 * context-tag 0 or 1 INTEGER only for counters that are set, and decode fills the fields from such
 * tagged components. toString prints one labelled line per set counter. Setters accept any int, so
 * setting -1 drops that counter from later output.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.math.BigInteger;

public class PolicyConstraints extends X509BasicExtension {
	public static final ObjectID OID = new ObjectID("2.5.29.36", "PolicyConstraints");
	/**
	 * -1 marks the counter as absent; any other value, including other negatives, is encoded.
	 */
	private int requireExplicitPolicy = -1;
	private int inhibitPolicyMapping = -1;

	@Override
	public ObjectID getOID() {
		return OID;
	}

	@Override
	public ASN1 encode() {
		Constructed sequence = new SEQUENCE();
		int i;
		// A counter still at -1 is left out, so with both unset the result is an empty SEQUENCE;
		// e.g. requireExplicitPolicy 0 with inhibitPolicyMapping -1 gives one element, [0] INTEGER
		// 0.
		if (this.requireExplicitPolicy != -1) {
			i = this.requireExplicitPolicy;
			ConSpec context = new ConSpec(0, new INTEGER(i));
			sequence.addComponent(context);
		}
		if (this.inhibitPolicyMapping != -1) {
			i = this.inhibitPolicyMapping;
			ConSpec context = new ConSpec(1, new INTEGER(i));
			sequence.addComponent(context);
		}
		return sequence;
	}

	@Override
	public void decode(ASN1 asn)
			throws X509ExtensionException {
		try {
			int i = 0;
			while (i < asn.countComponents()) {
				// Every component must be a ConSpec or the cast throws; tags other than 0 and 1
				// fall through the switch and are ignored.
				ConSpec context = (ConSpec) asn.getComponentAt(i);
				int k = context.getAsnType().getTag();
				BigInteger v;
				switch (k) {
				case 0:
					// the value is either a decoded INTEGER or its raw content bytes
					if (context.getValue() instanceof ASN1) {
						v = ((BigInteger) ((ASN1) context.getValue()).getValue());
					} else {
						v = new BigInteger((byte[]) context.getValue());
					}
					// intValue keeps only the low 32 bits of the decoded number.
					this.requireExplicitPolicy = v.intValue();
					break;
				case 1:
					if (context.getValue() instanceof ASN1) {
						v = ((BigInteger) ((ASN1) context.getValue()).getValue());
					} else {
						v = new BigInteger((byte[]) context.getValue());
					}
					this.inhibitPolicyMapping = v.intValue();
				}

				i++;
			}
		} catch (ASN1Exception e) {
			// ASN.1 failures are rethrown as the extension exception, carrying only the original
			// exception's text.
			throw new X509ExtensionException(e.toString());
		}
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		if (this.requireExplicitPolicy != -1) {
			buffer.append("인증서 정책 검사 요구: " + this.requireExplicitPolicy
					+ "\n");
		}
		if (this.inhibitPolicyMapping != -1) {
			buffer.append("인증서 정책 매핑 금지: " + this.inhibitPolicyMapping
					+ "\n");
		}
		// drop the trailing newline
		if (buffer.length() > 0) {
			buffer.setLength(buffer.length() - 1);
		}
		return buffer.toString();
	}

	public int getRequireExplicitPolicy() {
		return this.requireExplicitPolicy;
	}

	public int getInhibitPolicyMapping() {
		return this.inhibitPolicyMapping;
	}

	public void setRequireExplicitPolicy(int value) {
		this.requireExplicitPolicy = value;
	}

	public void setInhibitPolicyMapping(int value) {
		this.inhibitPolicyMapping = value;
	}

	@Override
	public int hashCode() {
		// Only the OID is hashed, so all instances share one hash code whatever their counters
		// hold.
		return OID.hashCode();
	}
}
