/*
 * Holds password-based encryption parameters, a salt and an iteration count, and converts them
 * between DER bytes (a SEQUENCE of an OCTET STRING and an INTEGER), a PBEParamSpec and readable
 * text. Either engineInit form fills the two fields, and the spec, encoding and text methods only
 * read them. Encoding or building a spec before any init therefore uses a null salt.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParametersSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.pki.util.HexUtil;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.math.BigInteger;

import unnamed.TextUtil;

public class PBEParameters extends AlgorithmParametersSpi {
	private byte[] salt;

	/**
	 * Stays 1 when decoded DER carries only the salt.
	 */
	private int iterationCount = 1;
	
	public PBEParameters() {
		super();
	}

	@Override
	public void engineInit(byte[] p) throws IOException {
		ASN1 asn1;
		
		try
		{
		asn1 = DERCoder.decode(p);
		// Element 0 is cast to a byte array, so a non-octet first element throws
		// ClassCastException, which the catch below does not wrap.
		salt = (byte[])asn1.get(0).getValue();
		// the iteration count is optional in the encoded sequence
		if (asn1.size() == 2) {
            // Only a size of exactly 2 reads the count, and any other size keeps the current
            // value.
            iterationCount =
                ((BigInteger)asn1.get(1).getValue()).intValue();
        }
		}
		catch(ASN1Exception e1)
		{
			throw new IOException(TextUtil.appendCause(e1, new StringBuilder("DER \ubcf5\ud638\ud654 \uc624\ub958: ")));
		}
	}

	@Override
	public AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec) {
		// The requested class is ignored, so a PBEParamSpec is returned whatever type is asked
		// for.
		return new PBEParamSpec(salt, iterationCount);
	}

	@Override
	public String engineToString() {
		StringBuffer buf = new StringBuffer();
		buf.append("\ucca8\uac00\ubb38(s): " + HexUtil.toHex(salt) + "\n");
		buf.append("\ubc18\ubcf5\ud68c\uc218(ic): " + iterationCount + "\n");
		return buf.toString();
	}

	@Override
	public void engineInit(AlgorithmParameterSpec spec) throws InvalidParameterSpecException {
		if (spec instanceof PBEParamSpec) {
			PBEParamSpec  pbeSpec = (PBEParamSpec)spec;
			salt = pbeSpec.getSalt();
			iterationCount = pbeSpec.getIterationCount();
		}
		else if (spec instanceof PBEKeyParameterSpec) {
            PBEKeyParameterSpec  pbeSpec = (PBEKeyParameterSpec)spec;
            salt = pbeSpec.getSalt();
            iterationCount = pbeSpec.getIterationCount();
        } else {
			throw new InvalidParameterSpecException("\ub9e4\uac1c\ubcc0\uc218\ub294 PBEParameterSpec\uc774\uc5b4\uc57c \ud569\ub2c8\ub2e4.");
		}
	}

	@Override
	public void engineInit(byte[] params, String format) throws IOException {
		// The format is ignored, so the bytes are always parsed as DER.
		engineInit(params);
	}

	@Override
	public byte[] engineGetEncoded(String format) {
		return engineGetEncoded();
	}

	@Override
	public byte[] engineGetEncoded() {
		// The count is always written, even when it is the default 1, so re-encoding a salt-only
		// input yields two elements.
		Constructed seq = new SEQUENCE() ;
		seq.add(new OctetString(salt)) ;
		seq.add(new INTEGER(BigInteger.valueOf(iterationCount))) ;
		return DERCoder.encode(seq) ;
	}
	
}
