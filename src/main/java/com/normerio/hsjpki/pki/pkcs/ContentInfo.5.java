package com.normerio.hsjpki.pki.pkcs;

import java.io.IOException;

public class ContentInfo {

	// Reads a content info from a DER stream: the sequence, the content type and the explicit content.
	public void parse(com.normerio.hsjpki.pki.asn1.DERInputStream is) throws com.normerio.hsjpki.pki.pkcs.PKCSException, IOException {
		is = is.readSequence();
		contentType = is.readOid();
		// A -1 tag means nothing follows the type, so content stays null.
		if(is.readTag() == -1) {
			this.content = null;
			return;
		}

		is = is.readExplicit();
		Content content;
		try {
			content = createContent(contentType);
		} catch (Exception e) {
			// Any creation failure becomes a PKCSException keeping only the message.
			throw new PKCSException(e.getMessage());
		}
		content.readContent(is);
		is.readTag();
	}
}
