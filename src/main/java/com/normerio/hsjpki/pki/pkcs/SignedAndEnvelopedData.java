/*
 * Builds, parses, describes and verifies PKCS#7 signed-and-enveloped data on top of SignedData,
 * adding recipient infos and an encrypted content info to the signer infos, certificates and CRLs.
 * Content given to the content constructor is encrypted at once. toAsn1 then writes the version,
 * recipients, digest algorithms, encrypted content, optional certificates and CRLs, and signer
 * infos in that order. The stream parser reads recipient infos, then digest algorithms, then the
 * encrypted content. verifySignerInfo recomputes the content digest, optionally digests the
 * authenticated attributes, and compares the result with the signer's digest after first
 * decrypting the signature with the symmetric key.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.ContentCipher;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import java.util.Enumeration;
import unnamed.ListFormatter;
import unnamed.TextUtil;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import java.io.IOException;
import java.io.InputStream;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.SET;
import java.security.MessageDigest;
import java.io.ByteArrayInputStream;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

public class SignedAndEnvelopedData extends SignedData
{

	private static Class contentClass;
	/** The recipient information */
	private RecipientInfo[]		recipientInfos;

	/** The encrypted content information */
	EncryptedContentInfo			encryptedContentInfo;

	ContentCipher 				contentCipher;

	/**
	 * Renders a multi-line text view; with bDetail each signer info is printed in full, otherwise
	 * only the number of signers is given.
	 */
	@Override
	public String describe(boolean bDetail) {
		StringBuffer sb = new StringBuffer();

		TextUtil.appendTo(new StringBuilder("버전: "), version, "\n", sb);

		int i = 0;
		// recipientInfos is read without a null check, so it must be set by parsing or
		// setRecipientInfos before this runs.
		if (recipientInfos.length > 0) {
			int next;
			// The loop index advances by whatever appendOffset returns rather than by r++, so the
			// numbering and the stepping both come from ListFormatter.
			for (int r = 0; r < recipientInfos.length; r = next) {
				StringBuilder builder = new StringBuilder("\n수신자 정보 ");
				// appends the one-based number and the suffix, gives back the next index
				next = ListFormatter.appendOffset(r, 1, builder, ": {\n");
				sb.append(builder.toString());
				sb.append(recipientInfos[r].toString());
				sb.append("\n}");
			}
		}

		// Digest Algorithms
		AlgorithmID[] digestIDs = digestAlgorithms.getAlgorithms();
		if (digestIDs.length > 0) {
			sb.append("다이제스트 알고리즘: ");
			// i starts at zero from its earlier declaration; each name is followed by a comma, and
			// the trailing comma is cut off by shortening the buffer by one character afterwards.
			for (; i < digestIDs.length; i ++) {
				sb.append(digestIDs[i].getName() + ",");
			}
			sb.setLength(sb.length() - 1);
			sb.append("\n");
		}

		sb.append("\n암호화 내용 정보: {\n").append(encryptedContentInfo.toString() + "}");

		sb.append("\n\n");

		// Only the counts of certificates and CRLs are shown, not their contents.
		if (certificate != null)
			TextUtil.appendTo(new StringBuilder("인증서: "), certificate.length, "\n", sb);

		if (crl != null)
			TextUtil.appendTo(new StringBuilder("CRL: "), crl.length, "\n", sb);

		if (bDetail) {
			Enumeration e = signerInfos.elements();

			int n = 1;

			while (e.hasMoreElements()) {
				sb.append("서명자 정보 " + n + ": {\n")
					.append(((SignerInfo)e.nextElement()).getInfo(true) + "}");

				n ++;
			}
		} else {
			sb.append("서명자 정보: " + signerInfos.size() + "\n");
		}

		return sb.toString();
	}

    public SignedAndEnvelopedData() {
        this.version                     = 1;
    }
    
    /**
     * The ASN.1, stream and byte-array constructors all end in parseAsn1; decoding failures in
     * ASN1Info surface as PKCSException carrying the original message.
     */
    public SignedAndEnvelopedData(ASN1 asn) throws PKCSException {
        this.parseAsn1(asn);
    }
    
    public SignedAndEnvelopedData(InputStream are) throws PKCSException, IOException{
        ASN1 asn                    = null;
        try { 
            asn                        = new ASN1Info(are).toASN1();
        } catch (ASN1Exception e) {
            throw new PKCSException(e.getMessage());
        }
        
        this.parseAsn1(asn);
    }
    
    public SignedAndEnvelopedData(byte[] are) throws PKCSException {
        ASN1 asn                     = null;
        try {
            asn                         = new ASN1Info(are).toASN1();
        } catch (ASN1Exception e) {
            throw new PKCSException(e.getMessage());
        }

        this.parseAsn1(asn);
    }
    
    /**
     * The content type is fixed to pkcs7Data and the content is encrypted immediately with enid,
     * so encryptedContentInfo is ready before any recipients or signers are added.
     */
    public SignedAndEnvelopedData(byte[] contents, AlgorithmID enid) throws ContentEncryptionException {
        this();
        this.contentBytes                       = contents;
        ObjectID contentType                   = this.contentTypeOid = ObjectID.pkcs7Data;
        // Encrypt the content with the given algorithm
        this.encryptedContentInfo              = (this.encryptedContent = new EncryptedContentInfo(contentType, contents)).encrypt(enid);
    }

	/* Return encrypted content info */
	public EncryptedContentInfo getEncryptedContentInfo(){

		return encryptedContentInfo;
	}

	public RecipientInfo[] getRecipientInfos(){

		return recipientInfos;
	}

	/*
	 * Overrides of SignedData
	 */

	@Override
	public byte[] getEncodedContentInfo(){

		return encryptedContentInfo.getEncoded();
	}

	@Override
	public ObjectID getContentType(){

		// Returns the signed-and-enveloped type regardless of the inner contentTypeOid, which
		// describes the enveloped payload.
		return ObjectID.SIGNED_AND_ENVELOPED_DATA;
	}

    @Override
    public void verifySignerInfo(VerificationKey target, int signerIdx) {
        try {
            if (signerIdx < 0 || signerIdx >= signerInfos.size()) {
                throw new SignatureVerificationException("서명자 정보(SignerInfo)가 존재하지 않습니다. 잘못된 인덱스입니다.");
            }

            SignerInfo current = (SignerInfo) signerInfos.elementAt(signerIdx);
            Attribute[] attrs = current.getAuthenticatedAttributes();

            try {
                AlgorithmID digestAlg = current.getDigestAlgorithm();
                byte[] digest = computeDigest(digestAlg);

                // With authenticated attributes, the content digest must first match the signer's
                // messageDigest attribute; the value that is finally compared then becomes the
                // digest of the DER-encoded attribute SET.
                if (attrs != null) {
                    if (!MessageDigest.isEqual(digest, getMessageDigestAttribute(signerIdx))) {
                        throw new SignatureVerificationException("서명 검증 오류 발생!");
                    }
                    SET certAttrs = new SET(attrs);
                    byte[] encode = DERCoder.encodeAttributes(certAttrs);
                    digest = DigestEngine.getInstance(digestAlg.getAlgorithm(), "hsjpki").digest(encode);
                }

                // The original signature is kept so the SignerInfo can be restored after the
                // temporary decryption below.
                byte[] sig = current.signature;
                AlgorithmID keyAlgID = contentInfo.getCertificateAlgorithm();
                IvParameterSpec params = new IvParameterSpec((byte[]) keyAlgID.getParameters().getValue());
                CipherEngine cipher = CipherEngine.getInstance(keyAlgID.getAlgorithm(), "hsjpki");
                cipher.init(2, symmetricKey, params, null);
                // 서명값을 대칭키로 복호화해 검증에 쓰고, 이후 원래 값으로 되돌림
                current.signature = cipher.doFinal(current.signature);

                byte[] decrypted;
                try {
                    decrypted = current.getEncryptedDigest(target);
                } finally {
                    current.signature = sig;
                }
                if (!MessageDigest.isEqual(digest, decrypted)) {
                    throw new SignatureVerificationException("서명 검증 오류 발생!");
                }
                return;
            } catch (Exception e) {
                throw new SignatureVerificationException("서명 검증 오류: " + e.getMessage());
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

  // Re-encodes the ASN.1 structure to DER and parses it from the resulting bytes.
  @Override
  public void parse(ASN1 contentInfo) throws PKCSException {
    try {
      parseStream(new ByteArrayInputStream(DERCoder.encode(contentInfo)));
    } catch (IOException ex) {
      throw new PKCSException(ex.getMessage());
    }
  }

	/**
	 * Parses the DER encoding read from the given stream.
	 *
	 * @param in InputStream
	 * @throws PKCSException if the recipient infos or digest algorithms cannot be decoded
	 * @throws IOException on read errors
	 */
	@Override
	public void parse(InputStream in) throws PKCSException, IOException {
		// An existing DERInputStream is reused rather than wrapped a second time.
		DERInputStream stream;
		if (!(in instanceof DERInputStream))
			stream = new DERInputStream(in);
		else
			stream = (DERInputStream) in;
		// The tagged element's length is kept in tagLength, and contentStream then serves as the
		// source for every later read in this method.
		tagLength = (contentStream = stream.readTagged())
				.readLength().intValue();

		try {
			ASN1 encryptedKeys = DERCoder.decode(contentStream);
			Class klass;

			// The class used for array decoding is loaded once and cached in recipientInfoClass;
			// later parses reuse it.
			if (recipientInfoClass == null) {
				klass = SignedDataStream.loadClass("com.normerio.hsjpki.pki.pkcs.RecipientInfo");
				recipientInfoClass = klass;
			} else
				klass = recipientInfoClass;

			this.recipientInfos = (RecipientInfo[]) SEQUENCE.readArray(
					encryptedKeys, klass);
			// Digest algorithms must follow the recipient infos in the stream, matching the order
			// toAsn1 writes them.
			ASN1 digestAlgorithms = DERCoder.decode(contentStream);

			if (SignedDataStream.algorithmIdClass == null) {
				klass = SignedDataStream
						.loadClass("com.normerio.hsjpki.pki.asn1.AlgorithmID");
				SignedDataStream.algorithmIdClass = klass;
			} else
				klass = SignedDataStream.algorithmIdClass;

			this.digestAlgorithms.setAlgorithms((AlgorithmID[]) SEQUENCE.readArray(
							digestAlgorithms, klass));
		} catch (ASN1Exception e) {
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}

		// The encrypted content is read from the same stream after the two SETs, and finish()
		// completes the parse.
		contentInfo = new EncryptedContentInfo();
		contentInfo.setLength(contentStream);
		this.encryptedContent = contentInfo.readEncryptedContent();
		finish();
	}

	public void process(Encoded enc, int index) throws DataException, Decoder, PKCSException {
		// decode with the decoder at the given index and keep the result as the current buffer
		ContentBuffer cb = currentBuffer = decoders[index].decode(enc);
		parser.load(cb);
		content = parser.getContent();
		complete();
	}

    /**
     * A null argument is ignored; otherwise the array is copied into one a single slot longer with
     * the new entry last, so insertion order is kept and duplicates are accepted.
     */
    public void addRecipientInfo(RecipientInfo recipientInfo) {
        if (recipientInfo==null) return;
        if (recipientInfos==null) {
            recipientInfos = new RecipientInfo[] {recipientInfo};
            return;
        }
        RecipientInfo[] ris = new RecipientInfo[recipientInfos.length+1];
        System.arraycopy(recipientInfos,0,ris,0,recipientInfos.length);
        ris[ris.length-1] = recipientInfo;
        recipientInfos = ris;
    }
    /**
     * The array reference is stored as given, so later changes to the caller's array show through
     * here.
     */
    public void setRecipientInfos(RecipientInfo[] recipientInfos) {
        this.recipientInfos = recipientInfos;
    }

	@Override
	public ASN1 toAsn1(int type) throws PKCSException {
		// 1) RecipientInfo 에 키를 설정한다.
		for (int i = 0; i < recipients.length; i++) {
			recipients[i].add(key);
		}

		// 2) SignerInfo null 여부를 검사한다.
		if (signerInfos == null) {
			throw new PKCSException("서명자 정보가 명시되지 않았습니다.");
		}

		// 3) 암호화된 내용 정보를 준비한다.
		encryptedContentInfo.prepare(type);

		// 4) PKCS#7 을 구성한다.
		Constructed seq = new SEQUENCE();
		try {
			seq.add(new INTEGER(version));
			
			seq.add(new SET(recipients));
			seq.add(new SET(digestAlgorithms.toArray()));
			seq.add(encryptedContentInfo.toAsn1());
			
			// 인증서가 명시되지 않았다면, 이 필드는 존재하지 않게 된다.
			X509Certificate[] certificates = certs;
			if (certificates != null) {
				SET set = new SET(certificates);
				// Certificates go under context tag 0 and CRLs under tag 1, so a parser can tell
				// the two optional fields apart even when only one is present.
				seq.add(new ConSpec(0, set, true));
			}
			
			X509CRL[] crls = crlList;
			if (crls != null) {
				SET set = new SET(crls);
				seq.add(new ConSpec(1, set, true));
			}
			
			// Signer infos are always the last element, after the optional tagged sets.
			seq.add(new SET(signerInfos));
			
			return seq;
		} catch (ASN1Exception e) {
			// The exception is converted using its toString, so the message includes the exception
			// class name.
			throw new PKCSException(e.toString());
		}
	}

    @Override
    public InputStream getInputStream() {
        return contentData.getContentStream();
    }

    @Override
    public String toString() {
        return baseToStringBody(false);
    }

    /**
     * Type erasure makes the cast to T unchecked, so a checked throwable leaves without being
     * declared; the RuntimeException return type only lets callers write "throw rethrow$(...)",
     * and the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
