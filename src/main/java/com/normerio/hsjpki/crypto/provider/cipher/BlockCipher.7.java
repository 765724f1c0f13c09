/*
 * Declares an abstract subclass of CipherBase that adds no members of its own.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

public abstract class BlockCipher
		extends CipherBase {
}
