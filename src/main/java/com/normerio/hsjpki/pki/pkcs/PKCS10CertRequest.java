/*
 * Models a PKCS#10 certificate request, either built from a subject name and public key info and
 * then signed, or read from DER bytes or a stream. Signing assembles the request info SEQUENCE
 * (version, subject, public key, optional [0] attribute SET), signs its DER encoding and wraps
 * info, algorithm and signature in an outer SEQUENCE. Parsing reads the same fields back from the
 * first component of the decoded structure. verify checks the signature over the signed content,
 * using the algorithm and bit string held in the second and third components.
 */
package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.Name;
import java.io.Serializable;

import com.normerio.hsjpki.crypto.CertRequestInfo;
import com.normerio.hsjpki.crypto.SignatureValue;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509PublicKeyInfo;
import java.math.BigInteger;
import unnamed.TextUtil;
import java.io.IOException;
import java.io.InputStream;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.asn1.BitString;
import java.io.OutputStream;

public class PKCS10CertRequest implements Serializable, CertificateRequest {
    
    /** The request info */
    private CertRequestInfo requestInfo;
    
    /** The signature algorithm */
    private AlgorithmID signatureAlgorithm;
    
    /** Attributes */
    private Attribute[] attributes;
    
    /** Key class */
    private Class keyClass;

    /* The version number */
    private int version;
    
    /* The signature value */
    private SignatureValue signatureValue;
    
    /* Subject DN */
    private Name subject;
    
    /* ASN.1 Encoded Info */
    private ASN1Info asn1Info;

    /**
     * Fills version, subject, public key info and attributes from the first component of the
     * parsed request, with children expected in the order version, subject, key, then optional
     * attributes; every ASN1Exception is rethrown as a PKCSException.
     */
    private void validate() throws PKCSException {
        ASN1 conf;
        ASN1 attrConf;
        try {
            conf = requestAsn1.getComponent(0);
            // The version INTEGER is read as a BigInteger and narrowed to int; a v1 request
            // carries 0.
            version = ((BigInteger) conf.getChild(0).getValue()).intValue();
            subject = new Name(conf.getChild(1));
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }

        try {
            // The key is parsed separately from version and subject so a failure here gets its own
            // error text, built by TextUtil.appendError.
            pubkeyInfo = X509PublicKeyInfo.fromASN1(conf.getChild(2));

            // optional context-specific [0] attributes
            if (conf.getChildCount() > 3) {
                attrConf = conf.getChild(3);
                ((ConSpec) attrConf).setInnerType(ASN1Type.SET_OF);
                int tag = attrConf.getTag().getNumber();
                // Only context tag [0] is accepted; any other number, for example [1], aborts with
                // a PKCSException that names the tag.
                if (tag != 0)
                    throw new PKCSException(attrConf.getTag().getNumber() + "는 알 수 없는 ConSpec 태그입니다.");
                ASN1 attrSet = (ASN1) attrConf.getValue();
                // Each element of the set becomes one Attribute, and the result replaces any
                // earlier attributes.
                Attribute[] arrayOfAttribute = (Attribute[]) SEQUENCE.readItems(attrSet, Attribute.class);
                this.attributes = arrayOfAttribute;
            }
        } catch (ASN1Exception e) {
            throw new PKCSException(TextUtil.appendError(e, new StringBuilder("PublicKey를 생성할 수 없습니다: ")));
        } catch (RequestFormatException e) {
            throw new PKCSException(e.toString());
        }
    }

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// Version is always printed; subject, algorithm, key and attributes appear only when
		// non-null.
		TextUtil.appendLine(new StringBuilder("버전:"), version, "\n", sb);

		if (subject != null) {
			sb.append("소유자 DN: " + subject + "\n");
		}

		if (this.signatureAlgorithm != null) {
			sb.append("서명 알고리즘: " + this.signatureAlgorithm.toString() + "\n");
		}

		if (this.publicKey != null) {
			sb.append("[공개키]\n" + this.publicKey);
		}

		if (attributes != null) {
			sb.append("[기타 정보]\n");
			for (int n = 0; n < attributes.length; n++) {
				sb.append(attributes[n].toString());
			}
		}

		/** 인코딩된 요청으로 계산한 지문 */
		return sb.append("Fingerprint: " + FingerprintUtil.compute(getEncoded()) + "\n").toString();
	}

    /**
     * A new request starts at version 0 and has no signature until sign is called.
     */
    public PKCS10CertRequest(PublicKeyInfo publicKeyInfo, Name subject)
    {
        version = 0;
        this.publicKeyInfo = publicKeyInfo;
        this.subject = subject;
    }

    public PKCS10CertRequest(InputStream inputStream)
        throws PKCSException, IOException
    {
        try
        {
            // Decoding failures surface as PKCSException, while I/O errors from the stream
            // propagate unchanged.
            reqInfo = new ASN1Info(inputStream);
            decode();
            return;
        }
        catch(ASN1Exception asn1exception)
        {
            throw new PKCSException(asn1exception.toString());
        }
    }

    public PKCS10CertRequest(byte abyte0[])
        throws PKCSException
    {
        try
        {
            reqInfo = new ASN1Info(abyte0);
            decode();
            return;
        }
        catch(ASN1Exception asn1exception)
        {
            throw new PKCSException(asn1exception.toString());
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message.
     */
    private static Class loadClassByName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    // Assembles the request info SEQUENCE: version, subject, public key and,
    // when present, the attributes as a [0] tagged SET.
    private ASN1 buildRequestInfo() throws ASN1Exception {
        Constructed requestInfo = new SEQUENCE();

        requestInfo.add(new INTEGER(version));
        requestInfo.add(subject.toASN1Object());
        requestInfo.add(DERCoder.encode(publicKey.getEncoded()));
        Attribute[] attributes = this.attributes;

        // With null attributes the [0] element is left out entirely; an empty array still yields
        // an empty [0] SET.
        if (attributes != null) {
            requestInfo.add(new ConSpec(0,
                    new SET(attributes), true));
        }
        return requestInfo;
    }

    /**
     * 인증서 요청에 서명한다.
     *
     * @param id 인증서요청자의 AlgorithmID
     * @param privateKey 인증서요청자의 개인키
     * @throws SignerException
     * @throws PKCS10Exception
     * @throws SignerKeyException
     */
    public void sign(AlgorithmID id, PrivateKey privateKey)
            throws SignerException, PKCS10Exception, SignerKeyException {
        algorithmId = id;
        // The signer comes from the algorithm, so id decides both the signing method and the
        // algorithm written into the request.
        signer = (Signer) id.getSigner();
        try {
            ASN1 asn = buildRequestInfo();
            signer.initSign(privateKey);
            // The same asn object that is signed here is added to the outer SEQUENCE below, so the
            // signed bytes equal the encoded request info.
            signer.update(new ASN1Info(asn).getEncoded());
            BitString string = new BitString(signer.sign());

            // SEQUENCE { requestInfo, signatureAlgorithm, signature }
            Constructed constructed = new SEQUENCE();
            constructed.add(asn);
            constructed.add(algorithmId.getEncoded());
            constructed.add(string);

            encoded = new ASN1Info(constructed);
        } catch (ASN1Exception e) {
            // The original ASN1Exception is not passed on; callers only see this fixed message.
            throw new PKCS10Exception("PKCS#10 인증서 요청을 서명할 수 없습니다.");
        }
    }

	/**
	 * Adds a single attribute to an existing certificate request.
	 */
	public void addAttribute(Attribute attribute) {
		// Each call copies the array into one a single slot longer: with two attributes present,
		// the new one lands at index 2 of a length-3 array. Duplicates are not checked.
		Attribute[] temp;
		if (attributeArray == null) {
			temp = new Attribute[1];
			temp[0] = attribute;
			attributeArray = temp;		
		} else {
			temp = new Attribute[attributeArray.length + 1];
			System.arraycopy(attributeArray, 0, temp, 0, attributeArray.length);	
			temp[attributeArray.length] = attribute;
			attributeArray = temp;	
		}
		return;		
	}

	/**
	 * Writes the encoded request to the given stream.
	 */
	public void encode(OutputStream os) throws IOException {
		// Writes the encoded request to os; I/O errors are passed to the caller.
		encoder.encode(os);
	}

	/**
	 * Replaces all attributes of the request.
	 */
	public void setAttributes(Attribute[] attributes) {	
		// Stores the caller's array reference as given; null clears the attributes.
		attributeArray = attributes;
	}

    /**
     * Verify whether request signature is valid.
     * @return true/false
     * @exception PKCSException if some processing occur.
     */
    @Override
    public boolean verify() throws PKCSException {
        // The algorithm comes from component 1 and the signature bits from component 2, and
        // getSignedContent supplies the exact bytes that were signed.
        try {
            // Signature engine for the request's signatureAlgorithm
            signatureEngine = (SignatureEngine) (algorithmID = new AlgorithmID(sequence.getComponent(1)))
                    .createSignatureEngine();
            byte[] signature = (byte[]) ((BitString) sequence.getComponent(2)).getValue();
            byte[] blob = sequence.getSignedContent();
            signatureEngine.initVerify(publicKey);
            signatureEngine.update(blob);

            // Verify blob
            return signatureEngine.verify(signature);
        }
        catch (ASN1Exception ae1) {
            throw new PKCSException(ae1.getMessage());
        }
        catch (ProcessException pe1) {
            throw new PKCSException(pe1.getMessage());
        }
        catch (PKCSParseException pe2) {
            throw new PKCSException(pe2.getMessage());
        }
    }

	@Override
	public Attribute[] getAttributes() {
		// Returns the internal array itself, or null when the request has no attributes.
		return attributes;
	}

	@Override
	public AlgorithmID getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	@Override
	public Name getSubject() {
		return subject;
	}

	@Override
	public byte[] getEncoded() {
		return signedObject.getEncoded();
	}

	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public byte[] getSignature() {
		return signedObject.getSignature();
	}
}
