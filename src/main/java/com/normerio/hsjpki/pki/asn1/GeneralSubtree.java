/*
 * Models a name-constraint subtree, a base name with optional minimum and maximum distances, as an
 * ASN.1 SEQUENCE whose bounds carry context tags [0] and [1]. toASN1 and decode mirror each other,
 * and a bound left out keeps its field value, which on a new object is 0 for minimum and -1 for
 * maximum.
 */
package com.normerio.hsjpki.pki.asn1;

import java.math.BigInteger;

public class GeneralSubtree implements ASN1Structure {

    private GeneralName base;
    private int minimum;
    /**
     * -1 stands for no maximum, so toASN1 and toString leave it out.
     */
    private int maximum = -1;

    public GeneralSubtree() {
    }

    public GeneralSubtree(GeneralName base) {
        this.base = base;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    public GeneralName getBase() {
        return base;	
    }

    @Override
    public ASN1 toASN1() {
        Constructed sequence = new SEQUENCE();
        sequence.add(base.toAsn1());
        
        // A minimum of 0 is not written, matching the zero it decodes back to on a new object.
        if (minimum != 0) {
            sequence.add(new ConSpec(0, new INTEGER(minimum)));
        }
        if (maximum != -1) {
            sequence.add(new ConSpec(1, new INTEGER(maximum)));
        }
        
        return sequence;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    @Override
    public void decode(ASN1 data) throws ASN1Exception {
        base = new GeneralName(data.getItem(0));
        // Optional context-specific [0] minimum and [1] maximum follow the base
        for (int i = 1; i < data.size(); i++) {
            // Every item after the base is cast to ConSpec, and its tag number picks the field;
            // other tags are skipped.
            ConSpec con = (ConSpec) data.getItem(i);
            switch (con.getTag().number) {
                case 0 :
                    // The tagged INTEGER yields a BigInteger, narrowed to int with intValue.
                    minimum = ((BigInteger)((ASN1)con.getValue()).getValue()).intValue();
                    break;
                case 1 :
                    maximum = ((BigInteger)((ASN1)con.getValue()).getValue()).intValue();
                    break;
                default :
            }
        }
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    @Override
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("기저 = " + base );
        str.append(" | 최소 거리 = "+minimum);
        if (maximum != -1) {
            str.append(" | 최대 거리 = " + maximum);
        }
        str.append("\n");
        // This drops the newline appended just before, so the string ends with the last field.
        str.setLength(str.length()-1);

        return str.toString();
    }

}
