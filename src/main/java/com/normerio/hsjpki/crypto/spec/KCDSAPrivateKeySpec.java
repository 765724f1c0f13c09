/*
 * Holds four BigInteger values as a KeySpec and returns them through getters, with no validation,
 * so a null argument is stored and returned as null.
 */
package com.normerio.hsjpki.crypto.spec;

import java.math.BigInteger;

public class KCDSAPrivateKeySpec implements java.security.spec.KeySpec {

    private BigInteger first, second, third, fourth;

    public KCDSAPrivateKeySpec(BigInteger p, BigInteger q, BigInteger b, BigInteger g) {
        this.first = p;
        this.second = q;
        // The last two arguments are stored crosswise: b goes to fourth and g to third, so
        // getThird returns g and getFourth returns b.
        this.fourth = b;
        this.third = g;
    }

    public BigInteger getFourth() {
        return fourth;
    }

    public BigInteger getSecond() {
        return second;
    }

    public BigInteger getThird() {
        return third;
    }

    public BigInteger getFirst() {
        return first;
    }

}
