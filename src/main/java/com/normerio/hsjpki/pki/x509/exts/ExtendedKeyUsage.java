/*
 * Holds an ordered list of key purpose identifiers for an X.509 extension and converts it to and
 * from an ASN.1 SEQUENCE. decodeValue fills the list from the elements of a decoded sequence, and
 * addPurpose, removePurpose and clearPurposes edit it. toASN1, getKeyPurposeIds and toString read
 * the list in insertion order.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Vector;

import unnamed.TextUtil;

public class ExtendedKeyUsage extends X509BasicExtension {
    /**
     * Raw Vector: addPurpose stores ObjectID values and decodeValue stores whatever getObject
     * returns, while toString casts each element to ObjectID and toASN1 casts each to ASN1.
     */
    private Vector purposes = new Vector<>();


    public ExtendedKeyUsage() {
    }


    @Override
    public String toString() {
        StringBuffer rv = new StringBuffer();

        for (int i = 0; i < purposes.size(); i++) {
            // Each purpose gets one line carrying its index and name, so two purposes give lines
            // numbered 0 and 1.
            rv.append(TextUtil.concat("\ud0a4 \uc6a9\ub3c4 \uc2dd\ubcc4\uc790 ", i, ": ").append(((ObjectID) purposes.elementAt(i)).getName()).append("\n").toString());
        }

        // drop the trailing newline
        if (rv.length() > 0) {
            rv.setLength(rv.length() - 1);
        }

        return rv.toString();
    }


    public ObjectID[] getKeyPurposeIds() {
        // The array is sized to the current count and filled by copyInto, so adding or removing
        // purposes afterwards does not change it.
        ObjectID[] rv = new ObjectID[purposes.size()];

        purposes.copyInto(rv);

        return rv;
    }


    @Override
    public ObjectID getObjectID() {
        return EXTENDED_KEY_USAGE;
    }


    @Override
    public void decodeValue(ASN1 value) throws X509ExtensionException {
        try {
            // each element of the sequence is a key purpose id
            for (int i = 0; i < value.size(); i++) {
                // Elements are appended after any purposes already held, with no check for
                // duplicates.
                purposes.addElement(value.getObject(i));
            }
        } catch (ASN1Exception CAISEx) {
            // Wraps the ASN.1 failure, keeping only its message.
            throw new X509ExtensionException("\ubcf5\ud638\ud654 \uc608\uc678 \uc624\ub958: " + CAISEx.getMessage());
        }
    }


    public boolean removePurpose(ObjectID purpose) {
        // Removes only the first element equal to purpose and returns false when none matches.
        return purposes.removeElement(purpose);
    }


    @Override
    public ASN1 toASN1() {
        Constructed rv = new SEQUENCE();

        for (int i = 0; i < purposes.size(); i++) {
            rv.add((ASN1) purposes.elementAt(i));
        }

        return rv;
    }


    public void addPurpose(ObjectID purpose) {
        purposes.addElement(purpose);
    }


    @Override
    public int hashCode() {
        // The hash depends only on the extension ObjectID, so every instance hashes alike whatever
        // purposes it holds.
        return EXTENDED_KEY_USAGE.hashCode();
    }


    public void clearPurposes() {
        purposes.removeAllElements();
    }


    public static final ObjectID EXTENDED_KEY_USAGE = new ObjectID("2.5.29.37", "ExtendedKeyUsage");
    public static final ObjectID SERVER_AUTH = new ObjectID("1.3.6.1.5.5.7.3.1", "TLS \uc6f9 \uc11c\ubc84 \uc778\uc99d");
    public static final ObjectID CLIENT_AUTH = new ObjectID("1.3.6.1.5.5.7.3.2", "TLS \uc6f9 \ud074\ub77c\uc774\uc5b8\ud2b8 \uc778\uc99d");
    public static final ObjectID CODE_SIGNING = new ObjectID("1.3.6.1.5.5.7.3.3", "\ucf54\ub4dc \uc11c\uba85");
    public static final ObjectID EMAIL_PROTECTION = new ObjectID("1.3.6.1.5.5.7.3.4", "\uc804\uc790\uc6b0\ud3b8 \ubcf4\ud638");
    public static final ObjectID TIME_STAMPING = new ObjectID("1.3.6.1.5.5.7.3.8", "\ud0c0\uc784\uc2a4\ud0ec\ud504");
    public static final ObjectID OCSP_SIGNING = new ObjectID("1.3.6.1.5.5.7.3.9", "OCSP \uc11c\uba85");
}
