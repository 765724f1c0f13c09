/*
 * Models a PKCS #7 signed-data content for KCDSA signatures, on top of the streaming base class.
 * Parsing reads the version, the digest algorithm set and the inner ContentInfo from one DER
 * stream. It keeps the raw content, then hands the remaining fields to the inherited readers.
 * addSignerInfo links each signer to this object and fills a per-algorithm digest table over the
 * content before storing the signer. toASN1 rebuilds the ContentInfo from the current content mode
 * and assembles version, algorithms, content, optional certificates and CRLs, and signer infos in
 * that order.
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
import java.io.ByteArrayOutputStream;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

/**
 * <p>Represents a SignedDataKCDSA structure.</p>
 */
/**
 * PKCS#7 Signed Data (KCDSA).
 */
public class SignedDataKCDSA extends SignedDataStream
    implements Content {
    public static final int                FIELD_ONE = 1;
    public static final int                FIELD_TWO = 2;
    /**
     * Holds the ContentInfo last read by parse or last built by toASN1; both overwrite it.
     */
    private             ContentInfo        contentInfo;
    byte[] encoded;

	/** 이 SignedData에 대한 설명 문자열을 만든다. */
	@Override
	public String describe(boolean verbose) {

		StringBuffer describeMessage = new StringBuffer();

		//------------------------------------------------------------------------------ 버전
		TextUtil.appendField(new StringBuilder("버전: "), version, "\n", describeMessage);
		
		//------------------------------------------------------------------------------ 다이제스트 알고리즘 목록
		AlgorithmID[] signerIdArray = digestAlgorithms.getAlgorithmIDs();

		// The list is printed only when non-empty, because the trim below would otherwise cut the
		// newline ending the version line.
		if (signerIdArray.length > 0)
		{
			describeMessage.append("다이제스트 알고리즘: ");
			for (int i = 0; i < signerIdArray.length; i++)
				describeMessage.append(signerIdArray[i].getName() + ",");

			// Drops the comma after the last name, so "A,B," becomes "A,B".
			describeMessage.setLength(describeMessage.length() - 1);
			describeMessage.append("\n");
		}

		//------------------------------------------------------------------------------ 컨텐츠 정보
		if (content == null) {
			describeMessage.append("내용 정보가 아직 설정되지 않았습니다.\n");
		} else {
			describeMessage.append("내용 정보: {\n" + content.describeContent(verbose));
			describeMessage.append("\n}\n");
		}

		//------------------------------------------------------------------------------인증서 목록
		if (certificates != null) {
			TextUtil.appendField(new StringBuilder("인증서: "), certificates.length, "\n", describeMessage);
		}

		//------------------------------------------------------------------------------CRL 목록
		if (crls != null) {
			TextUtil.appendField(new StringBuilder("CRL: "), crls.length, "\n", describeMessage);
		}
		
		//------------------------------------------------------------------------------ 서명자 정보		
		// verbose로 실행하면 서명자 정보가 낱낱이 표시된다.
		if (verbose) {
			// Signers are numbered from 1 in enumeration order, each printed in braces; the
			// non-verbose branch shows only their count.
			Enumeration e = signerInfos.elements();
			int i = 1;
			while (e.hasMoreElements()) {
				describeMessage.append("서명자 정보 " + i + ": {\n");
				describeMessage.append(((SignerInfo) e.nextElement()).toDescription(true) + "}\n");

				i++;
			}
		} else {
			describeMessage.append("서명자 정보: " + signerInfos.size() + "\n");
		}

		return describeMessage.toString();
	}

	public SignedDataKCDSA()
	{
		super();
	}

	public SignedDataKCDSA(ASN1 asn) throws PKCSException
	{
		super();
		parseAsn1(asn);
	}

	public SignedDataKCDSA(ObjectID id) 
	{
		super();
		objectId = id;
	}

	public SignedDataKCDSA(InputStream stream) throws PKCSException, IOException 
	{
		super(stream);
	}

	/**
	 * Keeps the buffer and start offset for later reading and fixes the type to signedData;
	 * nothing is parsed here.
	 */
	public SignedDataKCDSA(byte[] content, int offset)
	{
		super();
		bytes = content;
		this.offset = offset;
		objectId = ObjectID.signedData;
	}

	/**
	 * Stores the raw bytes and the digest algorithm list, then completes setup through finishSetup
	 * without parsing.
	 */
	public SignedDataKCDSA(byte[] signedData, AlgorithmID[] algorithms) throws UnsupportedAlgorithmException
	{
		bytes = signedData;
		
		offset = 2;

		digestAlgorithms.setAlgorithms(algorithms);
		finishSetup();
	}

	/* encode and decode */
    public byte[] getContent ()
    {
        return encodedData;
    }
	
	/**
	 * PKCS #7 ContentInfo의 인코딩을 수행
	 * @return	인코딩된 데이터
	 */
	public byte[] encodeContent () throws PKCSException
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream ();
			// createEncodedContent builds the ASN.1 tree, which is DER-encoded into memory; an
			// IOException is rewrapped as PKCSException carrying only its message.
			DERCoder.encode (createEncodedContent (), baos);
			return baos.toByteArray ();
		}
		catch (IOException e)
		{
			throw new PKCSException (e.getMessage ());
		}
	}
    
    /**
     * 저장된 인코딩 데이터를 디코딩
     */
    public void loadContent() throws ContentException {
        contentDecoder.decode(encodedData);
    }
    
	/**
	 * PKCS #7 ContentInfo의 디코딩
	 * @param ctx	디코딩할 ASN.1 구조
	 */
	@Override
    public void decodeContent (ASN1 ctx) throws PKCSException
	{
		try
		{
			// Re-encodes the given tree to DER and parses it through the stream path, so tree and
			// stream input share one decoder.
			decodeFromStream (new ByteArrayInputStream (DERCoder.encodeToBytes (ctx)));
		}
		catch (IOException e)
		{
			e.printStackTrace ();
			throw new PKCSException (e.getMessage ());
		}
	}

    /**
     * Adds a SignerInfo to the list, computing the content digest for its
     * digest algorithm if it has not been computed yet.
     * 
     * @param info the SignerInfo
     */
    @Override
    public void addSignerInfo(SignerInfo info) throws PkcsException
    {
        // Links the signer to this signed data before its digest is prepared.
        info.signedData = this;
        AlgorithmID id = info.getDigestAlgorithm();
        // Each algorithm's digest is computed once; later signers using the same algorithm reuse
        // the stored value. Failure to get an engine from the "hsjpki" provider becomes a
        // PkcsException.
        if (!digestTable.containsAlgorithm(id))
        {
            DigestEngine digest;
            try
            {
                digest = DigestEngine.getInstance(id.getName(), "hsjpki");
            }
            catch (Exception e)
            {
                throw new PkcsException(e.toString());
            }
            // The whole content is hashed here, so contentData must already be set when signers
            // are added.
            byte[] bs = digest.digest(contentData);
            digestTable.putDigest(id, bs);
        }
        signerInfos.addElement(info);
    }

    /**
     * Wraps the source in a DERInputStream only when it is not one already, enters the outer
     * SEQUENCE and reads the version; every later read uses that same derInput.
     */
    @Override
    public void parse(InputStream source) throws PKCSException, IOException {
        /* version, read from the inner sequence of the structure */
        version = (derInput = ((DERInputStream) (!(source instanceof DERInputStream)
                ? new DERInputStream(source) : source)).readSequence())
                .readInteger().intValue();

        /* digestAlgorithmIdentifiers */
        try {
            DigestAlgorithms algorithms = digestAlgorithms;
            // The digest algorithm set is decoded as one element; an ASN.1 error is reported as an
            // IOException.
            ASN1 asn = DERCoder.decode(derInput);
            algorithms.setAlgorithms((AlgorithmID[]) SEQUENCE.toArray(asn, AlgorithmID.class));
        } catch (ASN1Exception e) {
            throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
        }

        /* contentInfo */
        contentType = (contentInfo = new ContentInfo(derInput)).getContentType();
        // Mode 2 marks the content as absent; toASN1 then takes its no-content branch.
        if (!contentInfo.hasContent()) {
            // no encapsulated content: go on with the remaining fields only
            contentMode = 2;
            readContent();
            return;
        }

        // Plain data keeps its raw octets; any other content type is kept as its DER encoding.
        if (contentType.equals(ObjectID.PKCS7_DATA)) {
            contentOrigin = ((Data) contentInfo.getContent()).getOctets();
        } else {
            contentOrigin = DERCoder.encode(contentInfo.getContent().toAsn1());
        }

        try {
            // The content is already captured above, so the stream is advanced past it before
            // readContent reads the remaining fields.
            skipContent();
        } catch (ContentParseException e) {
            throw new PKCSException(e.getMessage());
        }

        readContent();
    }

    @Override
    public ASN1 toASN1(int blockSize) throws PKCSException {
        // A null signer list aborts encoding with an exception.
        if (signerInfos == null)
            throw new PKCSException("\uba85\uc2dc\ub41c \uc11c\uba85\uc790 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");

        // Only mode 1 with content set embeds the content as Data split by blockSize. In every
        // other case the ContentInfo is built from encapContent alone, or from the data type OID
        // alone.
        if (contentMode == 1 && content != null) {
            if (encapContent != null)
                contentInfo = new ContentInfo(new Data(content, blockSize), encapContent);
            else
                contentInfo = new ContentInfo(new Data(content, blockSize));
        } else {
            if (encapContent != null)
                contentInfo = new ContentInfo(encapContent);
            else
                contentInfo = new ContentInfo(ObjectID.OID_DATA);
        }

        // Fields are added in signed-data order: version, digest algorithms, content info,
        // certificates, CRLs, signer infos.
        Constructed signedData = new SEQUENCE();
        try {
            signedData.add(new INTEGER(version));
            signedData.add(new SET(digestAlgorithms.toArray()));
            signedData.add(contentInfo.toASN1());

            X509Certificate[] certificates = certs;
            if (certificates != null) {
                SET certs1 = new SET(certificates);
                // Certificates are added under context tag 0 and CRLs under tag 1, each only when
                // its array is non-null.
                signedData.add(new ConSpec(0, certs1, true));
            }
            X509CRL[] crls = crlList;
            if (crls != null) {
                SET crls0 = new SET(crls);
                signedData.add(new ConSpec(1, crls0, true));
            }

            signedData.add(new SET(signerInfos));
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }
        return signedData;
    }

    // Returns the signed content as a new input stream.
    @Override
    public InputStream getInputStream() {
        // Each call returns a fresh stream positioned at the start of data.
        return new ByteArrayInputStream(data);
    }
}
