package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public class ContentInfo {

    // Creates an empty content object of the PKCS#7 type registered for the given OID.
    public static Content getContent(ObjectID id)
            throws PKCSException {

        try {

            return (Content) ClassRegistry.instantiate(Content.class, id, false);

        } catch (InstantiationException e) {
            // An OID with no registered type ends up here, so callers see a PKCSException instead
            // of the registry's InstantiationException.
            throw new PKCSException("\uc8fc\uc5b4\uc9c4 \uac1d\uccb4 \uc2dd\ubcc4\uc790(OID)\uc5d0 \ub300\ud574 \ub4f1\ub85d\ub41c PKCS#7 \ud0c0\uc785\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }
    }

    // Creates the content object for the given OID and decodes it from the ASN.1 value.
    public static Content getContent(ObjectID id, ASN1 asn)
            throws PKCSException {

        try {

            Content content = getContent(id);
            // Decode errors propagate as PKCSException, like lookup failures.
            content.decode(asn);

            return content;

        } catch (PKCSException e) {
            throw new PKCSException(e.getMessage());
        }
    }

    // Registers the implementation class used for content of the given OID.
    public static void registerType(ObjectID id, Class c) {

        // Register before getContent is called for this OID, or that lookup fails.
        ClassRegistry.register(Content.class, id, c);
    }
}
