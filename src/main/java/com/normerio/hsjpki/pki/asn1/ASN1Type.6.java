package com.normerio.hsjpki.pki.asn1;

public class ASN1Type implements ASN1Constant, Cloneable {

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ASN1Type)) {
            return false;
        }

        ASN1Type other = (ASN1Type) obj;
        // Equality uses only the tag, so types with different names but the same tag and class
        // compare equal.
        return this.tagNumber == other.tagNumber && this.tagClass == other.tagClass;
    }

    @Override
    public int hashCode() {
        // Packs the class above bit 24 and ORs in the tag number, e.g. class 128 with tag 3 gives
        // 0x80000003, a negative int; tag numbers at or above 2^24 overlap the class bits.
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
