package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.KeyFormatException;
import com.normerio.hsjpki.crypto.interfaces.PublicKeyBase;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.pki.exceptions.KeyEncodingException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509PublicKeyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

import unnamed.ExceptionMessages;

/**
 * An RSA public key, held as its modulus and public exponent together
 * with their ASN.1 encoding.
 */
public class RSAPublicKey extends X509PublicKeyInfo implements
	PublicKeyBase, RSAKey
{

	/**
	 * The modulus (N).
	 */
	private BigInteger modulus;

	/**
	 * The public exponent (E).
	 */
	private BigInteger publicExponent;

	/**
	 * The key info.
	 */
	private transient ASN1Info keyInfo;

	/**
	 * Returns the binary representation of the public key.
	 *
	 * @return The encoded key.
	 *
	 * @see #RSAPublicKey(byte[])
	 */
	@Override
    public byte [] getEncoded()
	{
		// keyInfo is transient and is set only by decode or encodeKey, so it is not written out
		// with the object.
		return keyInfo.encode();
	}

	/**
	 * Creates a public RSA key from an encoded representation.
	 *
	 * @param key The encoded key.
	 *
	 * @throws KeyFormatException Bad encoding.
	 *
	 * @see #getEncoded()
	 */
	public RSAPublicKey(byte [] key) throws KeyFormatException
	{
		super(key);
	}
    @Override
	public void decode(byte[] betyes) throws KeyFormatException {
		try {

			// Any failure here, including a wrong element type or a missing element, is rethrown
			// as KeyFormatException.
			keyInfo = new ASN1Info(betyes);

			// The element order (modulus, then exponent) must match the order encodeKey writes
			// them in.
			modulus = (BigInteger) keyInfo.get(0).getValue();
			publicExponent = (BigInteger) keyInfo.get(1).getValue();
		} catch (Exception e) {
			throw new KeyFormatException(ExceptionMessages.withMessage(e, new StringBuilder("RSA 공개키가 아닙니다(NOT RSA PUBLICKEY): ")));
		}
	}
	/**
	 * Creates a public RSA key from the modulus and public exponent of
	 * another public key.
	 *
	 * @param key The public key to take the parameters from.
	 */
	public RSAPublicKey(PublicKeyBase key)
	{
		this(key.getModulus(), key.getPublicExponent());
	}
	/**
	 * Creates a new public key from a <code>RSAPublicKeySpec</code>.
	 *
	 * @param keySpec The key specification.
	 *
	 * @throws NullPointerException If <code>keySpec</code> is <code>null</code>.
	 */
	public RSAPublicKey(final RSAPublicKeySpec keySpec)
	{
		this(keySpec.getModulus(), keySpec.getPublicExponent());
	}
    
	/**
	 * Creates an RSA public key by reading it from a stream.
	 *
	 * @param key The stream holding the encoded key.
	 *
	 * @throws KeyFormatException Bad encoding.
	 * @throws IOException If an error occurs while reading. 
	 *
	 */
	public RSAPublicKey(final InputStream key)
		throws KeyFormatException, IOException
	{
		super(key);
	}
	/**
	 * Creates an RSA public key from an ASN.1 object.
	 *
	 * @param key The encoded key.
	 *
	 * @throws KeyFormatException Bad encoding.
	 */
	public RSAPublicKey(final ASN1 key)
		throws KeyFormatException
	{
		super(key);
	}
	/**
	 * Creates a public RSA key from the its discrete parts.
	 *
	 * @param modulus The modulus.
	 * @param publicExponent The public exponent.
	 */
	public RSAPublicKey(final BigInteger modulus, final BigInteger publicExponent)
	{
		this.modulus = modulus;
		this.publicExponent = publicExponent;

		// Encode to keyInfo.
		encodeKey();
	}

	/**
	 * Encodes the public parameters into a ASN1 sequence and creates the ASN1Info.
	 */
	private void encodeKey()
	{
		try {
			Constructed key = new SEQUENCE();

			// The modulus must be added before the exponent, because decode reads element 0 as the
			// modulus and element 1 as the exponent.
			key.add(new INTEGER(modulus));
			key.add(new INTEGER(publicExponent));

			keyInfo = new ASN1Info(key);

			// Takes a clone so that this key works on its own copy rather than the shared
			// constant.
			algorithmId = (AlgorithmID) AlgorithmID.RSA_ENCRYPTION.clone();
		} catch (ASN1Exception e) {
			throw new KeyEncodingException(e);
		}

		// Runs only after keyInfo and algorithmId have both been set.
		finishEncoding();
	}

	/**
	 * Applies the raw RSA public key operation to the data.
	 *
	 * @param data The data to transform.
	 *
	 * @return <code>data</code> raised to the public exponent, modulo the modulus.
	 *
	 * @throws NullPointerException If <code>data</code> is <code>null</code>.
	 */
    @Override
	public BigInteger doPublic(final BigInteger data)
	{
		// For example, with data 4, exponent 3 and modulus 33, the result is 64 mod 33 = 31.
		// BigInteger.modPow throws ArithmeticException if the modulus is not positive.
		return data.modPow(publicExponent, modulus);
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Returns the string <tt>"RSA"</tt>.
	 *
	 * @return <tt>"RSA"</tt>
	 */
	@Override
    public String getAlgorithm() 
	{
		return "RSA";
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Determines if two RSA public keys are meaningfully equal.
	 * That is, if the modulus and public exponent are considered
	 * the same, the keys are equal.
	 *
	 * @param o The object to compare with.
	 *
	 * @return see above.
	 */
	@Override
    public boolean equals(final Object o)
	{
		// This
		if (this == o)
			return true;

		// Incompatible
		if (!(o instanceof RSAPublicKey))
			return false;

		RSAPublicKey other = (RSAPublicKey) o;

		// Compare m and e.
		if (!modulus.equals(other.modulus) ||
		    !publicExponent.equals(other.publicExponent))
			return false;

		return true;
	}

    @Override
	public int hashCode() 
	{
		// Both fields are combined, as in equals, so equal keys always get equal hashes. Swapping
		// the two values gives the same hash.
		int hash = 0;

		// XOR them.
		hash ^= modulus.hashCode();
		hash ^= publicExponent.hashCode();

		return hash;
	}

	/**
	 * Returns the modulus.
	 * @return see above.
	 */
    @Override
	public BigInteger getModulus() 
	{
		return modulus;
	}

	/**
	 * Returns the public exponent.
	 * @return see above.
	 */
    @Override
	public BigInteger getPublicExponent()
	{
		return publicExponent;
	}

    @Override
	public byte[] getKeyBytes() {
		return keyInfo.getEncodedBytes();
	}

    @Override
	public String toString() {
		// Both values are printed in hexadecimal.
		return new StringBuffer()
				.append("공개 지수(public exponent) [E]: " + publicExponent.toString(16) + "\n")
				.append("모듈러스(modulus) [N]: " + modulus.toString(16) + "\n").toString();
	}
}
