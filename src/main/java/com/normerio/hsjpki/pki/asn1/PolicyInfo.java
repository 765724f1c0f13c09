/*
 * Models one certificate policy entry: a policy object identifier with an optional list of
 * qualifiers. It is built either by parsing an ASN.1 SEQUENCE, whose first child becomes the
 * identifier and whose second child, when present, holds the qualifiers, or directly from given
 * values. toASN1 rebuilds the same SEQUENCE shape, and toString renders one labelled line per
 * field.
 */
package com.normerio.hsjpki.pki.asn1;

import unnamed.TextUtil;

/**
 * <pre>
 * PolicyInformation ::= SEQUENCE {
 *     policyIdentifier   CertPolicyId,
 *     policyQualifiers   SEQUENCE SIZE (1..MAX) OF
 *             PolicyQualifierInfo OPTIONAL }
 * </pre>
 */
public class PolicyInfo {

    private ObjectID policyId;

    /**
     * Null when the parsed SEQUENCE has no second child; then toString prints no qualifier lines
     * and toASN1 writes only the identifier.
     */
    private PolicyQualifierInfo[] qualifiers;

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // This line always ends with a newline, so the later trim has a character to remove even
        // when there are no qualifiers.
        sb.append("정책 식별자: " + this.policyId.toDisplayString() + "\n");

        if (this.qualifiers != null)
            for (int i = 0; i < this.qualifiers.length; i++)
                sb.append(TextUtil.builder("정책 한정자[", i, "]: ").append(qualifiers[i]).append("\n").toString());

        // drop the trailing line break
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    public PolicyInfo(ASN1 _asn1) throws ASN1Exception {
        if (!_asn1.hasType(ASN1Type.SEQUENCE))
            throw new ASN1Exception("PolicyInfo가 없습니다.");

        this.policyId = (ObjectID) _asn1.getChild(0);

        // Only a child count of exactly two reads qualifiers; with one child the array stays null.
        if (_asn1.getChildCount() == 2) {
            ASN1 asn1qualifiers = _asn1.getChild(1);

            this.qualifiers = new PolicyQualifierInfo[asn1qualifiers.getChildCount()];

            for (int j = 0; j < asn1qualifiers.getChildCount(); j++) {
                this.qualifiers[j] = new PolicyQualifierInfo(asn1qualifiers.getChild(j));
            }
        }
    }

    public PolicyInfo(ObjectID _policyId, PolicyQualifierInfo[] _qualifiers) {
        this.policyId = _policyId;
        this.qualifiers = _qualifiers;
    }

    public ASN1 toASN1() {
        Constructed sequence = new SEQUENCE();
        sequence.addChild(policyId);
        // An empty array is treated like null, so no empty inner SEQUENCE is written, in line with
        // the SIZE (1..MAX) rule above.
        if(qualifiers != null && qualifiers.length != 0) {
            Constructed qualifierSq = new SEQUENCE();
            for(int i = 0; i < qualifiers.length; i++){
                qualifierSq.addChild(qualifiers[i].toASN1());
            }
            sequence.addChild(qualifierSq);
        }
        return sequence;
    }

    public PolicyQualifierInfo[] getQualifiers() {
        return qualifiers;
    }

    public ObjectID getPolicyId() {
        return policyId;
    }
}
