/*
 * Models ASN.1 types as tag number, name and tag class triples, with shared constants for the
 * universal types and one context-specific type, plus a static block that maps each type key to
 * its implementing class. Identity rests on tag number and tag class alone: equals and hashCode
 * ignore the name, so two instances with the same pair match in hash-based lookups. Java runs
 * static field initializers and static blocks in textual order, so every constant and the register
 * exist before registration begins. newInstance builds an ASN1 object for a type and then gives it
 * a value, while decodeInto passes a type and target class to PrimitiveDERProcessor.
 */
package com.normerio.hsjpki.pki.asn1;

/**
 * The type keys below come from ASN1Constant; Cloneable lets Object.clone copy instances without
 * throwing CloneNotSupportedException.
 */
// ASN.1 types
// Standard ASN.1 type constants.
public class ASN1Type implements Cloneable, ASN1Constant {
    /**
     * Shares tag number 0 with UNKNOWN, but its class 0x80 (128) keeps the two unequal and makes
     * toString print CONTEXT-SPECIFIC.
     */
    public static final ASN1Type CONTEXT_SPECIFIC = new ASN1Type(0, "CONTEXT-SPECIFIC", 0x80);

    private static final ASN1Register register = new ASN1Register();

    public static final ASN1Type UNKNOWN              = new ASN1Type(0x00, "UNKNOWN",           0x00);

    public static final ASN1Type BOOLEAN              = new ASN1Type(0x01, "BOOLEAN",           0x00);
    public static final ASN1Type INTEGER              = new ASN1Type(0x02, "INTEGER",           0x00);

    public static final ASN1Type BIT_STRING           = new ASN1Type(0x03, "BIT STRING",        0x00);
    public static final ASN1Type OCTET_STRING         = new ASN1Type(0x04, "OCTET STRING",      0x00);
    public static final ASN1Type NULL                 = new ASN1Type(0x05, "NULL",              0x00);
    public static final ASN1Type OBJECT_IDENTIFIER    = new ASN1Type(0x06, "OBJECT IDENTIFIER", 0x00);

    public static final ASN1Type ENUMERATED           = new ASN1Type(0x0A, "ENUMERATED",        0x00);

    public static final ASN1Type SEQUENCE             = new ASN1Type(0x10, "SEQUENCE",          0x00);
    public static final ASN1Type SET                  = new ASN1Type(0x11, "SET",               0x00);

    public static final ASN1Type UTF8String           = new ASN1Type(0x0C, "UTF8String",        0x00);
    public static final ASN1Type NumericString        = new ASN1Type(0x12, "NumericString",     0x00);

  // Universal types: tag number, type name, tag class 0 (universal)
  public static final ASN1Type PRINTABLE_STRING =
      new ASN1Type(19, "PrintableString", 0);
  public static final ASN1Type T61_STRING = new ASN1Type(20, "T61String", 0);
  public static final ASN1Type IA5_STRING = new ASN1Type(22, "IA5String", 0);
  public static final ASN1Type UTC_TIME = new ASN1Type(23, "UTCTime", 0);
  public static final ASN1Type GENERALIZED_TIME =
      new ASN1Type(24, "GeneralizedTime", 0);
  public static final ASN1Type VISIBLE_STRING =
      new ASN1Type(26, "VisibleString", 0);
  public static final ASN1Type GENERAL_STRING =
      new ASN1Type(27, "GeneralString", 0);
  public static final ASN1Type MS_STRING = new ASN1Type(28, "MSString", 0);
  public static final ASN1Type UNI_STRING = new ASN1Type(30, "UNIString", 0);
  private static final Class asn1Class = ASN1.class;
  protected int flags;
  protected String description;
  protected int length;

    // Registers the implementing class of each ASN.1 type under its key
    static {
	// Runs after all constants above are built, so a registration never sees a null constant.
	registerType(bitStringKey, BitString.class);
	registerType(booleanKey, BOOLEAN.class);
	registerType(objectIdKey, ObjectID.class);
	registerType(enumeratedKey, ENUMERATED.class);
	registerType(ia5StringKey, IA5String.class);
	registerType(integerKey, INTEGER.class);
	registerType(nullKey, NULL.class);
	registerType(octetStringKey, OctetString.class);
	registerType(numericStringKey, NumericString.class);
	registerType(printableStringKey, PrintableString.class);
	registerType(utf8StringKey, UTF8String.class);
	registerType(msStringKey, MSString.class);
	registerType(t61StringKey, T61String.class);
	registerType(generalStringKey, GeneralString.class);
	registerType(uniStringKey, UNIString.class);
	registerType(utcTimeKey, UTCTime.class);
	registerType(generalizedTimeKey, GeneralizedTime.class);
	registerType(visibleStringKey, VisibleString.class);
	registerType(sequenceKey, SEQUENCE.class);
	registerType(setKey, SET.class);
	registerType(conSpecKey, ConSpec.class);
	registerType(unknownKey, UNKNOWN.class);
    }

	/**
	 * The constants use tagClass 0 for universal and 0x80 for context-specific, while toString
	 * also names 64 and 192.
	 */
	public ASN1Type(int tagNumber, String name, int tagClass) {
		this.tagNumber = tagNumber;
		this.name = name; 
		this.tagClass = tagClass;
	}

  /**
   * If createInstance throws InstantiationException, setValue is never reached.
   */
  public static ASN1 newInstance(ASN1Type type, Object value) throws InstantiationException {
    ASN1 a = createInstance(type);
    a.setValue(value);
    return a;
  }

  private static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Rethrowing as an Error with the original message lets callers skip a checked catch.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static void decodeInto(ASN1Type type, Class clazz) {
    // call decode
    PrimitiveDERProcessor.process(context, type, clazz);
  }

  @Override
  public Object clone() {
    // Builds a fresh object from the three constructor values, so flags, description and length
    // start at their Java defaults.
    return new ASN1Type(tagNumber, name, tagClass);
  }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ASN1Type)) {
            return false;
        }

        ASN1Type other = (ASN1Type) obj;
        // The name is not compared, so a clone or a differently named type with the same number
        // and class is equal.
        return this.tagNumber == other.tagNumber && this.tagClass == other.tagClass;
    }

    @Override
    public int hashCode() {
        // Shifting the class into bits 24 and up keeps small tag numbers apart, e.g. SEQUENCE
        // gives 0x10 and CONTEXT_SPECIFIC gives 0x80 << 24, which is negative as an int.
        return this.tagNumber | (this.tagClass << 24);
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTagClass() {
        return tagClass;
    }

    public int getTagNumber() {
        return tagNumber;
    }

  @Override
  public String toString() {
    // tag class values: 64 = APPLICATION, 128 = CONTEXT-SPECIFIC, 192 = PRIVATE
    return new StringBuffer("ASN.1 ")
            .append(
                (this.tagClass == 64  ? "APPLICATION" :
                    (this.tagClass == 128   ? "CONTEXT-SPECIFIC" :
                        (this.tagClass == 192   ? "PRIVATE" : "UNIVERSAL" ) )))
            .append(
                " 클래스 [타입명 = " + typeName + " | 태그 번호 = " + this.tagNumber + "]"
            ).toString();
  }
}
