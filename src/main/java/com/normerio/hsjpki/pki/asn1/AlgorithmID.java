/*
 * Represents an X.509 AlgorithmIdentifier, which pairs an algorithm object identifier with
 * optional ASN.1 parameters. Static constants are built through the three-string constructor,
 * which records a name for each object identifier in a map that getName later reads. Instances can
 * also be read from a DER stream, decoded from an ASN1 value, or built from parts. toASN1 writes a
 * SEQUENCE of the identifier and the parameters. equals compares the algorithm identifiers.
 */
package com.normerio.hsjpki.pki.asn1;
import java.util.Hashtable;
import java.io.IOException;

// Predefined algorithm identifiers, each built from an OID and two names.
/**
 * 
 * 알고리즘의 식별정보를 포함한다.
 */
public class AlgorithmID implements ASN1Structure {
    private static Hashtable registry =
        new Hashtable<>();

    /**
     * Each constant goes through the three-string constructor, so creating it also registers its
     * third string as the name for its object identifier.
     */
    public static AlgorithmID KCDSA = new AlgorithmID("1.2.410.200004.1.21",
        "KCDSA Algorithm", "KCDSA");
    public static AlgorithmID RSA = new AlgorithmID("1.2.840.113549.1.1.1",
        "RSA Encryption", "RSA");
    public static AlgorithmID MD2_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.2",
        "MD2withRSA Encryption", "MD2withRSA");
    public static AlgorithmID MD5_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.4",
        "MD5withRSA Encryption", "MD5withRSA");
    public static AlgorithmID SHA1_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.5",
        "SHA1withRSA Encryption", "SHA1withRSA");
    public static AlgorithmID SHA1_WITH_KCDSA = new AlgorithmID("1.2.840.200004.1.9",
        "SHA1withKCDSA", "SHA1withKCDSA");

    public static AlgorithmID SHA256_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.11", "SHA256withRSA Encryption", "SHA256withRSA");
    public static AlgorithmID SHA256_WITH_KCDSA = new AlgorithmID("1.2.840.200004.1.27", "SHA256withKCDSA", "SHA256withKCDSA");
    public static AlgorithmID RSAES_OAEP = new AlgorithmID("1.2.840.113549.1.1.7", "id-RSAES-OAEP", "RSA-OAEP");

    public static AlgorithmID PBE_WITH_MD5_AND_DES = new AlgorithmID("1.2.840.113549.1.5.3", "PBEwithMD5andDES-CBC", "PBEWithMD5AndDES");
    public static AlgorithmID PBE_WITH_HAS160_AND_SEED = new AlgorithmID("1.2.410.200004.13.1.5", "PBEwithHAS160andSEED-CBC", "PBEWithHAS160AndSEED");
    public static AlgorithmID PBE_WITH_SHA1_AND_SEED = new AlgorithmID("1.2.410.200004.1.15", "PBEwithSHA1andSEED-CBC", "PBEWithSHA1AndSEED");
    public static AlgorithmID PBES2_WITH_SHA_AND_SEED = new AlgorithmID("1.2.840.113549.1.5.13", "PBES2", "PBES2WithSHAAndSEED");
    public static AlgorithmID PBE_WITH_SHA_AND_3DES = new AlgorithmID("1.2.840.113549.1.12.1.3", "PBEwithSHAand3KeyTripleDES-CBC", "PBEWithSHAAnd3DES");

	public static AlgorithmID RSA_ID =
		new AlgorithmID("2.5.8.1.1", "RSA", "RSA");
	public static AlgorithmID RC4_ID =
		new AlgorithmID("1.2.840.113549.3.4", "RC4", "RC4");
	/**
	 * For the cipher entries, the registered name is a full transformation string made of
	 * algorithm, mode and padding, such as DESede/CBC/PKCS5Padding, not a bare algorithm name.
	 */
	public static AlgorithmID DES_EDE3_CBC_ID =
		new AlgorithmID("1.2.840.113549.3.7", "DES-EDE3-CBC", "DESede/CBC/PKCS5Padding");
	public static AlgorithmID DES_CBC_ID =
		new AlgorithmID("1.3.14.3.2.7", "DES-CBC", "DES/CBC/PKCS5Padding");
	public static AlgorithmID SEED_CBC_ID =
		new AlgorithmID("1.2.410.200004.1.4", "SEED-CBC", "SEED/CBC/PKCS5Padding");
	public static AlgorithmID HAS160_ID =
		new AlgorithmID("1.2.410.200004.1.2", "HAS160", "HAS160");
	public static AlgorithmID MD5_ID = new AlgorithmID("1.2.840.113549.2.5", "MD5", "MD5");

	public static AlgorithmID reservedID;

    // SHA is declared with the other members of this class
    public static AlgorithmID SHA1 = AlgorithmID.SHA = new AlgorithmID("1.3.14.3.2.26", "SHA", "SHA");
    public static AlgorithmID SHA256 = new AlgorithmID("2.16.840.1.101.3.4.2.1", "SHA-256", "SHA256");


    /**
     * Holds the algorithm identifier, the key for name lookup and the only field equals compares.
     */
    private ObjectID algorithm;
    /**
     * This may be null. toASN1 replaces a null here with a NULL object and stores it, so once an
     * instance is encoded, getParameters no longer returns null.
     */
    private ASN1 parameters;

    /**
     * Leaves both fields null. clone fills them in right after creating the instance.
     */
    public AlgorithmID() {
        this.parameters = null;
        this.algorithm = null;
    }

    public AlgorithmID(ASN1 asn) throws ASN1Exception {
        this.decodeFrom(asn);
    }

	/**
	 * DER formatted AlgorithmIdentifier
	 * 
	 * >> AlgorithmIdentifier type(X.509) <br> algorithm <br> parameters
	 * 
	 */
	public AlgorithmID(DERInputStream in) throws IOException {
		in = in.readContent(); // 전체 묶음을 풀고 그 내부를 접근
		// After readContent the stream covers only the SEQUENCE contents, so the object ID is its
		// first element.
		algorithm = in.readObjectID(); // 알고리즘 ID는 객체 ID로 읽음
		// A parameter decoding failure is turned into an IOException, so this constructor throws
		// only one checked exception type.
		try {
			// 매개변수는 ASN.1 객체로 읽어들임.
			parameters = DERCoder.readAsn1(in);
		} catch (ASN1Exception e) {
			throw new IOException("알고리즘 매개변수 복호화 오류!");
		}
	}
	
	/**
	 * 주어진 알고리즘/매개변수 정보로 객체 생성
	 * 
	 * @param algorithm //알고리즘 객체
	 * @param parameters //알고리즘 관련 매개변수
	 */
	public AlgorithmID(ObjectID algorithm, ASN1 parameters) {
	    // Keeps the given references as they are; nothing is copied.
	    this.algorithm = algorithm;
	    this.parameters = parameters;
	}
	
	// OID, 식별자 지정
	public AlgorithmID(String oid, String type, String name) {
		// The type string is passed to ObjectID. When name is null, no name is registered, so
		// getName for this identifier would throw.
		this.algorithm = new ObjectID(oid, type);
		if (name != null) names.put(algorithm, name);
		parameters = null;
	}

	public ASN1 getParameters() {
		return this.parameters;
	}

	/** Looks up the registered name of this algorithm. */
	public String getName() throws NotImplementedException {

		// Looks up the name by object identifier. A missing entry throws NotImplementedException,
		// whose message is the algorithm text followed by a "not implemented" suffix.
		String s = (String) algorithmNames.get(algorithm);

		if (s == null) {
			throw new NotImplementedException(String.valueOf(getAlgorithm()).concat("이 구현되어 있지 않습니다."));
		}
		return s;
	}

	/**
	 * Needs algorithm to be set, and an instance made by the no-argument constructor has none.
	 */
	public String getLabel() {
		return this.algorithm.getIdString();
	}

    // Tries each source with the name, then with the alias, and gives up when all of them fail.
    public Object resolveValue()
            throws ResolveException {
        // Tries the name in the primary source, then the alias in the secondary, then the alias
        // and then the name in the tertiary, and returns the first success. Any Exception moves on
        // to the next attempt, and the final error reports only the name.
        try {
            return PrimarySource.derive(values.getName(), "hsjpki");
        } catch (Exception e) {
            try {
                return SecondarySource.derive(values.getAlias(), "hsjpki");
            } catch (Exception e1) {
                try {
                    return TertiarySource.derive(values.getAlias(), "hsjpki");
                } catch (Exception e2) {
                    try {
                        return TertiarySource.derive(values.getName(), "hsjpki");
                    } catch (Exception e3) {
                        throw new ResolveException(String.valueOf(values.getName()).concat("이 구현되어 있지 않습니다."));
                    }
                }
            }
        }
    }

	public ObjectID getObjectId() {
		return objId;
	}

	@Override
	public ASN1 toASN1() {
		// The identifier is added before the parameters, matching the order algorithm then
		// parameters.
		Constructed algo = new SEQUENCE();
		algo.add(oid);
		// absent parameters are encoded as an explicit NULL
		if(parameters == null) {
			parameters = new NULL();
		}
		algo.add(parameters);
		return algo;
	}

	public void encode(AlgorithmSource source) {

		// Both checked exceptions become a RuntimeException that carries only the cause's toString
		// text.
		try {
			info = new ASN1Info(source.getEncodedOid())
					.write();
			
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		} catch (ASN1Exception e) {
			throw new RuntimeException(e.toString());
		}
	}

	@Override
	public void decode(ASN1 asn) throws ASN1Exception {

		// A wrong cast, a missing child or any other failure comes out as the same ASN1Exception.
		// With a single element, info is left as it was.
		try {
			oid = (ObjectID) asn.getObjectID(0);
			
			// 원소가 2 개이면 두 번째 원소 (NULL 또는 파라미터) 저장
			if (asn.size() == 2) {
				info = asn.getChild(1);
			}

		} catch (Exception e) {
			throw new ASN1Exception("ASN.1 AlgorithmID 타입이 없습니다.");
		}
	}

@Override
public Object clone() {
	// This is a shallow copy. Both instances share the same ObjectID and parameter objects, though
	// setParameters on one later replaces only that instance's reference.
	AlgorithmID aid = new AlgorithmID();
    aid.algorithm = algorithm;
    aid.parameters = parameters;
    return aid;
}

    // Parses the identifier and attaches the DER encoding of the parameters to it.
    public ObjectIdentifier decodeOid(String id) throws
            ParameterException {

        try {
            // The check comes before parsing, so a missing-parameter error wins over a bad id.
            if (parameters == null) {
                throw new ParameterException("알고리즘 매개변수가 없습니다.");
            }

            // The parsed identifier gets the DER bytes of the current parameters.
            // ParameterException propagates, while encoding and IO failures become a
            // RuntimeException.
            ObjectIdentifier oid = ObjectIdentifier.parse(id, "hsjpki");
            oid.setEncoded(DERCoder.encode(parameters));
            return oid;
        } catch (EncodingException e) {
            throw new RuntimeException(e.toString());
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * null is accepted here, and toASN1 will then encode the parameters as NULL.
     */
    public void setParameters(ASN1 pm) {
        this.parameters = pm;
    }

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false.
		if( ! (o instanceof AlgorithmID))
			return false;
		AlgorithmID oid = (AlgorithmID)o;
		// Only the algorithm's object identifier decides equality; the parameters are ignored.
		return algorithm.equals(oid.algorithm);
	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(parameters.formatAlgorithm());
		// The parameter marker is added only when encoded parameters exist and are not an ASN.1
		// NULL.
		if(encodedParams != null && !encodedParams.matches(ASN1Type.NULL)) {
			b.append("(매개변수 포함)");
		}
		return b.toString();
	}
}
