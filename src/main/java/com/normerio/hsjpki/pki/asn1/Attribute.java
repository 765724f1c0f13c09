/*
 * Represents an attribute as an object identifier paired with an array of ASN.1 values. toASN1
 * writes a SEQUENCE holding the identifier and then a SET of the values, and decode reads that
 * same shape back.
 */
package com.normerio.hsjpki.pki.asn1;

/**
 * <b>An object class to process Attribute data.</b>
 */
public class Attribute implements ASN1Structure {
    private ObjectID objectId;
    private ASN1[] asns;

    /**
     * Leaves both fields null, so decode must run before toASN1, equals or toString.
     */
    public Attribute() {
    }

    public Attribute(ASN1 asn) throws ASN1Exception {
        decode(asn);
    }

    public Attribute(ObjectID id, ASN1[] asns) {
        this.objectId = id;
        this.asns = asns;
    }

    public ObjectID getObjectId() {
        return this.objectId;
    }

    public ASN1[] getAsns() {
        return this.asns;
    }

    @Override
    public ASN1 toASN1() {
        Constructed rs = new SEQUENCE();
        rs.add(objectId);

        Constructed set = new SET();
        // Values are added in array order, so decoding the result gives back the same order.
        for (int i = 0; i < asns.length; i++) {
            set.add(asns[i]);
        }
        rs.add(set);
        return rs;
    }

    @Override
    public void decode(ASN1 asn) throws ASN1Exception {
        // A first child that is not an ObjectID, or a second that is not a SET, fails the cast
        // with ClassCastException.
        this.objectId = (ObjectID) asn.getChild(0);

        Constructed set = (SET) asn.getChild(1);
        asns = new ASN1[set.size()];
        for (int i = 0; i < set.size(); i++) {
            asns[i] = set.getChild(i);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if( !(obj instanceof Attribute)) {
            return false;
        }
        Attribute target = (Attribute)obj;
        if( !this.objectId.equals(target.objectId)) {
            return false;
        }
        if( this.asns.length != target.asns.length) {
            return false;
        }
        // Values are compared position by position, so the same values in a different order are
        // unequal.
        for( int i = 0; i < asns.length; i++) {
            if( !this.asns[i].equals(target.asns[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(objectId.getName()).concat(" = "));
        try {
            for (int i = 0; i < asns.length; i++) {
                // Each value's text is appended directly after the previous one, with no
                // separator.
                sb.append((new ASN1Info(asns[i])).toString());
            }
        } catch (ASN1Exception e) {
            // Rethrows the checked ASN1Exception as unchecked, because toString cannot declare it.
            throw new RuntimeException(e.toString());
        }
        return sb.toString();
    }
}
