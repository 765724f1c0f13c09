package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Represents a SignedDataKCDSA structure.</p>
 */
public class SignedDataKCDSA extends SignedDataStream implements Content {

    /**
     * Reads the fields in stream order from one outer sequence: version, digest algorithms,
     * content info, then the rest. A stream that is not already a DERInputStream gets wrapped
     * first.
     */
    @Override
    public void parse(InputStream source) throws PKCSException, IOException {
        /* version, read from the inner sequence of the structure */
        version = (derInput = ((DERInputStream) (!(source instanceof DERInputStream)
                ? new DERInputStream(source) : source)).readSequence())
                .readInteger().intValue();

        /* digestAlgorithmIdentifiers */
        try {
            // ASN.1 decoding errors here surface as IOException, not PKCSException.
            DigestAlgorithms algorithms = digestAlgorithms;
            ASN1 asn = DERCoder.decode(derInput);
            algorithms.setAlgorithms((AlgorithmID[]) SEQUENCE.toArray(asn, AlgorithmID.class));
        } catch (ASN1Exception e) {
            throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
        }

        /* contentInfo */
        contentType = (contentInfo = new ContentInfo(derInput)).getContentType();
        // Without content, contentOrigin is left untouched and skipContent is not called.
        if (!contentInfo.hasContent()) {
            // no encapsulated content: go on with the remaining fields only
            contentMode = 2;
            readContent();
            return;
        }

        if (contentType.equals(ObjectID.SIGNED_DATA)) {
            contentOrigin = ((Data) contentInfo.getContent()).getOctets();
        } else {
            contentOrigin = ((Data) contentInfo.getContent()).getOctets();
        }

        // A skip failure is rethrown as PKCSException with the same message only; the cause is
        // dropped.
        try {
            skipContent();
        } catch (ContentParseException e) {
            throw new PKCSException(e.getMessage());
        }

        readContent();
    }

}
