/*
 * Models a PKCS #8 private key record: a version, an algorithm identifier, a private key and
 * optional attributes, kept alongside an ASN1Info holding the ASN.1 form. The constructors and
 * readObject wrap their input in an ASN1Info and call parse(), turning ASN.1 failures into
 * KeyInfoException or IOException. The static decode hands the DER form of a structure, plus a
 * public key found in its attributes, to an algorithm-specific key factory. buildStructure goes
 * the other way, assembling the SEQUENCE from the fields and the subclass's encodePrivateKey().
 */
package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import java.io.Serializable;
import unnamed.TextUtil;

import com.normerio.hsjpki.crypto.Encodable;
import com.normerio.hsjpki.crypto.KeyInfoException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import java.io.OutputStream;

/**
 ** PKCS #8 <i>PrivateKeyInfo</i>.
 ** <p>
 ** The <i>PrivateKeyInfo</i> type holds a private key, its algorithm type
 ** identifier, and associated attributes.
 ** <p>
 ** The ASN.1 syntax for the <i>PrivateKeyInfo</i> type is described below.
 **<pre>
 **   PrivateKeyInfo ::= SEQUENCE {
 **     version             INTEGER,
 **     privateKeyAlgorithm AlgorithmIdentifier,
 **     privateKey          OCTET STRING,
 **     attributes          [0] IMPLICIT Attributes OPTIONAL
 **                         }
 **   Attributes ::= SET OF Attribute
 **</pre>
 */
public abstract class PrivateKeyInfo implements Serializable, Encodable, ASN1Structure, EncodableKeyInfo, KeyInfoFormat, PrivateKeyInfoCodec, KeyInfoStructure, KeyInfoSource, EncodableKey {
    
    private Class keyClass;
    /**
     * Written as the first INTEGER of the SEQUENCE by buildStructure.
     */
    private int version;
    /**
     * Protected so subclasses can set it; buildStructure dereferences it, so it must be set before
     * encoding.
     */
    protected AlgorithmID algorithm;
    /**
     * Null means buildStructure leaves out the optional [0] field entirely.
     */
    private Attribute[] attributes;
    
    /**
     * Set by the constructors, setAsn1 and buildStructure; getAsn1 reads from it.
     */
    private ASN1Info info;
    
    public byte[] encoded; 
    
    /**
     * An ASN1Exception is rethrown as KeyInfoException, with the cause's message appended to the
     * prefix text.
     */
    public PrivateKeyInfo(ASN1 asn) throws KeyInfoException {
        try {
            info = new ASN1Info(asn);
            parse();
        } catch (ASN1Exception ex) {
            throw new KeyInfoException(TextUtil.appendMessage(ex, new StringBuilder("개인키 정보가 없습니다: ")));
        }
    }
    
    /**
     * Serialization hook that rebuilds state from the encoded stream; since it declares only
     * IOException, both ASN.1 and key-info failures are wrapped in IOException.
     */
    private void readObject(ObjectInputStream stream) throws IOException {
        try {
            this.asn1Info = new ASN1Info(stream);
            this.parse();
            return;
        } catch (ASN1Exception e) {
            throw new IOException(TextUtil.appendMessage(e, new StringBuilder("\uac1c\uc778\ud0a4 \uc815\ubcf4\ub97c \ubcf5\uad6c\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4: ")));
        } catch (KeyInfoException e) {
            throw new IOException("\uac1c\uc778\ud0a4 \uc815\ubcf4\ub97c \ubcf5\uad6c\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4: " + e.toString());
        }
    }

    public PrivateKeyInfo(InputStream stream) throws KeyInfoException, IOException {
        try {
            this.asn1Info = new ASN1Info(stream);
            this.parse();
            return;
        } catch (ASN1Exception e) {
            throw new KeyInfoException(TextUtil.appendMessage(e, new StringBuilder("\uac1c\uc778\ud0a4 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4: ")));
        }
    }

    public PrivateKeyInfo(byte[] bs) throws KeyInfoException {
        try {
            this.asn1Info = new ASN1Info(bs);
            this.parse();
            return;
        } catch (ASN1Exception e) {
            throw new KeyInfoException(TextUtil.appendMessage(e, new StringBuilder("\uac1c\uc778\ud0a4 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4: ")));
        }
    }

    /**
     * Leaves every field unset; a subclass must fill in the algorithm and key before
     * buildStructure or getEncoded.
     */
    public PrivateKeyInfo() {
        super();
        return;
    }

    // Resolves a class by name, rethrowing a missing class as an error
    private static Class loadClass(String s) {
        try {
            // A missing class becomes an Error, so callers need no checked catch.
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * ASN1 구조를 분석해서 {@link KeyInfoFormat} 객체로 반환한다.
	 * 
	 * @param asn1 분석할 ASN1 구조
	 * @return 키정보 객체
	 * @throws PrivateKeyInfoException 개인키 정보를 분석할 수 없는 경우
	 */
	public static KeyInfoFormat decode(ASN1 asn1) throws PrivateKeyInfoException {
		// Stays null unless the optional attributes carry a key in the exact shape checked below.
		byte[] publicKey = null;
		AlgorithmID algID = null;	// 예외처리에 사용
		try {
			// The whole structure is re-encoded to DER, so the factory receives the complete
			// PKCS#8 bytes rather than just the key octets.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(
					DERCoder.encode(asn1));

			// 선택 정보 중 공개키가 제공되는 경우에는 공개키 꺼내기
			if (asn1.size() == 4) {
				// Descends only when the attributes SET holds exactly one Attribute with two
				// parts, whose value SET holds exactly one BIT STRING; the attribute's type is not
				// examined.
				ASN1 attr = asn1.getElement(3);
				if (attr.size() == 1) {
					attr = attr.getElement(0);
					if(attr.size() == 2) {
						Constructed key = (SET)attr.getElement(1);
						if(key.size() == 1) {
							BitString bs = ((BitString)key.getElement(0));
							if(bs != null) {
								publicKey = (byte[])bs.getBytes();
							}
						}
					}
				}
			}
			
			// The second element is the algorithm identifier; its name picks the factory.
			algID = new AlgorithmID(asn1.getElement(1));
			return KeyFactoryProvider.getInstance(algID.getName(),
					"hsjpki").createPrivateKey(spec, publicKey);
		} catch (KeyInfoSpecException e) {
			// Each failure kind maps to a PrivateKeyInfoException with its own message.
			throw new PrivateKeyInfoException(String.valueOf(algID.getAlgorithmName()).concat(" 공개키 알고리즘의 구현이 없습니다."));
		} catch (KeyInfoAccessException e) {
			throw new PrivateKeyInfoException(String.valueOf(algID.getAlgorithmName()).concat("에 대한 hsjpki 제공자가 없습니다."));
		} catch (InvalidKeySpecException e) {
			throw new PrivateKeyInfoException("개인키 정보를 파싱할 수 없습니다.");
		} catch (ASN1Exception e) {
			throw new PrivateKeyInfoException("개인키 정보를 파싱할 수 없습니다.");
		}
		
	}

	// Parses DER-encoded private key information.
	public static PrivateKeyInfoCodec fromBytes(byte[] p8bytes)
			throws KeyInfoParseException
	{
		try
		{
			// DER bytes are decoded to ASN.1 and then parsed; an ASN1Exception becomes
			// KeyInfoParseException.
			return parse(DERCoder.decode(p8bytes));
		}
		catch (ASN1Exception e)
		{
			throw new KeyInfoParseException(
					"\uac1c\uc778\ud0a4 \uc815\ubcf4\ub97c \ud30c\uc2f1\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
		}
	}

	public Attribute[] getAttributes()
	{
		// Returns the stored array itself, so changes by the caller alter this object's
		// attributes.
		return attributes;
	}

    // 버전, 알고리즘, 개인키, [0] 속성으로 이루어진 ASN.1 구조를 만든다
    public void buildStructure() {
        try {
            // Elements are added in the order the PKCS #8 syntax requires.
            Constructed seq = new SEQUENCE();
            seq.add(new INTEGER(version));
            seq.add(algorithm.toASN1Object());
            seq.add(new OctetString(encodePrivateKey()));
            Attribute[] attrArray = attributes;
            // The attributes go under context tag 0 only when present.
            if (attrArray != null)
                seq.add(new ConSpec(0, new SET(attrArray), true));
            info = new ASN1Info(seq);
        } catch (ASN1Exception ae) {
            // Encoding failures surface as PrivateKeyInfoException.
            throw new PrivateKeyInfoException("부호화 오류 발생!");
        }
    }

  //------------------------------------------------------------------------------
  @Override
  public ASN1 getAsn1() {
    return info.toASN1();
  }

  //------------------------------------------------------------------------------
  @Override
  public void setAsn1(ASN1 asn)
      throws ASN1Exception
  {
    // info is replaced before decode runs, so it keeps the new structure even if decode fails.
    info = new ASN1Info(asn);
    try {
      decode();
    } catch(DecodeException e) {
      // DecodeException is rethrown as ASN1Exception to match this method's declared exception.
      throw new ASN1Exception(e.toString());
    }
  }

	public void addAttribute(Attribute attr) {
		// For example, with 2 attributes a new array of 3 is made, the 2 are copied and the new
		// one goes at index 2; every call copies the whole array.
		if (attributes == null) {
			attributes = new Attribute[1];
			attributes[0] = attr;
		} else {
			Attribute[] newAttributes = new Attribute[attributes.length + 1];
			System.arraycopy(attributes, 0, newAttributes, 0, attributes.length);
			newAttributes[attributes.length] = attr;
			attributes = newAttributes;
		}
	}

	public void setAttributes(Attribute[] attrs) {
		// Stores the caller's array without copying; passing null drops the [0] field.
		attributes = attrs;
	}

	@Override
	public String getFormat() {
		return "PKCS#8";
	}

	@Override
	public abstract String getAlgorithm();

	public void encode(OutputStream output) throws IOException {
		encoder.writeTo(output);
	}

    //최하위 private 키 클레스에서 구현 됨.
    public abstract void setEncoded(byte encoded[]) throws KeyFormatException;

    @Override
    public byte[] getEncoded() {
        // prepareEncoding runs first, then the encoding is built from the current state.
        prepareEncoding();
        return encoder.buildEncoding();
    }

    @Override
    public boolean equals(Object obj) {
        // Any EncodableKey, not only a PrivateKeyInfo, counts as equal when its encoding matches;
        // null fails this test and gives false.
        if (!(obj instanceof EncodableKey)) {
            return false;
        }
        return EncodingUtil.sameEncoding(getEncoded(), 
                ((EncodableKey)obj).getEncoded());
    }
    
    @Override
    public String toString() {
        // The text names the key through describeKey().
        return new StringBuffer("현재 개인키 정보는 ")
                .append(String.valueOf(keyAlgorithm.describeKey())
                .concat(" 키를 포함하고 있습니다.")).toString();
    }
}
