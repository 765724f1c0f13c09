/*
 * Declares a subclass of SignedData with no members of its own, so it inherits all behavior
 * unchanged.
 */
package com.normerio.hsjpki.pki.pkcs;

public class SignedAndEnvelopedData extends SignedData {
}
