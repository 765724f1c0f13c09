package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ObjectID;

import java.io.IOException;
import java.io.InputStream;

public class EncryptedContentInfoStream {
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


}
