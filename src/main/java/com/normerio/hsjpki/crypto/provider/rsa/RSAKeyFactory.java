/*
 * Converts between this provider's RSA key objects and key specifications. generatePrivate and
 * generatePublic build RSAPrivateKey or RSAPublicKey from either component specs or DER encodings.
 * Any InvalidKeyException raised while building becomes an InvalidKeySpecException. getKeySpec
 * goes the other way, and translateKey rebuilds a new key of the same kind from the components of
 * a given one. The class holds no fields, so its methods need no call order.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.PrivateKey;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.interfaces.RSAPrivateCrtKey;
import com.normerio.hsjpki.crypto.PublicKey;
import com.normerio.hsjpki.crypto.KeyFactorySpi;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateCrtKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.crypto.spec.X509EncodedKeySpec;
import com.normerio.hsjpki.crypto.InvalidKeyException;

import java.math.BigInteger;

public final class RSAKeyFactory extends KeyFactorySpi
{
    /**
     * 개인키를 생성한다.
     *
     * @throws InvalidKeySpecException
     */
    @Override
    public PrivateKey generatePrivate(KeySpec spec, byte[] attributes) throws InvalidKeySpecException
    {
        try
        {
            // RSA_private_key
            if (spec instanceof RSAPrivateCrtKeySpec)
            {
                RSAPrivateCrtKeySpec s = (RSAPrivateCrtKeySpec) spec;

                return new RSAPrivateKey(s);
            }
            // RSA_private_key
            else if (spec instanceof RSAPrivateKeySpec)
            {
                RSAPrivateKeySpec s = (RSAPrivateKeySpec) spec;

                return new RSAPrivateKey(s);
            }
            // private_key_info
            else if (spec instanceof PKCS8EncodedKeySpec)
            {
                PKCS8EncodedKeySpec s = (PKCS8EncodedKeySpec) spec;

                // Only this encoded path forwards attributes; the two component-spec branches
                // ignore that argument.
                return new RSAPrivateKey(s.getEncoded(), attributes);
            }
            else
            {
                // A null spec also lands here, because instanceof is false for null.
                throw new InvalidKeySpecException("RSA 키 명세만 허용됩니다.(RSAKeyFactory-001)");
            }
        }
        catch (InvalidKeyException e)
        {
            // Construction failures from any of the three accepted spec kinds are reported with
            // this one fixed message and code.
            throw new InvalidKeySpecException("부적당한 키 명세입니다.(RSAKeyFactory-002)");
        }
    }

    /**
     * 변환된 RSA Key를 반환한다.
     * @return Key
     * @throws InvalidKeyException
     */
    @Override
    public Key translateKey(Key key) throws InvalidKeyException
    {
        // modulus is set in both key branches, while publicExponent is set only for public keys
        // and CRT private keys.
        BigInteger modulus, publicExponent;
        // RSA Key일경우
        if (key instanceof RSAPublicKey)
        {
            RSAPublicKey rsaPub = (RSAPublicKey) key;
            modulus = rsaPub.getModulus();
            publicExponent = rsaPub.getPublicExponent();
            return new RSAPublicKey(modulus, publicExponent);
        }
        else if (key instanceof RSAPrivateKey)
        {
            RSAPrivateKey rsaPri = (RSAPrivateKey) key;
            BigInteger privateExponent, primeP, primeQ, primeExponentP,
                    primeExponentQ, crtCoefficient;
            modulus = rsaPri.getModulus();
            privateExponent = rsaPri.getPrivateExponent();

            // A key of class RSAPrivateKey is rebuilt with all eight CRT components only if it
            // also implements RSAPrivateCrtKey. Otherwise the new key gets just modulus and
            // private exponent, and publicExponent stays unassigned.
            if (key instanceof RSAPrivateCrtKey)
            {
                RSAPrivateCrtKey rsaPriCrt = (RSAPrivateCrtKey) key;
                publicExponent = rsaPriCrt.getPublicExponent();
                primeP = rsaPriCrt.getPrimeP();
                primeQ = rsaPriCrt.getPrimeQ();
                primeExponentP = rsaPriCrt.getPrimeExponentP();
                primeExponentQ = rsaPriCrt.getPrimeExponentQ();
                crtCoefficient = rsaPriCrt.getCrtCoefficient();
                return new RSAPrivateKey(modulus, publicExponent, privateExponent, primeP, primeQ, primeExponentP,
                        primeExponentQ, crtCoefficient);
            }
            else
            {
                return new RSAPrivateKey(modulus, privateExponent);
            }
        }
        else
        {
            // A null key, or a key of any other class, ends here because both instanceof tests are
            // false.
            throw new InvalidKeyException("RSAPublicKey와 RSAPrivateKey 타입만 변환할 수 있습니다." + "(RSAKeyFactory-NOT PRI or PUB)");
        }
    }

    /**
     * 공개키를 생성한다.
     * @return 공개키
     * @throws InvalidKeySpecException
     */
    @Override
    public PublicKey generatePublic(KeySpec spec) throws InvalidKeySpecException
    {
        // Mirrors generatePrivate: component spec or encoded form in, and constructor failures out
        // as InvalidKeySpecException.
        try
        {
            // RSA_public_key
            if (spec instanceof RSAPublicKeySpec)
            {
                RSAPublicKeySpec s = (RSAPublicKeySpec) spec;

                return new RSAPublicKey(s);
            }
            // SubjectPublicKeyInfo
            else if (spec instanceof X509EncodedKeySpec)
            {
                X509EncodedKeySpec s = (X509EncodedKeySpec) spec;

                return new RSAPublicKey(s.getEncoded());
            }
            else
            {
                throw new InvalidKeySpecException("RSA 키 명세만 허용됩니다.(RSAKeyFactory-003)");
            }
        }
        catch (InvalidKeyException e)
        {
            throw new InvalidKeySpecException("부적당한 키 명세입니다.(RSAKeyFactory-004)");
        }
    }

    /**
     * 키를 키 명세로 변환한다.
     * @return KeySpec
     * @throws InvalidKeySpecException
     */
    @Override
    public KeySpec getKeySpec(Key key, Class keySpec) throws InvalidKeySpecException
    {
        if (key instanceof RSAPublicKey)
        {
            RSAPublicKey pub = (RSAPublicKey) key;
            // isAssignableFrom is true when keySpec is RSAPublicKeySpec itself or a subclass of
            // it, so asking for a subclass still returns a plain RSAPublicKeySpec. A null keySpec
            // fails here with a NullPointerException rather than an InvalidKeySpecException.
            if (RSAPublicKeySpec.class.isAssignableFrom(keySpec))
            {
                return new RSAPublicKeySpec(pub.getModulus(), pub.getPublicExponent());
            }
            else if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                // Wraps whatever pub.getEncoded returns, so the X.509 form matches the key's own
                // encoding.
                return new X509EncodedKeySpec((pub.getEncoded()));
            }
            else
            {
                throw new InvalidKeySpecException("키를 키 명세로 변환할 수 없습니다.(RSAKeyFactory-005)");
            }
        }
        else if (key instanceof RSAPrivateKey)
        {
            RSAPrivateKey pri = (RSAPrivateKey) key;
            // The CRT request is tested before the plain private spec, so a request for
            // RSAPrivateCrtKeySpec receives all eight values rather than only modulus and private
            // exponent.
            if (RSAPrivateCrtKeySpec.class.isAssignableFrom(keySpec))
            {
                return new RSAPrivateCrtKeySpec(pri.getModulus(), pri.getPublicExponent(),
                        pri.getPrivateExponent(), pri.getPrimeP(), pri.getPrimeQ(),
                        pri.getPrimeExponentP(), pri.getPrimeExponentQ(),
                        pri.getCrtCoefficient());
            }
            else if (RSAPrivateKeySpec.class.isAssignableFrom(keySpec))
            {
                return new RSAPrivateKeySpec(pri.getModulus(), pri.getPrivateExponent());
            }
            else if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                // The PKCS#8 spec wraps pri.getEncoded, the same form generatePrivate accepts back
                // through its PKCS8EncodedKeySpec branch.
                return new PKCS8EncodedKeySpec((pri.getEncoded()));
            }
            else
            {
                throw new InvalidKeySpecException("키를 키 명세로 변환할 수 없습니다.(RSAKeyFactory-006)");
            }
        }
        else
        {
            // Public keys are checked before private keys, so a key that is neither, including
            // null, gets this error code 007.
            throw new InvalidKeySpecException("RSA 키만 변환할 수 있습니다.(RSAKeyFactory-007)");
        }
    }
}
