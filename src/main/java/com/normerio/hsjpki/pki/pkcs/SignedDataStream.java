/*
 * Holds the state of a signed-data structure and moves it between its DER form and objects: a
 * version, digest algorithms, a content info, optional certificates and CRLs, and signer infos.
 * When parse reads content, it wraps the content stream twice: once so the bytes are digested as
 * they are read, and once so onEOF runs when the content ends. onEOF then reads the certificates,
 * CRLs and signer infos that follow the content, so these are only available after the caller has
 * read the content to its end. Verification first compares the content digest with the signer's
 * message-digest attribute, then compares it with the digest recovered from the signature. encode
 * builds the same elements back into one SEQUENCE.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import java.io.InputStream;
import java.util.Vector;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import java.util.Enumeration;
import unnamed.TextUtil;
import java.io.IOException;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.ASN1;
import java.io.OutputStream;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;

// Builds the signed-data structure. encode writes it as an ASN.1 SEQUENCE of version,
// digest algorithms, content info, optional certificates and CRLs, and signer infos.
public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {
    public static Class classRef;
    /**
     * In encode, mode 1 reads the content up front to digest it and embeds it; parse sets
     * contentMode to 2 when the content info carries no content.
     */
    public static final int DEFAULT_MODE = 1, ALTERNATE_MODE = 2;
    protected int signerVersion = 1;
    DigestAlgorithms digestAlgorithms = new DigestAlgorithms(this);
    /**
     * Holds SignerInfo objects addressed by index in verifySignerInfo, getMessageDigest and
     * getSignerCertificate; onEOF replaces the whole collection with the decoded ones.
     */
    protected Vector signerInfos = new Vector();
    /**
     * A null array means no certificates: describe prints no count for it and encode writes no
     * tagged set.
     */
    protected X509Certificate[] certificates;
    protected X509CRL[] crls;
    protected DERInputStream derInput;
    protected ContentInfoStream contentInfo;
    protected int dataVersion = 1;
    protected ObjectID contentType;
    protected InputStream input;

	/**
	 * 컨텐츠의 설명을 반환한다.
	 * @param verbose 자세하게 설명할지의 여부
	 * @return 컨텐츠에 대한 설명
	 */
	@Override
	public String describe(boolean verbose)
	{
		/* buffer for text */
		StringBuffer textBuf = new StringBuffer();
		
		/* 버전 정보 */
		TextUtil.appendSection(new StringBuilder("버전: "),version,"\n",textBuf);
		
		/* 다이제스트 알고리즘 */
		AlgorithmID[] digestAlgorithms = digest.getDigestAlgorithms();
		if ( digestAlgorithms.length > 0 ){
			textBuf.append("다이제스트 알고리즘: ");
			for (int i = 0; i < digestAlgorithms.length; i++) {
				textBuf.append(digestAlgorithms[i].getName()+",");
			}
			// Drops the comma left after the last name, so "A,B," becomes "A,B"; the length check
			// above keeps this from cutting into earlier text when there are no algorithms.
			textBuf.setLength(textBuf.length()-1);
			textBuf.append("\n");
		}
		
		/* 내용 정보 */
		textBuf.append("내용 정보: {\n"+content.describeContent(verbose));
		textBuf.append("\n}\n");
		
		/* 인증서 정보 */
		if ( certificates != null ) {
			TextUtil.appendSection(new StringBuilder("인증서: "),certificates.length,"\n",textBuf);
		}
		
		/* CRL 정보 */
		if ( crls != null ) {
			TextUtil.appendSection(new StringBuilder("CRL: "),crls.length,"\n",textBuf);
		}

		/* 서명자 정보 */
		if ( verbose ) {
			int seq = 1;
			Enumeration signerInfoEnum = signerInfos.elements();
			while(signerInfoEnum.hasMoreElements()) {
				textBuf.append("서명자 정보 " + seq + ": {\n");
				SignerInfo signerInfo = (SignerInfo)signerInfoEnum.nextElement();
				textBuf.append(signerInfo.describe(true)+"}");
				seq++;
			}
		} else {//요약 정보만
			textBuf.append("서명자 정보 " + signerInfos.size() + "\n");
		}
		
		return textBuf.toString();
	}

    public SignedDataStream() {}
    
    public SignedDataStream(ObjectID contentType)
    {
        this();
        this.contentType=contentType;
    }

    /**
     * When the content info carries content, signer infos, certificates and CRLs are filled in
     * only once the content stream has been read to its end.
     */
    public SignedDataStream(InputStream in) throws PKCSException, IOException
    {
        this();
        parse(in);
    }
    
    public SignedDataStream(InputStream in, int version)
    {
        this();
        this.contentType=ObjectID.PKCS7_DATA;
        this.inputStream=in;
        this.version=version;
    }
    
    /**
     * Replaces the default algorithm list with the given one, so every byte later read from
     * inputStream is digested with each of these algorithms.
     */
    public SignedDataStream(InputStream in, AlgorithmID[] digestAlgs) throws IOException
    {
        this();
        this.inputStream=in;
        this.version=2;
        DigestAlgorithms algorithms=digestAlgorithms=new DigestAlgorithms(this, digestAlgs);
        try
        {
            // wrap the content so that it is digested while being read
            this.inputStream=algorithms.digestStream(this.inputStream, true);
        }
        catch(AlgorithmNotImplementedException e)
        {
            // Any failure to set up the digest stream is reported as an IOException, which is the
            // only checked exception this constructor declares.
            throw new IOException("다이제스트 알고리즘이 구현되지 않았습니다: "+e.getMessage());
        }
    }

		/**
		 * Find certificate using issuer and serial number.
		 * 
		 * @param iasn
		 *            Issuer and serial number of the certificate.
		 * @return X509Certificate.
		 * @throws PKCSException
		 *            if there are no certificates or none matches.
		 */
		public X509Certificate findCertificate(IssuerAndSerialNumber iasn)
			throws PKCSException
		{
			if (this.certificates == null)
				throw new PKCSException("인증서를 찾을 수 없습니다.");

			int i = 0;

			// Linear scan that stops at the first certificate matching the issuer and serial
			// number, so a duplicate later in the array is never returned.
			while (i < certificates.length && !iasn.matches(certificates[i]))
				i++;

			// Reaching the array length means nothing matched, including the case of an empty
			// array.
			if (i == certificates.length)
				throw new PKCSException("인증서를 찾을 수 없습니다.");

			return this.certificates[i];
		}

  public void verifySignerInfo(VerificationKey key, int index) {
    try {
      // The index must lie in 0 to size-1; with two signer infos, index 2 is rejected before any
      // digest is computed.
      if (index < 0 || index >= signerInfos.size())
        throw new SignerVerificationException("서명자 정보(SignerInfo)가 존재하지 않거나 잘못된 인덱스입니다.");

      Attribute[] authAttrs = ((SignerInfo)signerInfos.elementAt(index)).getAuthenticatedAttributes();
      try {
        AlgorithmID message_digest = ((SignerInfo)signerInfos.elementAt(index)).getDigestAlgorithm();
        // Digests the content with the algorithm named by this signer, so signers using different
        // algorithms each get their own content digest.
        byte[] digest = computeContentDigest(message_digest);
        // With authenticated attributes, the content digest must first equal the message-digest
        // attribute; the value checked against the signature then becomes the digest of the
        // DER-encoded attribute SET instead.
        if (authAttrs != null) {
          if (!DigestUtil.matches(digest, getMessageDigest(index)))
            throw new SignerVerificationException("서명 검증 오류 발생!");
          // with authenticated attributes the signature covers their DER-encoded SET
          digest = DigestEngine.getInstance(message_digest.getAlgorithmName(), "hsjpki")
              .digest(DERCoder.encode(new SET(authAttrs)));
        } 

        // Success is shown only by returning without an exception; a mismatch between the expected
        // digest and the one recovered with the key throws.
        if (!DigestUtil.matches(digest, ((SignerInfo)signerInfos.elementAt(index)).recoverDigest(key)))
          throw new SignerVerificationException("서명 검증 오류 발생!");
        return;
      }
      catch (SignerVerificationException sve) {
        throw sve;
      }
      catch (Exception e) {
        throw new SignerVerificationException("서명 검증 오류: " + e.getMessage());
      } 
    }
    catch (Throwable undeclared$) {
      // Passes any Throwable on as it is, without wrapping, even though the method declares no
      // checked exceptions.
      throw rethrow$(undeclared$);
    }
  }

	// Hands the algorithm identifier and data bytes on to the digest engine.
	public void digestBytes(AlgorithmID digestAlgID, byte[] bytes)
			throws PKCSException {
		digestEngine.updateDigest(digestAlgID, bytes);
	}

	public void addSignerInfo(SignerInfo info) throws PkcsException
	{
		// Links the signer back to this structure before the signer is stored, so it can reach the
		// content digests.
		info.signedData = this;
		// The signer's digest algorithm is registered before the signer is appended, so encode
		// lists every algorithm a signer uses.
		digestAlgorithms.addAlgorithm(info.getDigestAlgorithm());
		// version 2 structures keep their own encoded copy of the algorithm list
		if (version == 2) {
			encodedAlgorithms = digestAlgorithms.encode(encodedAlgorithms, false);
		}
		signerInfos.addElement(info);
	}

	@Override
	public void parse(InputStream in) throws PKCSException, IOException {
		// An existing DERInputStream is reused rather than wrapped again.
		DERInputStream derIn = (in instanceof DERInputStream)
				? (DERInputStream) in
				: new DERInputStream(in);

		// Reads into the outer SEQUENCE, then the version INTEGER, which must come first.
		version = (sequenceInput = derIn.readSequence()).readInteger().intValue();

		// (1) digest algorithms
		try {
			digester.setDigestAlgorithms((AlgorithmID[]) SEQUENCE.toArray(
					DERCoder.decode(sequenceInput), AlgorithmID.class));
		} catch (ASN1Exception e) {
			throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
		}

		// (2) content type; without content only the rest of the structure is read
		contentType = (contentInfo = new ContentInfoStream(sequenceInput)).getContentType();
		// A content info without content means no content stream is wrapped, so the rest of the
		// structure is read at once instead of waiting for onEOF.
		if (!contentInfo.hasContent()) {
			contentMode = 2;
			parseRemainder();
			return;
		}
		// Only the data content type can be streamed; any other type is refused before its content
		// is touched.
		if (!contentType.equals(ObjectID.pkcs7Data)) {
			throw new IOException("현재 SignedData는 내용 타입 Data만 지원합니다.");
		}

		// (3) content is digested while read, and this object is told when it ends
		InputStream stream1 = ((DataStream) contentInfo.getContent()).getInputStream();
		try {
			// The digest stream updates every registered algorithm as the caller reads.
			contentInput = digester.createDigestStream(stream1, true);
		} catch (Exception e) {
			throw new IOException("다이제스트 알고리즘이 구현되지 않았습니다: "
					+ e.getMessage());
		}
		NotifyEOFInputStream stream2 = new NotifyEOFInputStream(contentInput);
		contentInput = stream2;
		// The listener must be set before the caller reads, otherwise onEOF never runs and the
		// trailing elements stay unread.
		stream2.setEOFListener(this);
	}

    public void verifySignerInfos(SignerInfo[] infos) throws SignedDataException {
        // Checks signers in array order; the first exception stops the loop and leaves later
        // signers unchecked, and an empty array does nothing.
        for (int i = 0; i < infos.length; i++) {
            verifySignerInfo(infos[i]);
        }
    }

    /**
     * Stores the array reference as given; null leaves the CRL set out of encode.
     */
    public void setCrls(X509CRL[] crls) {
        this.crls = crls;
    }

    public void setCertificates(X509Certificate[] certificates) {
        this.certificates = certificates;
    }

    @Override
    public byte[] digest(AlgorithmID algorithm) throws SignedDataException {
        return digestCalculator.computeDigest(algorithm);
    }

    @Override
    public ASN1 getContent() throws PKCSException {
        return readContent(-1);
    }

    public void setContent(InputStream in) {
        this.inputStream = in;
    }

    public void writeContent(OutputStream out)
        throws IOException
    {
        try
        {
            // A PKCSException from getContent is turned into an IOException whose text is the
            // exception's toString.
            DERCoder.encodeTo(getContent(), out);
            return;
        }
        catch(PKCSException pkcsexception)
        {
            throw new IOException(pkcsexception.toString());
        }
    }

    public void writeContent(OutputStream out, int i)
        throws IOException
    {
        try
        {
            DERCoder.encodeTo(getDigestEncoding(i), out);
            return;
        }
        catch(PKCSException pkcsexception)
        {
            throw new IOException(pkcsexception.toString());
        }
    }

    // Returns the message digest held in the authenticated attributes of the signer at index i.
    public byte[] getMessageDigest(int i)
        throws PKCSException
    {
        // Vector.elementAt throws for an index outside the vector, before any attribute is
        // examined.
        Attribute attribute[] = ((SignerInfo)signerInfos.elementAt(i)).getAuthenticatedAttributes();
        if(attribute == null)
        {
            throw new PKCSException("서명자 정보에 포함된 인증 속성이 없습니다.");
        }
        for(int j = 0; j < attribute.length; j++)
        {
            // Takes the first message-digest attribute and only the first of its values.
            if(attribute[j].getType().equals(ObjectID.MESSAGE_DIGEST))
            {
                return (byte[])attribute[j].getValues()[0].getDerEncoding();
            }
        }

        throw new PKCSException("인증 속성에 포함된 메시지 다이제스트가 없습니다.");
    }

	public ASN1 encode(int params) throws PKCSException {
		// At least a signer info is needed, because the SEQUENCE always ends with the signer info
		// SET.
		if(signerInfo == null) {
			throw new PKCSException("명시된 서명자 정보가 없습니다.");			
		}
		
		// mode 1: the content is read up front to compute the digests
		if(mode == 1) {
			try {
				// Mode 1 reads the content here, so its digests exist before the algorithm SET and
				// signer infos are written.
				digestAlgorithms.digest(content, true);
			}catch(UnsupportedDigestException e) {
				throw new PKCSException("다이제스트 알고리즘이 구현되지 않았습니다: " + e.getMessage());
			}
		}
		
		// The content is embedded only in mode 1 when content exists; otherwise the content info
		// carries only the data type.
		if(mode == 1 && content != null)
			contentInfo = new ContentInfoStream(new DataStream(content, params));
		else
			contentInfo = new ContentInfoStream(ObjectID.pkcs7_data);
		
		Constructed seq = new SEQUENCE(true);
		try {
			// The elements are added in their fixed order: version, algorithms, content info,
			// certificates, CRLs, signer infos.
			seq.add(new INTEGER(dataVersion));
			
			seq.add(new SET(digestAlgorithms.getAlgorithmIdentifiers()));
			
			seq.add(contentInfo.toASN1());
			
			X509Certificate[] certificates = certificateSource;
			if(certificates != null) {
				SET certSet = new SET(certificates);
				// Certificates go under context tag 0, and only when present.
				seq.add(new ConSpec(0, certSet, true));
			}
			
			X509CRL[] crls = crlSource;
			if(crls != null) {
				SET crlSet = new SET(crls);
				// CRLs go under context tag 1, and only when present.
				seq.add(new ConSpec(1, crlSet, true));
			}
			
			seq.add(new SET(signerInfo));
			
			return seq;
		}catch(ASN1Exception e) {
			throw new PKCSException(e.toString());
		}
	}

	public X509Certificate getSignerCertificate(int signerID) throws PKCSException {

		// SignerInfo 인덱스를 확인한다.
		if (signerID < 0 || signerID >= signerInfos.size())
			throw new PKCSException("서명자 정보(SignerInfo)가 존재하지 않거나 잘못된 인덱스입니다.");

		try {
			SignerInfo signerInfo = (SignerInfo) signerInfos.elementAt(signerID);

			// 서명자 정보의 인증서 Identifier로 서명자 인증서를 찾는다.
			X509Certificate signerCert = findCertificate(signerInfo.getCertificateId());
			if (signerCert == null) {
				throw new PKCSException("서명을 검증하기 위한 인증서를 찾을 수 없습니다.");
			}

			// 서명자 인증서를 검증한다.
			verifyCertificate(signerCert.getIssuerName(), signerID);

			return signerCert;

		} catch (Exception exp) {
			throw new PKCSException("서명자의 인증서를 찾을 수 없습니다.");
		}
	}

	public AlgorithmID[] getDigestAlgorithms() {
		return digester.getDigestAlgorithms();
	}

	// At the end of the content, reads the certificates, CRLs and signer infos
	// that follow it and attaches each signer info to this stream.
	@Override
	public void onEOF() throws IOException {
		try {
			while(input.hasMoreData()) {
				// Tag 0 gives the certificates and tag 1 the CRLs; any other value matches no case
				// and the loop goes on.
				switch(input.readTag(48)) {
				case 0 :
                    try {
					certificates = (X509Certificate[])SEQUENCE.decode(
                        DERCoder.decode(input), X509Certificate.class);
                    } catch(ASN1Exception e) {
                        System.out.println("KICA SignerCert parsing error.(SignedDataStream.java)");
                        throw new ASN1Exception("KICA SignedData Certificates parsing error.(SignedDataStream.java)");
                    }
					break;
				case 1 :
					crls = (X509CRL[])SEQUENCE.decode(
						DERCoder.decode(input), X509CRL.class);
					break;
				}
			}

			// The signer infos come after the certificates and CRLs, and they replace the whole
			// signerInfos collection.
			Object[] os = ArrayUtil.toArray(signerInfos = ArrayUtil.toCollection(SEQUENCE.decode(
					DERCoder.decode(input), SignerInfo.class)));

			// Each decoded signer gets this stream as its owner, as addSignerInfo does for signers
			// added by hand.
			for(int i = 0; i < os.length; i++) {
				((SignerInfo)os[i]).owner = this;
			}
		} catch (ASN1Exception e) {
			// ASN.1 decoding errors surface to the reader of the content stream as an IOException.
			throw new IOException("객체 파싱 오류 발생!");
		}
	}

    /**
     * @return the current length value held by this stream
     */
    public int getLength() {
        return bufferLength;
    }

    public InputStream openStream() {
        return stream;
    }

    @Override
    public String toString() {
        return formatString(false);
    }

    // Throws a checked exception without declaring it, relying on generic type erasure.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast is unchecked, and T is inferred as RuntimeException at the call site, so a
        // checked exception escapes without being declared; the return type lets callers write
        // throw rethrow$(e).
        throw (T) thrown;
    }
}
