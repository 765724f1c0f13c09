package com.normerio.hsjpki.pki.asn1;

public class ObjectID extends ASN1{

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ObjectID))
            return false;
        // Equality rests only on the dotted OID string, which keeps it consistent with hashCode.
        return value.equals(((ObjectID) obj).value);
    }
    
    public String asString() {
        return value;
    }
    
    // Looks the OID up in the primary table, then the fallback table; returns the dotted OID if neither has a name.
    public String getDescription() {
        String str = (String) descriptions.get(value);
        // An empty name counts as missing, so the fallback table is tried.
        if (str == null || str.length() == 0)
            str = (String) fallbackDescriptions.get(value);

        return (str == null || str.length() == 0) ? value : str;
    }
    
    // Hashes the OID's characters, skipping the dots.
    @Override
    public int hashCode() {
        int num = 0;
        // Overflow wraps silently, and "1.23" and "12.3" hash alike.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '.')
                num = num * 37 + c;
        }

        return num;
    }
}
