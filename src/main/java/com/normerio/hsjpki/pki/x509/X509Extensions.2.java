package com.normerio.hsjpki.pki.x509;

/**
 * X509 extensions and the classes that implement them.
 */
public class X509Extensions {
}
