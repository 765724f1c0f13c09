/*
 * Holds PBES2 parameters (salt, iteration count, IV) and converts them between DER bytes, a
 * PBES2ParamSpec and readable text. The encoded form is a SEQUENCE of two AlgorithmIDs: PBKDF2
 * carrying salt and iteration count, then the PBES2 identifier carrying the IV as an OCTET STRING.
 * engineInit(byte[]) reads that same layout back. One of the engineInit methods should run first,
 * because the fields start unset.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParametersSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBES2ParamSpec;
import com.normerio.hsjpki.pki.util.HexUtil;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.math.BigInteger;

import unnamed.TextUtil;

/**
 * PBES2 연산시 필요한 AlgorithmParameters 구현체
 *
 */
public class PBES2Parameters extends AlgorithmParametersSpi {

	private byte[] salt;
	private int iterationCount;
	private byte[] iv = null;

	@Override
	public void engineInit(byte[] in) throws IOException {
		try {
			ASN1 parameter = DERCoder.decode(in);
			AlgorithmID ai = new AlgorithmID(parameter.get(0));

			ASN1 ai2 = ai.getParameters();
			this.salt = (byte[]) ai2.get(0).getValue();
			// The count is read only when the PBKDF2 parameters have two or three elements; with
			// only a salt, iterationCount keeps its earlier value. intValue() keeps only the low
			// 32 bits of a larger INTEGER.
			if (ai2.size() == 2)
				this.iterationCount = ((BigInteger) ai2.get(1).getValue()).intValue();

			// 세 번째 값은 읽기만 하고 사용하지 않음
			if (ai2.size() == 3) {
				this.iterationCount = ((BigInteger) ai2.get(1).getValue()).intValue();
				((BigInteger) ai2.get(2).getValue()).intValue();
			}

			ai = new AlgorithmID(parameter.get(1));
			// The second identifier must match PBES2_ALGORITHM, otherwise decoding fails with an
			// ASN1Exception.
			if (!ai.equals(AlgorithmID.PBES2_ALGORITHM))
				throw new ASN1Exception("지원되지 않는 알고리즘 식별자입니다.");

			this.iv = ((OctetString) ai.getParameters()).getOctets();
		} catch (ASN1Exception e) {
			// Only ASN1Exception is turned into an IOException here, with a DER decoding prefix
			// added to the message.
			throw new IOException(TextUtil.appendMessage(e, new StringBuilder("DER 복호화 오류: ")));
		}
	}

	@Override
	public AlgorithmParameterSpec engineGetParameterSpec(Class clazz) throws InvalidParameterSpecException {
		PBES2ParamSpec ps = new PBES2ParamSpec(this.salt, this.iterationCount, this.iv);
		// isAssignableFrom also accepts supertypes, so asking for AlgorithmParameterSpec.class
		// returns the PBES2ParamSpec too.
		if (clazz.isAssignableFrom(PBES2ParamSpec.class))
			return ps;
		else
			throw new InvalidParameterSpecException("클래스 " + clazz.getName() + "로 변환할 수 없습니다.");
	}

	@Override
	public void engineInit(AlgorithmParameterSpec ps) throws InvalidParameterSpecException {
		if (ps instanceof PBES2ParamSpec) {
			PBES2ParamSpec ps2 = (PBES2ParamSpec) ps;
			this.salt = ps2.getSalt();
			this.iterationCount = ps2.getIterationCount();
			this.iv = ps2.getIV();
		} else
			throw new InvalidParameterSpecException("매개변수는 PBES2ParamSpec이어야 합니다.");
	}

	/**
	 * The format is ignored, so every format is read as the DER layout.
	 */
	@Override
	public void engineInit(byte[] in, String format) throws IOException {
		this.engineInit(in);
	}

	@Override
	public byte[] engineGetEncoded(String format) {
		return this.engineGetEncoded();
	}

	@Override
	public String engineToString() {
		StringBuffer buf = new StringBuffer();
		buf.append("첨가문(salt): " + HexUtil.toHex(this.salt) + "\n");
		buf.append("반복회수(iteration count): " + this.iterationCount + "\n");
		buf.append("초기화벡터(IV): " + HexUtil.toHex(this.iv) + "\n");
		return buf.toString();
	}

	@Override
	public byte[] engineGetEncoded() {
		Constructed s = new SEQUENCE();
		Constructed s2 = new SEQUENCE();
		s2.add(new OctetString(this.salt));
		s2.add(new INTEGER(BigInteger.valueOf(this.iterationCount)));
		AlgorithmID ai0 = new AlgorithmID(ObjectID.PBKDF2, s2);
		// The shared PBES2_ALGORITHM constant is cloned first, so setParameters puts this IV on
		// the copy only.
		AlgorithmID ai1 = (AlgorithmID) AlgorithmID.PBES2_ALGORITHM.clone();
		ai1.setParameters(new OctetString(this.iv));
		s.add(ai0.toSequence());
		s.add(ai1.toSequence());
		return DERCoder.encode(s);
	}
}
