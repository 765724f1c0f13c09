package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public class X509Extensions {

    // Decodes the extension entries of an ASN.1 sequence. Each entry is (id, [critical], value);
    // the optional critical flag is present only when the entry has three components.
    public void decode(ASN1 asn)
            throws X509ExtensionException {
        try {
            for (int i = 0; i
                    < asn.getComponentCount(); i++) {
                ASN1 asn1 = asn.getComponent(i);
                ObjectID id = (ObjectID) asn1.getComponent(0);
                int i1 = asn1.getComponentCount();
                // Entries without the flag go to the non-critical map.
                boolean z = i1 == 3
                        ? ((Boolean) asn1.getComponent(1)
                        .getValue())
                        .booleanValue() : false;
                // The value is always the last component: index 1 in a two-part entry, index 2
                // when the flag is present.
                i1--;
                byte[] bs = (byte[]) asn1.getComponent(i1)
                        .getValue();
                (z ? criticalExtensions
                        : nonCriticalExtensions)
                        .put(id, bs);
            }
            return;
        } catch (ASN1Exception e) {
            // Only ASN1 errors are rewrapped; a mistyped component escapes as ClassCastException.
            throw new X509ExtensionException(e.getMessage());
        }
    }
}
