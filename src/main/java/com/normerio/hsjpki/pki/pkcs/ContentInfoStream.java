package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.support.ContentSupport;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The <code>ContentInfoStream</code> is to represent ContentInfo pattern
 * in the PKCS methodology.<br>
 * The reference patterns are as follows:<br>
 * 
 * <pre>
	SEQUENCE {[
		Base ObjectID,
		[0] EXPLICIT {[
			Content for Base ObjectID
		]}
	]}
 * </pre>
 * 
 * <pre>
 * ASN.1:
 * ContentInfo ::= SEQUENCE {
 *    contentType OBJECT IDENTIFIER,
 *    content [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL
 *  }
 * </pre>
 * @see ContentStream
 * @see DataStream
 */
public class ContentInfoStream {
	/**
	 * Static and shared by every instance; a later register call for the same OID affects all
	 * subsequent create and parse calls.
	 */
	private static PKCS7Register registry = new PKCS7Register();
	static {
		// These six standard PKCS#7 types are registered once when the class loads, before any
		// create call can run.
		register(ObjectID.pkcs7Data, DataStream.class);
		register(ObjectID.pkcs7DigestedData, DigestedDataStream.class);
		register(ObjectID.pkcs7SignedData, SignedDataStream.class);
		register(ObjectID.pkcs7EnvelopedData, EnvelopedDataStream.class);
		register(ObjectID.pkcs7SignedAndEnvelopedData, SignedAndEnvelopedDataStream.class);
		register(ObjectID.pkcs7EncryptedData, EncryptedDataStream.class);
	}

	private ObjectID oid;
	private ContentStream content;
	
/**
 * Creates an object of this <code>ContentInfoStream</code> class with a private constructor.
 */
	private ContentInfoStream() {
	}

/**
 * Creates an object of this <code>ContentInfoStream</code> class with a specific object
 * identifier for content type(<code>oid</code>).
 * @param oid an object identifier assigned to the content type
 */
	public ContentInfoStream(ObjectID oid) {
		this.oid = oid;
		// No setter exists, so an instance built this way always writes a SEQUENCE holding only
		// the OID.
		this.content = null;
	}

/**
 * Creates an object of this <code>ContentInfoStream</code> class with a content;
 * the object identifier for content type is taken from the content.
 * @param content the content of this content info
 */
	public ContentInfoStream(ContentStream content) {
		// A null content throws NullPointerException here.
		this.oid = content.getOid();
		this.content = content;
	}

/**
 * Creates an object of this <code>ContentInfoStream</code> class with a DER input stream.
 * @param stream an input stream for loading content info stream
 * @throws PKCSException if it finds any errors or missing data
 * @throws IOException   if an I/O error occurs
 */
	public ContentInfoStream(InputStream stream) throws PKCSException, IOException {
		// An existing DERInputStream is used as is, so its read position is shared with the caller
		// instead of being wrapped a second time.
		if(stream instanceof DERInputStream) {
			this.read((DERInputStream)stream);
		}
		else {
			this.read(new DERInputStream(stream));
		}
	}
	
/**
 * Creates a content type with a specific object identifier and returns this object.
 * @param oid an object identifier assigned to the content type
 * @return a content type having the specific object identifier
 * @throws PKCSException if cannot find any registered content type
 *                       with the object identifier
 */
	public static ContentStream create(ObjectID oid) throws PKCSException {
		try {
			// An OID with no registered class ends up here as InstantiationException and is
			// reported as PKCSException.
			return (ContentStream)registry.createInstance(ContentStream.class, oid, false);
		} catch (InstantiationException e) {
			throw new PKCSException("주어진 객체 식별자(OID)에 대해 등록된 PKCS#7 타입이 없습니다.");
		}
	}
	
/**
 * Creates a content type with a specific object identifier and returns this object what have
 * read the object from an input stream.
 * @param oid a specific object identifier of a content type to be loaded
 * @param ds an input stream for loading the content
 * @return a content type object having the specific object identifier with loaded data
 * @throws PKCSException if A. cannot find any registered content type with the object identifier
 *                       B. it finds any errors or missing data
 * @throws IOException   if an I/O error occurs
 */
	public static ContentStream parse(ObjectID oid, InputStream ds) throws PKCSException, IOException {
		try {
			ContentStream cs = create(oid);
			cs.read(ds);
			return cs;
		} catch (PKCSException e) {
			// Only the message is carried over, so the original stack trace is not kept.
			throw new PKCSException(e.getMessage());
		}
	}
	
/**
 * Registers a content type with its readable object which is to be a member of <code>ContentStream</code> class
 * for a specific object identifier.
 * @param oid    a specific object identifier
 * @param object a readable class type to be registered
 */
	public static void register(ObjectID oid, Class object) {
		registry.register(ContentStream.class, oid, object);
	}

/**
 * Returns the content of this <code>ContentInfoStream</code> object.
 */
	public ContentStream getContent() {
		return content;
	}
	
/**
 * Returns a string contains each property of this <code>ContentInfoStream</code> object.
 * @param detail has true or false which means a detail output with true
 * @return a string contains values of all attributes of this object
 */
	public String describe(boolean detail) {
		StringBuffer sb = new StringBuffer();
		sb.append("내용 타입: " + oid.getName() + " {\n");
		sb.append(content == null ? "내용이 없습니다.\n" : (content.describe(detail) + "\n}"));
		return sb.toString();
	}

/**
 * Reads a DER input stream and loads content informations from this stream.
 * @throws PKCSException if it finds any errors or missing data
 * @throws IOException   if an I/O error occurs
 */
	public void read(DERInputStream ds) throws PKCSException, IOException {
		// The returned stream covers only the body of the outer SEQUENCE, so the OID and optional
		// content are read from inside it.
		DERInputStream sds = ds.readHeader();
		oid = sds.readObjectID();
		// A peeked tag of -1 is treated as no further element, which is how the OPTIONAL content
		// is recognised as absent.
		if(sds.peekTag() == -1) {
			content = null;
		}
		else {
			sds = sds.readContent();
			try {
				// The content object is created from the OID before reading, so an unregistered
				// OID fails before any content bytes are consumed.
				content = create(oid);
			} catch (PKCSException e) {
				throw new PKCSException(e.getMessage());
			}
			content.read(sds);
		}
	}

/**
 * Normalizes this <code>ContentInfoStream</code> object in form of DER(distinguished encoding rule)
 * and writes this content in normalized form to an output stream.
 * @see DERCoder#encode(ASN1, OutputStream)
 */
	public void write(OutputStream o) throws PKCSException, IOException {
		DERCoder.encode(this.getASN1(), o);
	}

/**
 * Checks how this content has its content object or not.
 * @return true if this content has its content object, otherwise false
 */
	public boolean hasContent() {
		return (content != null);
	}

/**
 * Returns an object identifier of this <code>ContentInfoStream</code> class.
 */
	public ObjectID getOid() {
		return oid;
	}
	
/**
 * Returns an <code>ASN1</code> object of this <code>ContentInfoStream</code> object.
 * @throws PKCSException if it finds any data errors or missing data
 */
	public ASN1 getASN1() throws PKCSException {
		Constructed content_info = new SEQUENCE(true);
		content_info.add(oid);
		if(content != null) {
			// The content is wrapped in an explicit [0] tag, as ContentInfo requires; with no
			// content the element is left out entirely.
			ASN1 context = new ConSpec(0, content.getASN1());
			context.setExplicit(true);
			content_info.add(context);
		}
		return content_info;
	}

	public void toASN1Sequence() {
		ContentSupport.handle(content);
	}
	
	@Override
	public String toString() {
		return this.describe(false);
	}
}
