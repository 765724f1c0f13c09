package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERInputStream;

import java.io.IOException;
import java.io.InputStream;

public class EncryptedContentInfoStream
{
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
		// tag 4: OCTET STRING
		if (input.checkValue(4) != 0) throw new IOException("암호화 내용 파싱 오류!");

		this.data = input.readData();
	}
}
