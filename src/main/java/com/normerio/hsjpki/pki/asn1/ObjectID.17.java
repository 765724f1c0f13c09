package com.normerio.hsjpki.pki.asn1;

public class ObjectID extends ASN1 {

    // Looks the value up in the table and falls back to the raw value when no entry exists.
    public String getValue() {
        String value = (String) lookup.get(defaultValue);
        // Empty table entries are treated like missing ones.
        if (value == null || value.length() == 0) {
            return defaultValue;

        } else {
            return value;
        }
    }

    @Override
    public String toString() {
        String value = getValue();

        // With encoded null, the superclass text is left out.
        return encoded == null ? value : super.toString() + value;
    }
}
