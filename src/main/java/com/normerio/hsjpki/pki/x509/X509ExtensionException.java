/*
 * Exception declared by X509BasicExtension's parseValue and toASN1 for extension decoding or
 * encoding failures, optionally carrying a message.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.CryptoException;

public class X509ExtensionException extends CryptoException  {
    public X509ExtensionException() {
        super();
    }

    public X509ExtensionException(String message) {
        super(message);
    }
}
