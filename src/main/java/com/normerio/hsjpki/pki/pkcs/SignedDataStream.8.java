package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {

	@Override
	public void parse(InputStream in) throws PKCSException, IOException {
		// An existing DERInputStream is reused so its read position stays shared with the caller.
		DERInputStream derIn = (in instanceof DERInputStream)
				? (DERInputStream) in
				: new DERInputStream(in);

		version = (sequenceInput = derIn.readSequence()).readInteger().intValue();

		// (1) digest algorithms
		try {
			digester.setDigestAlgorithms((AlgorithmID[]) SEQUENCE.toArray(
					DERCoder.decode(sequenceInput), AlgorithmID.class));
		} catch (ASN1Exception e) {
			throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
		}

		// (2) content type; without content only the rest of the structure is read
		contentType = (contentInfo = new ContentInfoStream(sequenceInput)).getContentType();
		if (!contentInfo.hasContent()) {
			contentMode = 2;
			parseRemainder();
			return;
		}
		// Only embedded content is limited to Data; SignedData without content returned above
		// before this check.
		if (!contentType.equals(ObjectID.pkcs7Data)) {
			throw new IOException("현재 SignedData는 내용 타입 Data만 지원합니다.");
		}

		// (3) content is digested while read, and this object is told when it ends
		InputStream stream1 = ((DataStream) contentInfo.getContent()).getInputStream();
		try {
			contentInput = digester.createDigestStream(stream1, true);
		} catch (Exception e) {
			throw new IOException("다이제스트 알고리즘이 구현되지 않았습니다: "
					+ e.getMessage());
		}
		// Wrapped outermost so end-of-content is signalled only after every byte has passed the
		// digest stream; callers must read through contentInput.
		NotifyEOFInputStream stream2 = new NotifyEOFInputStream(contentInput);
		contentInput = stream2;
		stream2.setEOFListener(this);
	}

}
