package com.normerio.hsjpki.pki.pkcs;

public class SignedAndEnvelopedData extends SignedData {

	public void process(Encoded enc, int index) throws DataException, Decoder, PKCSException {
		// decode with the decoder at the given index and keep the result as the current buffer
		ContentBuffer cb = currentBuffer = decoders[index].decode(enc);
		// The parser must be loaded first, since content is read from it next.
		parser.load(cb);
		content = parser.getContent();
		complete();
	}
}
