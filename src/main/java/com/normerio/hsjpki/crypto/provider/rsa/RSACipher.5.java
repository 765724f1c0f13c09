package com.normerio.hsjpki.crypto.provider.rsa;

public class RSACipher extends CipherBase {
}
