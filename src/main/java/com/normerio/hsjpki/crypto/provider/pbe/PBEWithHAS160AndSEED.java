/*
 * Provides a SEED cipher fixed to CBC mode with PKCS5Padding, whose key and IV are derived from a
 * password key rather than given directly. Each engineInit overload first stores, reinitialises or
 * generates the PBE parameters object, then calls engineInitInternal. That method reads the salt
 * and iteration count from those parameters and repeatedly hashes password followed by salt with
 * HAS160. It then initialises the superclass with slices of the result. The parameters field is
 * the state shared between initialisation and engineGetParameters.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.InvalidKeyException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.MessageDigest;
import com.normerio.hsjpki.crypto.NoSuchAlgorithmException;
import com.normerio.hsjpki.crypto.NoSuchPaddingException;
import com.normerio.hsjpki.crypto.InvalidAlgorithmParameterException;
import com.normerio.hsjpki.crypto.ProviderException;
import com.normerio.hsjpki.crypto.provider.cipher.SEED;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBEParameterSpec;

import java.security.SecureRandom;

public class PBEWithHAS160AndSEED extends SEED {

    /**
     * Holds the salt and iteration count that engineInitInternal reads; each engineInit overload
     * replaces or reinitialises it before key derivation.
     */
    private AlgorithmParameters parameters;

    /**
     * Sets mode and padding through the superclass setters because this class's own setters ignore
     * their arguments; any failure to obtain the PBE parameters object becomes an unchecked
     * RuntimeException carrying only the message.
     */
    public PBEWithHAS160AndSEED() throws NoSuchAlgorithmException, NoSuchPaddingException {
        super.engineSetPadding("PKCS5Padding");
        super.engineSetMode("CBC");
        try {
            parameters = AlgorithmParameters.getInstance("PBE", "hsjpki");
        } catch (Exception e) {
        	throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Precondition: the key must report algorithm "PBE" and format "RAW", and its encoded bytes
     * are used as the password.
     */
    private void engineInitInternal(int opmode, Key key) throws InvalidAlgorithmParameterException, ProviderException {
        if (key == null || key.getAlgorithm().equals("PBE") == false || key.getFormat().equals("RAW") == false)
            throw new ProviderException("RAW 포맷의 PBEKey 타입이 되어야 합니다.");

        byte[] passwd = key.getEncoded();
        int iter = 0;
        byte[] salt = null;
        try {
            PBEParamSpec spec = (PBEParamSpec)parameters.getParameterSpec(PBEParameterSpec.class);
            salt = spec.getSalt();
            iter = spec.getIterationCount();
        } catch (InvalidParameterSpecException e) {
            throw new InvalidAlgorithmParameterException(e.getMessage());
        }

        // A salt shorter than 8 bytes is rejected before any hashing is done.
        if (salt.length < 8)
            throw new InvalidAlgorithmParameterException("첨가문은 8 바이트 이상의 길이가 되어야 합니다.");

        // For example, a 4-byte password and an 8-byte salt give a 12-byte input. The first round
        // turns it into a 20-byte HAS-160 digest, and later rounds hash that digest. With an
        // iteration count of zero, the 12-byte concatenation is used unchanged.
        byte[] password = new byte[passwd.length+salt.length];
        System.arraycopy(passwd, 0, password, 0, passwd.length);
        System.arraycopy(salt, 0, password, passwd.length, salt.length);

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("HAS160", "hsjpki");
        } catch (NoSuchAlgorithmException e) {
            throw new ProviderException(e.toString());
        } catch (InvalidKeyException e) {
            throw new ProviderException(e.toString());
        }

        // Hash password || salt iteratively; the key is taken from bytes 0..15, the IV from bytes 3..18
        for(int i=0; i<iter; i++) {
            password = md.digest(password);
        }

        // The key and IV slices overlap in 13 bytes, and together they need 19 bytes of the
        // derived buffer.
        super.engineInit(opmode, new RawSecretKey(password, 0, 16, "RAW"), new IvParameterSpec(password, 3, 16), null);
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom sr) throws InvalidAlgorithmParameterException, ProviderException {
        if (params == null || !"PBE".equals(params.getAlgorithm()))
            throw new InvalidAlgorithmParameterException("매개변수는 PBEParameters 타입이 되어야 합니다.");
        // The caller's object replaces the stored one, so its salt and count are used exactly as
        // given.
        parameters = params;
        engineInitInternal(opmode, key);
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom sr) throws InvalidAlgorithmParameterException, ProviderException {
        if (params == null)
            engineInit(opmode, key, sr);
        else if (params instanceof PBEParamSpec) {
            try {
                // Reinitialises the existing parameters object in place instead of replacing it,
                // so the given salt and count drive the derivation.
                parameters.init(params);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException("알고리즘 매개변수 설정 오류.");
            }
        } else if (params instanceof PBEGenParameterSpec) {
            try {
                // Builds a new parameters object from the generation spec; any failure, including
                // a bad spec, is reported as a ProviderException.
                AlgorithmParameterGenerator generator = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
                generator.init(params);
                parameters = generator.generateParameters();
            } catch (Exception e) {
                throw new ProviderException("알고리즘 매개변수 설정 오류.");
            }
        } else
            throw new InvalidAlgorithmParameterException("매개변수는 PBEParameterSpec 또는 PBEGenParameterSpec의 인스턴스가 되어야 합니다.");
        engineInitInternal(opmode, key);
    }

    @Override
    public void engineInit(int opmode, Key key, SecureRandom sr) throws ProviderException {
        try {
            AlgorithmParameterGenerator generator = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
            // Generates new parameters using the supplied SecureRandom on every call. Any failure,
            // including a rejected key, is rewrapped as a ProviderException that carries only the
            // message.
            generator.init(16, sr);
            parameters = generator.generateParameters();
            engineInitInternal(opmode, key);
        } catch (Exception e) {
            throw new ProviderException(e.getMessage());
        }
    }

    // The mode is fixed to CBC by the constructor.
    @Override
    public void engineSetMode(String s) {
    }

    // The padding is fixed to PKCS5Padding by the constructor.
    @Override
    public void engineSetPadding(String s) {
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        // Returns the stored object itself, which lets a caller pass the salt and count used here
        // to engineInit on another instance for decryption.
        return parameters;
    }
}
