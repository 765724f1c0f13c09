package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import java.security.SecureRandom;

import com.normerio.hsjpki.crypto.CipherEngine;
import java.io.IOException;
import java.io.InputStream;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import java.io.OutputStream;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

/**
 * 스트리밍 방식의 EncryptedContentInfo.
 */
/**
 * encryptedContentInfo EncryptedContentInfo
 * 
 * EncryptedContentInfo ::= SEQUENCE { 
 * 		contentType ContentType, 
 * 		contentEncryptionAlgorithm ContentEncryptionAlgorithmIdentifier, 
 * 		encryptedContent [0] IMPLICIT EncryptedContent OPTIONAL }
 * 
 * EncryptedContent ::= OCTET STRING
 * 
 */
public class EncryptedContentInfoStream {
	/**
	 * Static, so every instance shares one generator.
	 */
	private static SecureRandom random;
	CipherEngine cipher;
	/**
	 * Offset and length start at -1, not 0.
	 */
	int offset = -1;
	int length = -1;
	ObjectID contentType;
	AlgorithmID contentEncryptionAlgorithm;

	InputStream content;

	public EncryptedContentInfoStream() {}

	public EncryptedContentInfoStream(ObjectID contentType, AlgorithmID algorithm) {
		this();
		
		this.contentType = contentType;
		this.algorithm = algorithm;
	}

	public EncryptedContentInfoStream(InputStream content) throws IOException {
		this();
		// Delegates to setContent, so this constructor can throw IOException.
		setContent(content);
	}

	public EncryptedContentInfoStream(ObjectID contentType, InputStream content) {
		this();
		
		this.content = content;
		this.contentType = contentType;
		// This constructor assigns the stream directly rather than through setContent and sets
		// state to 1 itself.
		this.state = 1;
	}

    public ContentCipher createCipher(AlgorithmID algorithmID) throws CipherProviderException {
        // create the cipher
        String algorithmName = algorithmID.getAlgorithmName();
        // The name must contain a '/'. For "DES/CBC/PKCS5Padding" k is 3 and the factory is "DES";
        // with no '/', k is -1 and substring throws StringIndexOutOfBoundsException.
        int k = algorithmName.indexOf('/');

        // the factory is looked up by the part of the name before the first '/'
        ContentCipherFactory cipherFactory;
        try {
            cipherFactory =
                ContentCipherFactory.getFactory(algorithmName.substring(0, k), "hsjpki");
        } catch (ProviderLookupException e) {
            throw new CipherProviderException("hsjpki 제공자가 지원되지 않습니다.");
        }

        // Created once and reused by every later cipher from this instance.
        if (this.secureRandom == null) {
            this.secureRandom = new SecureRandom();
        }

        cipherFactory.setRandom(this.secureRandom);

        // Create a Cipher for this contentEncryptionAlgorithm.
        ContentCipher encryptionCipher = cipherFactory.newCipher();
        try {
            initCipher(algorithmID, encryptionCipher, null);
            return encryptionCipher;
        } catch (CipherKeyException e) {
            throw new CipherOperationException("내부 키에 문제가 있습니다.");
        } catch (CipherParameterException e) {
            throw new CipherOperationException("알고리즘 매개변수는 설정하지 않습니다.");
        }
    }

	public void setIndex(int bytes) {
		this.contentIndex = bytes;
	}

	public void decrypt(CipherKey keyInfo) throws AlgorithmException, InvalidCipherKeyException, PKCSException {

		IvParameterSpec param;

		try {
			// the algorithm parameters carry the IV as raw bytes
			ASN1 encodedIv = getAsn1();
			// Any failure here, including a value that is not a byte array, is rethrown as
			// PKCSException.
			param = new IvParameterSpec((byte[]) encodedIv.getValue());

		} catch (Exception e) {

			throw new PKCSException("알고리즘 매개변수를 얻을 수 없습니다.");
		}

		try {

			// Only parameter errors are rewrapped; other exceptions propagate unchanged.
			decrypt(keyInfo, param);

		} catch (BadAlgorithmParameterException e) {

			throw new PKCSException("잘못된 알고리즘 매개변수입니다.");
		}
	}

    /**
     * Builds a fresh cipher from the "hsjpki" provider on every call, replacing any earlier one.
     */
    public void initCipher(Key keyItem, AlgorithmParameterSpec params) throws PkiException, KeyException, ParamException {
        if(status==-1)
            throw new ConfigException("객체가 암복호용으로 설정되지 않았습니다.");
        try {
            cipher = CipherFactory.getInstance(encryptionAlgorithm.algorithmName(), "hsjpki");
            // status doubles as the cipher mode, so -1 is rejected first.
            cipher.init(status, keyItem, params, null);
        } catch (CipherException e) {
            throw new PkiException("패딩 스킴이 구현되지 않았습니다.");
        } catch (SpecException e) {
            throw new PkiException("hsjpki 제공자가 지원되지 않습니다.");
        }
    }

	// Sets up the cipher for content encryption from an algorithm identifier, a key and an
	// optional parameter spec, and converts between the IV parameter spec and the ASN.1
	// octet string parameters.
	public void initCipher(AlgorithmID algorithmId, Key key, AlgorithmParameterSpec aps)
			throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
		// Cloned so that filling in parameters below never alters the caller's AlgorithmID.
		algid = (AlgorithmID)algorithmId.clone();
		ASN1 params = algorithmId.getParameters();

		if (aps != null && params == null) {

			// Only an IV spec can be written as an OctetString. Other spec types leave params
			// null, so the provider's parameters are recorded after init.
			if (aps instanceof IvParameterSpec) {

				IvParameterSpec ivps = (IvParameterSpec)aps;
				OctetString iv = new OctetString(ivps.getIV());
				algid.setParameters(iv);
				params = iv;
			}
		} else if (aps == null && params != null) {
			if (!(params instanceof OctetString))
				throw new InvalidAlgorithmParameterException("부적당한 AlgorithmID 매개변수 부호화: OctetString이 필요합니다.");
			OctetString iv = (OctetString)params;
			byte[] b = null;
			try {
				b = iv.getBytes();
			} catch (IOException e) {
				throw new InvalidAlgorithmParameterException("AlgorithmID 매개변수에서 IV를 읽을 수 없습니다: " + e.getMessage());
			}
			if (b != null) {
				aps = new IvParameterSpec(b);
			}
		}
		try {
			if (random == null) {
				random = new SecureRandom();
				// Draw once first so the generator seeds itself; the time seed then only supplements it.
				random.nextBytes(new byte[1]);
				random.setSeed(System.currentTimeMillis());
			}

			cipher = Cipher.getInstance(algid.getImplementationName(), "hsjpki");
			// Mode 1 is Cipher.ENCRYPT_MODE.
			cipher.init(1, key, aps, random);

		} catch (NoSuchProviderException e) {
			throw new NoSuchAlgorithmException("hsjpki 제공자가 지원되지 않습니다.");
		} catch (NoSuchPaddingException e) {
			throw new NoSuchAlgorithmException("패딩 스킴이 구현되지 않았습니다.");
		}

		// If no parameters are included in the algorithm id, then let the provider
		// specify them if possible.

		if (params == null) {

			// Encoded provider parameters take precedence. The raw IV is stored only when the
			// provider returns none.
			AlgorithmParameters provParams = cipher.getParameters();
			if (provParams != null) {
				algid.setAlgorithmParameters(provParams);
				return;
			}

			byte[] peb = cipher.getIV();
			if (peb != null) {
				algid.setParameters(new OctetString(peb));
			}
		}
	}

	// Parses the encrypted content info from a DER stream and stores the content type,
	// the content encryption algorithm and the optional encrypted content.
	public void parseContent(InputStream in) throws IOException
	{
		this.state = 2;

		DERInputStream input;
		// An existing DERInputStream is opened directly rather than wrapped in a second one.
		if (in instanceof DERInputStream)
			input = ((DERInputStream)in).openSequence();
		else
			input = new DERInputStream(in).openSequence();

		// Fields must be read in sequence order: content type first, then the algorithm
		// identifier.
		this.content = input.readContent();
		this.algorithm = new AlgorithmID(input);

		// EncryptedContent ::= OCTET STRING        (Optional)
		if (input.peekTag() == -1) return;
		// tag [0]: the OCTET STRING, implicitly tagged
		if (input.checkValue(0) != 0) throw new IOException("암호화 내용 파싱 오류!");

		this.data = input.readData();
	}

    /**
     * EncryptedContentInfo를 OutputStream으로 Encode합니다.
     *
     * @param outputStream 인코드한 결과를 쓸 OutputStream
     */
    public void encodeTo(OutputStream outputStream) throws IOException {
        DERCoder.encode(encodeParams(), outputStream);
    }

    /**
     * Returns false when content is null; check this before calling openStream, which passes
     * content to ContentStream unchanged.
     */
    public boolean hasContent() {
        return content != null;
    }

    public ObjectID getContentType() {
        return contentType;
    }

    public InputStream openStream() {
        // Each call creates a new ContentStream over the same content.
        return new ContentStream(content, getContentType());
    }

	/**
	 * Builds the EncryptedContentInfo SEQUENCE. When a content stream is set,
	 * it is wrapped so that it is encrypted with the cipher while being written.
	 */
	public ASN1 toAsn1() {
		Constructed sequence = new SEQUENCE(true);

		sequence.add(contentType);
		sequence.add(contentEncryptionAlgorithm.toAsn1());

		OctetString string;
		// A positive blockSize sets both the cipher chunk size and the octet string's segment
		// size; otherwise the cipher works in 1024-byte chunks.
		if (blockSize > 0) {
			if (contentStream != null) {
				// The field is replaced by the wrapping stream, so it yields ciphertext from here
				// on.
				contentStream = new CipherStream(contentStream, cipher, blockSize);
			}
			string = new OctetString(contentStream, blockSize);
		}
		else {
			if (contentStream != null) {
				contentStream = new CipherStream(contentStream, cipher, 1024);
			}
			string = new OctetString(contentStream);
		}
		// encryptedContent goes under context tag [0], as in the definition above.
		sequence.add(new ConSpec(0, string, true));

		return sequence;
	}

	public AlgorithmID getContentEncryptionAlgorithm() {
		return contentEncryptionAlgorithm;
	}

	@Override
	public String toString() {
		// Throws NullPointerException if contentType is null; a null algorithm prints as "null".
		return new StringBuffer()
				.append("내용 타입: " + contentType.describe() + "\n")
				.append("내용 암호화 알고리즘: " + contentEncryptionAlgorithm + "\n")
				.toString();
	}
}
