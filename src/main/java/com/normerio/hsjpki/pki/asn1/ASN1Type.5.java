package com.normerio.hsjpki.pki.asn1;

// ASN.1 types

public class ASN1Type implements Cloneable, ASN1Constant {

  public static ASN1 newInstance(ASN1Type type, Object value) throws InstantiationException {
    ASN1 a = createInstance(type);
    a.setValue(value);
    return a;
  }

  private static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class becomes an unchecked error that keeps the original message.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static void decodeInto(ASN1Type type, Class clazz) {
    // call decode
    PrimitiveDERProcessor.process(context, type, clazz);
  }

  @Override
  public Object clone() {
    // Builds a fresh object from tag number, name and tag class instead of calling super.clone.
    return new ASN1Type(tagNumber, name, tagClass);
  }
}
