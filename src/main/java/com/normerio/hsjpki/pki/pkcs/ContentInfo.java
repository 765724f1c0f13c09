package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

/**
 * The ContentInfo type: a content type followed by optional content tagged [0].
 */
/**
 * Content Info
 */
public class ContentInfo {

	// -------------------------------------------------------------
	// Class Resources Allocation Area
	// -------------------------------------------------------------
	private static PKCS7Register pkcs7Register = new PKCS7Register();

	// -------------------------------------------------------------
	// Member Variable
	// -------------------------------------------------------------
	private byte[] contentBytes = null;
	/**
	 * Object identifier for the content type; null by default, since it has no initializer.
	 */
	private ObjectID contentType;
	/**
	 * Content body paired with contentType; also starts null, like contentBytes above.
	 */
	private Content content;

	private ContentInfo() {
	}
	
	public ContentInfo(InputStream in) throws PKCSException, IOException {
		// An existing DERInputStream goes to parse() as is instead of being wrapped again.
		if (in instanceof DERInputStream ) {
			parse((DERInputStream)in);
		} else {
			parse(new DERInputStream(in));
		}
	}
	
	public ContentInfo(ASN1 asn) throws PKCSException {
		// The ASN1 value is DER-encoded and parsed again so every input goes through parse(); an
		// IOException here is rethrown as PKCSException.
		ByteArrayInputStream in = new ByteArrayInputStream(DERCoder.toBytes(asn));
		
		try {
			parse(new DERInputStream(in));
		} catch (IOException e) {
			throw new PKCSException("ByteArrayInputStream에서 오류 발생!", e);
		}
	}
	
	public ContentInfo(Content content) {
		this.contentType = content.getContentType();
		this.content = content;
	} 
	
	public ContentInfo(Content content, ObjectID contentType) {
		this.contentType = contentType;
		this.content = content;
		
	}
	
	/**
	 * Only the type is set; content stays null.
	 */
	public ContentInfo(ObjectID contentType) {
		this.contentType = contentType;
		this.content = null;
	}

    // Creates an empty content object of the PKCS#7 type registered for the given OID.
    public static Content getContent(ObjectID id)
            throws PKCSException {

        try {

            return (Content) ClassRegistry.instantiate(Content.class, id, false);

        } catch (InstantiationException e) {
            // An OID with no registered type ends up here, so callers see a PKCSException instead
            // of the registry's InstantiationException.
            throw new PKCSException("\uc8fc\uc5b4\uc9c4 \uac1d\uccb4 \uc2dd\ubcc4\uc790(OID)\uc5d0 \ub300\ud574 \ub4f1\ub85d\ub41c PKCS#7 \ud0c0\uc785\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
        }
    }

    // Creates the content object for the given OID and decodes it from the ASN.1 value.
    public static Content getContent(ObjectID id, ASN1 asn)
            throws PKCSException {

        try {

            Content content = getContent(id);
            // Decode errors propagate as PKCSException, like lookup failures.
            content.decode(asn);

            return content;

        } catch (PKCSException e) {
            throw new PKCSException(e.getMessage());
        }
    }

    // Registers the implementation class used for content of the given OID.
    public static void registerType(ObjectID id, Class c) {

        // Register before getContent is called for this OID, or that lookup fails.
        ClassRegistry.register(Content.class, id, c);
    }

	public Content getContent() {
		return content;
	}

	// Renders the content type followed by the content, or a note that there is no content.
	public String describe(boolean csv) {
		StringBuffer sb = new StringBuffer();
		// contentType has no null check here, unlike content, so it must always be set.
		sb.append("    내용 타입: " + contentType.getName() + " {\n");
		if (content == null) {
			sb.append("    내용이 없습니다.\n    }");
		} else {
			sb.append("    " + content.describe(csv) + "\n    }");
		}
		return sb.toString();
	}

	// Reads a content info from a DER stream: the sequence, the content type and the explicit content.
	public void parse(com.normerio.hsjpki.pki.asn1.DERInputStream is) throws com.normerio.hsjpki.pki.pkcs.PKCSException, IOException {
		is = is.readSequence();
		contentType = is.readObjectIdentifier();
		// A -1 tag means nothing follows the type, so content stays null.
		if(is.readTag() == -1) {
			this.content = null;
			return;
		}

		is = is.readExplicitStream();
		Content content;
		try {
			content = getContent(contentType);
		} catch (Exception e) {
			// Any creation failure becomes a PKCSException keeping only the message.
			throw new PKCSException(e.getMessage());
		}
		content.read(is);
		this.content = content;
		is.readTag();
	}

    /* =========================================================================================== */
    /* Public methods */
    /* =========================================================================================== */
    public void writeTo(OutputStream out) throws PKCSException, IOException {
        DERCoder.encode(encode(), out);
    }

    public boolean hasContent() {
        // Checks the content field, not contentBytes.
        return (content != null);
    }

    public byte[] isContentPresent() {
        return contentBytes;
    }

    public ObjectID getContentType() {
        return contentType;
    }

    /**
     * Encodes the same DER bytes as writeTo, but buffered in memory, with any IOException turned
     * into a PKCSException.
     */
    public byte[] getEncoded() throws PKCSException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DERCoder.encode(encode(), out);
            return out.toByteArray();
        } catch (IOException e) {
            // Only the message is carried over; the IOException is not attached as the cause.
            throw new PKCSException(e.getMessage());
        }
    }

    /**
     * Encode this content info.
     *
     * @return the encoding, as a {@code SEQUENCE}.
     */
    public ASN1 encode() throws PKCSException {
        Constructed elements = new SEQUENCE();
        // The content type must come first, since the tagged content may only follow it.
        elements.add(contentType);
        ContentStream cs = this.content;
        // Content is optional; when it is null the SEQUENCE holds only the content type and no [0]
        // element.
        if (cs != null) {
            elements.add(new ConSpec(0, cs.toAsn1()));
        }
        return elements;
    }

    public void dump() {
        ContentStreamUtil.write(content);
    }

    /**
     * Get a {@code String} representation of this object.
     */
    @Override
    public String toString() {
        return describe(false);
    }
}
