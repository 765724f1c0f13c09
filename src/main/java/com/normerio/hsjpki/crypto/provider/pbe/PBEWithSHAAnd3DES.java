/*
 * Implements a password-based cipher on top of the TripleDES engine, fixed to CBC mode with PKCS5
 * padding. Every init overload first settles a PBE AlgorithmParameters object in the shared field.
 * That object is either given by the caller, filled from a spec, or freshly generated, and then
 * one private routine runs. That routine reads password and salt from those parameters and
 * combines them with the encoded key. It derives a 24-byte cipher key and an 8-byte IV through the
 * provider's PKCS#12 and PKCS#12-IV key generators, then hands both to the TripleDES init.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.KeyGenerator;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException;
import com.normerio.hsjpki.crypto.NoSuchPaddingException;
import com.normerio.hsjpki.crypto.SecretKey;
import com.normerio.hsjpki.crypto.provider.cipher.TripleDES;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBEParameterSpec;
import com.normerio.hsjpki.pki.exception.PKIRuntimeException;

import java.security.SecureRandom;

public class PBEWithSHAAnd3DES extends TripleDES {

    /**
     * Current PBE parameters, replaced or reinitialized by the engineInit overloads and read by
     * engineInitInternal, so it must yield a PBEParamSpec before key derivation.
     */
    private AlgorithmParameters algorithmName;

    public PBEWithSHAAnd3DES() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Calls the superclass setters directly because this class overrides both to do nothing,
        // so this is the only place mode and padding take effect.
        super.engineSetPadding("PKCS5Padding");
        super.engineSetMode("CBC");

        try {
            algorithmName = AlgorithmParameters.getInstance("PBE", "hsjpki");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private void engineInitInternal(int opmode, Key key, SecureRandom random)
            throws InvalidAlgorithmParameterException, InvalidKeyException {
        // Only a key reporting algorithm PBE and format RAW_BMP is accepted, and a null key is
        // rejected here before getEncoded is reached.
        if (key == null || !key.getAlgorithm().equals("PBE") || !key.getFormat().equals("RAW_BMP")) {
            throw new InvalidKeyException("RAW_BMP 포맷의 PBEKey 타입이 되어야 합니다.");
        }
        byte[] encoded = key.getEncoded();

        PBEParamSpec spec;
        PBEKeyParameterSpec pbeKeyParameterSpec;
        try {
            spec = (PBEParamSpec) algorithmName.getParameterSpec(PBEParameterSpec.class);
            // 24 bytes is the three-key TripleDES key length requested from the key generator.
            pbeKeyParameterSpec = new PBEKeyParameterSpec(encoded, spec.getPassword(), spec.getSalt(), 24);
        } catch (InvalidParameterSpecException e) {
            throw new InvalidAlgorithmParameterException(e.getMessage());
        }
        try {
            // Derive the cipher key and, separately, the IV from the password
            KeyGenerator keyGenerator = KeyGenerator.getInstance("PKCS#12", "hsjpki");
            keyGenerator.init(pbeKeyParameterSpec);
            SecretKey secretKey = keyGenerator.generateKey();

            KeyGenerator ivGenerator = KeyGenerator.getInstance("PKCS#12-IV", "hsjpki");
            // Same inputs, but 8 bytes from the IV generator, matching the DES block size used by
            // CBC.
            ivGenerator.init(new PBEKeyParameterSpec(encoded, spec.getPassword(), spec.getSalt(), 8));
            Key ivKey = ivGenerator.generateKey();

            super.engineInit(opmode, secretKey, new IvParameterSpec(ivKey.getEncoded()), random);
        } catch (Exception e) {
            // Any derivation or init failure surfaces unchecked as PKIRuntimeException rather than
            // as the declared checked exceptions.
            throw new PKIRuntimeException(e);
        }
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidAlgorithmParameterException, InvalidKeyException {
        if (params == null || !"PBE".equals(params.getAlgorithm())) {
            throw new InvalidAlgorithmParameterException("매개변수는 PBEParameters 타입이 되어야 합니다.");
        }
        // The caller's object replaces the field, so later getAlgorithm calls return it.
        algorithmName = params;
        engineInitInternal(opmode, key, random);
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
            throws InvalidAlgorithmParameterException, InvalidKeyException {
        if (spec == null) {
            engineInit(opmode, key, random);
        } else if (spec instanceof PBEParamSpec) {
            try {
                // Reuses the existing parameters object, filling it from the given spec instead of
                // generating new values.
                algorithmName.init(spec);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException("알고리즘 매개변수 설정 오류.");
            }
        } else {
            if (!(spec instanceof PBEGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("매개변수는 PBEParameterSpec 또는 PBEGenParameterSpec의 인스턴스가 되어야 합니다.");
            }
            try {
                AlgorithmParameterGenerator generator = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
                generator.init(spec);
                algorithmName = generator.generateParameters();
            } catch (Exception e) {
                throw new InvalidAlgorithmParameterException("알고리즘 매개변수 설정 오류.");
            }
        }
        engineInitInternal(opmode, key, random);
    }

    @Override
    public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        try {
            // No parameters given: generate fresh PBE parameters
            AlgorithmParameterGenerator generator = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
            // Parameter generation is asked for size 8 with the caller's random; any failure here
            // or in key checks is reported as InvalidKeyException carrying only the message.
            generator.init(8, random);
            algorithmName = generator.generateParameters();
            engineInitInternal(opmode, key, random);
        } catch (Exception e) {
            throw new InvalidKeyException(e.getMessage());
        }
    }

    /**
     * Ignored so the mode stays CBC as set in the constructor.
     */
    @Override
    public void engineSetMode(String mode) {

    }

    @Override
    public void engineSetPadding(String padding) {

    }

    @Override
    public AlgorithmParameters getAlgorithm() {
        return this.algorithmName;
    }
}
