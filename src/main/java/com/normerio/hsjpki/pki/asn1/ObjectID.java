package com.normerio.hsjpki.pki.asn1;

import java.util.Hashtable;

public class ObjectID extends ASN1
{
    /**
     * Static fields initialize in textual order, so these tables must stay above the constants
     * below; if moved after them, they would still be null while those constants are constructed.
     */
    private static Hashtable objectsByName = new Hashtable();
    private static Hashtable objectsByOid = new Hashtable();

    // Standard X.500 attribute identifiers, each created from an OID, a display string and a short name.
    static public ObjectID COMMON_NAME = new ObjectID("2.5.4.3","일반명","cn");
    static public ObjectID COUNTRY_NAME = new ObjectID("2.5.4.6","국가명","c");
    static public ObjectID LOCALITY_NAME = new ObjectID("2.5.4.7","지역명","L");
    static public ObjectID STATE_OR_PROVINCE_NAME = new ObjectID("2.5.4.8","시도명","ST");
    static public ObjectID STREET_ADDRESS = new ObjectID("2.5.4.9","세부주소","STREET");
    static public ObjectID ORGANIZATION_NAME = new ObjectID("2.5.4.10","기관명","o");
    static public ObjectID ORGANIZATIONAL_UNIT_NAME = new ObjectID("2.5.4.11","부서명","ou");    
}
