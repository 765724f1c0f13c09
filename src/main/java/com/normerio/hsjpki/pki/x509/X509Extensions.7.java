package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.exts.ErrorExtension;

import java.util.Enumeration;
import java.util.Vector;

public class X509Extensions {

    public boolean removeExtension(ObjectID objectID) {
        if(criticalExtensions.remove(objectID) != null)
            return true;
        return nonCriticalExtensions.remove(objectID) != null;
    }

    /**
     * Only critical extensions are checked, and an exception while decoding one counts as
     * unsupported rather than being thrown to the caller.
     */
    public boolean hasUnsupportedExtension() {
        try {
            for(Enumeration enumeration = criticalExtensions.keys(); enumeration.hasMoreElements();)
                if(getExtension((ObjectID)enumeration.nextElement()) instanceof UnknownExtension)
                    return true;

        }
        catch(X509ExtensionException e) {
            return true;
        }
        return false;
    }

    public Enumeration getExtensions() {
        // Critical entries come first, then non-critical ones. An entry that fails to initialise
        // becomes an ErrorExtension with its criticality, so every key still appears. The result
        // is read from this snapshot, not from the live tables.
        Vector extensions = new Vector();
        for(Enumeration enumeration = criticalExtensions.keys(); enumeration.hasMoreElements();) {
            ObjectID id = (ObjectID)enumeration.nextElement();
            try {
                extensions.addElement(getExtension(id));
            }
            catch(X509ExtensionInitException ex) {
                extensions.addElement(new ErrorExtension(id, true, ex.getMessage()));
            }
        }

        for(Enumeration nonCriticalKeys = nonCriticalExtensions.keys(); nonCriticalKeys.hasMoreElements();) {
            ObjectID id = (ObjectID)nonCriticalKeys.nextElement();
            try {
                extensions.addElement(getExtension(id));
            }
            catch(X509ExtensionInitException ex) {
                extensions.addElement(new ErrorExtension(id, false, ex.getMessage()));
            }
        }

        return extensions.elements();
    }

    /** Test whether a non-empty X.509 extension list (information) has been defined. */
    public boolean hasExtensions() {
        return !criticalExtensions.isEmpty() || !nonCriticalExtensions.isEmpty();
    }
}
