/*
 * Holds the access descriptions of the authority information access certificate extension and
 * converts them to and from ASN.1. decode fills the array from each item of a decoded value, and
 * toASN1 wraps each description's own encoding in one SEQUENCE, in array order; the constructor
 * and setDescriptions store the given array as is.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AccessDescription;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

public class AuthorityInfoAccess extends X509BasicExtension {
    public static final ObjectID AUTHORITY_INFO_ACCESS_OID = new ObjectID("1.3.6.1.5.5.7.1.1", "AuthorityInfoAccess");
    public static final ObjectID CA_ISSUERS_OID = new ObjectID("1.3.6.1.5.5.7.48.2", "CA 발급자");
    public static final ObjectID OCSP_OID = new ObjectID("1.3.6.1.5.5.7.48.1", "OCSP");

    /**
     * Stays null after the no-argument constructor until decode or setDescriptions assigns it.
     */
    private AccessDescription[] accessDescriptions;

    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<accessDescriptions.length; i++)
            sb.append("접근정보["+i+"]: "+accessDescriptions[i]+"\n");
        // Drops the newline after the last entry; an empty array leaves the buffer empty and skips
        // this.
        if (sb.length() > 0)
            sb.setLength(sb.length()-1);
        return sb.toString();
    }

    public AuthorityInfoAccess() {}

    public AuthorityInfoAccess(AccessDescription[] accessDescriptions) {
        this.accessDescriptions = accessDescriptions;
    }

    @Override
    public ObjectID getOid() {
        return AUTHORITY_INFO_ACCESS_OID;
    }

    @Override
    public void decode(ASN1 value) throws X509ExtensionException {
        try {
            // Sized from the item count so item i of the encoding lands at index i, replacing any
            // earlier array.
            accessDescriptions = new AccessDescription[value.size()];
            for (int i=0; i<value.size(); i++)
                accessDescriptions[i] = new AccessDescription(value.getItem(i));
        } catch (ASN1Exception e) {
            // Only the message is carried over; the ASN1Exception is not attached as a cause.
            throw new X509ExtensionException(e.getMessage());
        }
    }

    public void setDescriptions(AccessDescription[] accessDescriptions) {
        this.accessDescriptions = accessDescriptions;
    }

    @Override
    public ASN1 toASN1() {
        Constructed root = new SEQUENCE();
        for (int i=0; i<accessDescriptions.length; i++)
            root.add(accessDescriptions[i].toASN1());
        return root;
    }

    public AccessDescription[] getDescriptions() {
        return accessDescriptions;
    }

    @Override
    public int hashCode() {
        // Depends only on the OID, so every instance yields the same hash whatever its
        // descriptions.
        return AUTHORITY_INFO_ACCESS_OID.hashCode();
    }
}
