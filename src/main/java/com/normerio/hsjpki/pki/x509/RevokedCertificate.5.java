package com.normerio.hsjpki.pki.x509;

import java.math.BigInteger;
import java.util.Enumeration;

public class RevokedCertificate extends CrlEntry {

    /**
     * Returns the extension value held by this entry's extensions,
     * or null if the entry has no extensions.
     */
    @Override
    public ExtensionValue getExtensionValue() {
        // The field is read once into a local, so the null check and the call below always use the
        // same reference, even if the field is reassigned in between.
        X509Extensions extensions = entryExtensions;

        if (extensions == null) {
            return null;
        }

        return extensions.getExtensionValue();
    }

    /**
     * Returns an enumeration of extension OIDs in this CRL entry,
     * or null if the entry has no extensions.
     */
    public Enumeration getExtensionOids() {
        X509Extensions extensions = entryExtensions;

        // Callers must handle null here, because no extensions gives null rather than an empty
        // enumeration.
        if (extensions == null) {
            return null;
        }

        return extensions.getOids();
    }

    /**
     * Returns the serial number of this revoked certificate.
     */
    @Override
    public BigInteger getSerialNumber() {
        // BigInteger is immutable, so callers cannot change this entry's serial through the
        // returned value.
        return serialNumber;
    }
}
