/*
 * Represents a PKCS #7 SignedData value that is either read from a DER encoding or built from raw
 * content and digest algorithms, then re-encoded. parse reads the fields in ASN.1 order (version,
 * digest algorithms, content info, then the rest and a trailer), and skips straight to the trailer
 * when the content is detached. toASN1 rebuilds the SEQUENCE from the inherited state: version,
 * content, digest algorithms, certificates, CRLs and signer infos. addSignerInfo links each signer
 * back to this object and attaches one certificate per digest algorithm it has not seen before.
 */
package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import java.util.Enumeration;
import unnamed.TextUtil;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import java.io.IOException;
import java.io.InputStream;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import java.io.ByteArrayInputStream;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import java.io.ByteArrayOutputStream;

/**
 * PKCS #7 SignedData.
 * <pre>
 * SignedData ::= SEQUENCE {
 *      version Version,
 *      digestAlgorithms DigestAlgorithmIdentifiers,
 *      contentInfo ContentInfo,
 *      certificates
 *        [0] IMPLICIT ExtendedCertificatesAndCertificates
 *          OPTIONAL,
 *      crls
 *        [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *      signerInfos SignerInfos }
 * </pre>
 */
public class SignedData extends SignedDataStream implements Content {

	/**
	 * Values for the version field; toASN1 embeds the content only when version is 1.
	 */
	public static final int VERSION_1 = 1;
	public static final int VERSION_2 = 2;
	
    /**
     * Assigned by parse from the stream and replaced on every toASN1 call, so it holds whichever
     * of those two ran last.
     */
    private ContentInfo contentInfo;
	
    byte[] signedBytes;

	/**
	 * Builds a multi-line summary; with isFull false the signers are only counted, and with isFull
	 * true each signer is described in full and numbered from 1.
	 */
	@Override
	public String toString(boolean isFull)
	{
		StringBuffer sb = new StringBuffer();
		TextUtil.appendValue(new StringBuilder("버전: "), versionInfo, "\n", sb);

		AlgorithmID element[] = algorithmSet.getDigestAlgorithms();
		// The length check keeps setLength from cutting a character when no algorithm was written;
		// two algorithms named A and B give "A,B," which is trimmed to "A,B".
		if (element.length > 0)
		{
			sb.append("다이제스트 알고리즘: ");
			for (int i = 0; i < element.length; i++)
				sb.append(element[i].getName() + ",");
			// drop the trailing comma
			sb.setLength(sb.length() - 1);
			sb.append("\n");
		}
		// A null content gets a placeholder line instead of a description.
		if (content == null)
			sb.append("내용 정보가 아직 설정되지 않았습니다.\n");
		else
			sb.append("내용 정보: {\n" + content.describe(isFull) + "\n}\n");
		// Certificates and CRLs are reported only as counts, and only when their arrays are
		// non-null.
		if (certificates != null)
			TextUtil.appendValue(new StringBuilder("인증서: "), certificates.length, "\n", sb);
		if (crls != null)
			TextUtil.appendValue(new StringBuilder("CRL: "), crls.length, "\n", sb);
		if (!isFull)
		{
			sb.append("서명자 정보: " + signerInfos.size() + "\n");
		} else
		{
			int i = 1;
			for (Enumeration e = signerInfos.elements(); e.hasMoreElements(); i++)
			{
				SignerInfo si = (SignerInfo) e.nextElement();
				sb.append("서명자 정보 " + i + ": {\n");
				sb.append(si.describe(true) + "}\n");
			}

		}
		return sb.toString();
	}

	/**
	 * Creates a <code>null</code> object that should be populated by a subsequent {@link #read(ASN1)}.
	 */
	public SignedData()
	{
		super();
	}

	/**
	 * Reads the encoding of a <code>SignedData</code> object and constructs the equivalent object.
	 * @param asn1 The encoding to be read.
	 * @throws PKCSException If the {@link #read(ASN1)} call fails.
	 */
	public SignedData(final ASN1 asn1)
	throws PKCSException
	{
		super();
		read(asn1);
	}

	/**
	 * Sets only the content type; version, content and algorithms keep what the no-argument
	 * constructor leaves.
	 */
	public SignedData(ObjectID oid){
		this();
		this.contentType = oid;
	}
	public SignedData(final InputStream is)
	    throws PKCSException, IOException
	{
		super(is);
	}
	/**
	 * The type argument becomes the version, so passing 1 makes toASN1 embed this content; any
	 * other value yields a content info without it.
	 */
	public SignedData(final byte[] content, int type){
		this();
		this.content = content;
		this.version = type;
		this.contentType = ObjectID.defaultContentType;
	}

	/**
	 * Content, version 2 and the digest algorithms are all assigned before setup() runs.
	 */
	public SignedData(final byte[] content, final AlgorithmID[] digestAlgoId)
		throws SignedDataException
	{
		super();
		this.content = content;
		this.version = 2;
		this.digestAlgorithms.setAlgorithms(digestAlgoId);
		setup();
	}

    // 인코딩된 서명 데이터 파싱
    public void initialize()
            throws ParsingException {
        parser.parse(encoded);
    }

    // DER 디코딩
    @Override
    public void decode(ASN1 asn)
            throws PKCSException {
        try {
            // Re-encodes the given ASN1 to DER bytes and reads them back through readFrom; an
            // IOException is printed and rethrown as a PKCSException carrying its message.
            readFrom(new ByteArrayInputStream(DERCoder.encode(asn)));
        } catch (IOException e) {
            e.printStackTrace();

            throw new PKCSException(e.getMessage());
        }
    }

    // SignerInfo Element를 추가한다.
    @Override
    public void addSignerInfo ( SignerInfo si ) throws PkcsException {
        // The back-reference is set first, so it stays set even if the engine lookup below throws
        // and the signer is never appended.
        si.signedData = this;
        AlgorithmID algorithmID = si.getDigestAlgorithm();

        // An engine is looked up only for a digest algorithm that is not yet in the certificate
        // table, so signers sharing an algorithm attach one certificate; the signer is appended in
        // either case.
        if ( !certificateTable.containsAlgorithm(algorithmID) ) {
            AlgorithmEngine keyStore;

            try {
                keyStore =
                        AlgorithmEngine.getInstance(algorithmID.getName(), "hsjpki");
            } catch ( Exception e ) {
                throw new PkcsException(e.toString());
            }
            byte certificate[] = keyStore.getCertificate(privateKey);
            certificateTable.attachCertificate(algorithmID, certificate);
        }
        signerInfos.addElement(si);
    }

    /**
     * Reads a DER-encoded SignedData from the given stream.
     */
    @Override
    public void parse(InputStream in) throws PKCSException, IOException
    {
        DERInputStream di;
        // An existing DERInputStream is reused rather than wrapped a second time.
        if (in instanceof DERInputStream)
            di = (DERInputStream) in;
        else
            di = new DERInputStream(in);

        sequenceStream = di.readSequence();
        version = sequenceStream.readInteger().intValue();   // version

        try
        {
            DigestAlgorithms algorithms = digestAlgorithms; // digestAlgorithms
            // The digest algorithm set is read as a single ASN1 value; any ASN1Exception is
            // reported as an IOException.
            ASN1 asn = DERCoder.readAsn(sequenceStream);
            algorithms.setAlgorithms((AlgorithmID[]) SEQUENCE.readAll(asn, AlgorithmID.class));
        }
        catch (ASN1Exception e)
        {
            throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
        }

        contentInfo = new ContentInfo(sequenceStream);
        contentType = contentInfo.getContentType();

        // Detached content: mode is set to 2 and only the trailer is read, so readRemainder is
        // skipped and contentBytes keeps its previous value.
        if (!contentInfo.hasContent())
        {
            // content is not included
            mode = 2;
            readTrailer();
            return;
        }

        // Plain data keeps its raw bytes; any other content type is re-encoded to DER.
        if (contentType.equals(ObjectID.pkcs7Data))
            contentBytes = ((Data) contentInfo.getContent()).getBytes();
        else
            contentBytes = DERCoder.encode(contentInfo.getContent().toAsn1());

        try
        {
            // A PKCSParsingException becomes a PKCSException, and the trailer is read only after
            // the remainder has been read without error.
            readRemainder();
        }
        catch (PKCSParsingException e)
        {
            throw new PKCSException(e.getMessage());
        }
        readTrailer();
    }

    @Override
    public ASN1 toASN1(int blockSize) throws PKCSException {
        if (signerInfos == null)
            throw new PKCSException("\uba85\uc2dc\ub41c \uc11c\uba85\uc790 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");

        // Embed the content only for version 1 with content present; otherwise a detached content info
        if (version == 1 && content != null)
        	contentInfo = encodedContent != null
        	        ? new ContentInfo (new Data (content, blockSize), encodedContent)
        	        : new ContentInfo (new Data (content, blockSize));
        else
        	contentInfo = encodedContent != null
        	        ? new ContentInfo (encodedContent)
        	        : new ContentInfo (ObjectID.PKCS7_DATA);

        // Members are added in SignedData field order; certificates and CRLs become [0] and [1]
        // tagged sets, and each is added only when its array is non-null, matching the OPTIONAL
        // fields.
        Constructed sequence = new SEQUENCE ();
        try {
            sequence.add (new INTEGER (versionNumber));

            sequence.add (new SET (digestAlgorithms.toArray ()));

            sequence.add (contentInfo.encode ());

            X509Certificate[] certificates = this.certificates;
            if (certificates != null) {
                SET set = new SET (certificates);
                sequence.add (new ConSpec (0, set, true));
            }

            X509CRL[] crls = this.crls;
            if (crls != null) {
                SET set = new SET (crls);
                sequence.add (new ConSpec (1, set, true));
            }

            // Signer infos come last; an ASN1Exception from any add is rethrown as a
            // PKCSException.
            sequence.add (new SET (signerInfos));
            return sequence;
        }
        catch (ASN1Exception e) {
            throw new PKCSException (e.toString());
        }
    }

    @Override
    public InputStream getInputStream() {
        // Each call returns a new stream positioned at the start of encodedContent.
        return new ByteArrayInputStream(encodedContent);
    }

    public byte[] getEncoded() throws PKCSException {
        try {
            // DER-encodes getContentInfo() into memory and returns the bytes; an IOException
            // becomes a PKCSException with its message.
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // DER-encode the content info into the buffer
            DERCoder.encode(this.getContentInfo(), bo);
            return bo.toByteArray();
        } catch (IOException e) {
            throw new PKCSException(e.getMessage());
        }
    }
}
