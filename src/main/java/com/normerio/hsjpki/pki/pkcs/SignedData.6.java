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
 * PKCS #7 SignedData.
 * <pre>
 * SignedData ::= SEQUENCE {
 *      version Version,
 *      digestAlgorithms DigestAlgorithmIdentifiers,
 *      contentInfo ContentInfo,
 *      certificates
 *        [0] IMPLICIT ExtendedCertificatesAndCertificates
 *          OPTIONAL,
 *      crls
 *        [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *      signerInfos SignerInfos }
 * </pre>
 */
public class SignedData extends SignedDataStream
    implements Content
{
    /**
     * Reads a DER-encoded SignedData from the given stream.
     */
    @Override
    public void parse(InputStream in) throws PKCSException, IOException
    {
        DERInputStream di;
        // An existing DERInputStream is reused rather than wrapped again, so its current position
        // carries over.
        if (in instanceof DERInputStream)
            di = (DERInputStream) in;
        else
            di = new DERInputStream(in);

        // Each read below consumes the next field of this SEQUENCE, so the reads must keep the
        // schema order: version, digestAlgorithms, contentInfo, then the rest.
        sequenceStream = di.readSequence();
        version = sequenceStream.readInteger().intValue();   // version

        try
        {
            DigestAlgorithms algorithms = digestAlgorithms; // digestAlgorithms
            // ASN1Exception is rethrown as IOException so callers see only the declared
            // exceptions.
            ASN1 asn = DERCoder.readAsn(sequenceStream);
            algorithms.setAlgorithms((AlgorithmID[]) SEQUENCE.readAll(asn, AlgorithmID.class));
        }
        catch (ASN1Exception e)
        {
            throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
        }

        contentInfo = new ContentInfo(sequenceStream);
        contentType = contentInfo.getContentType();

        // With no content, mode becomes 2, contentBytes stays unset and readRemainder is skipped;
        // only the trailer is read.
        if (!contentInfo.hasContent())
        {
            // content is not included
            mode = 2;
            readTrailer();
            return;
        }

        if (contentType.equals(ObjectID.pkcs7Data))
            contentBytes = ((Data) contentInfo.getContent()).getBytes();
        else
            contentBytes = ((Data) contentInfo.getContent()).getBytes();

        // PKCSParsingException is rethrown as PKCSException, keeping only its message.
        try
        {
            readRemainder();
        }
        catch (PKCSParsingException e)
        {
            throw new PKCSException(e.getMessage());
        }
        readTrailer();
    }
}
