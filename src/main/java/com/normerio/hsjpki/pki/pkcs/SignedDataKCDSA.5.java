package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class SignedDataKCDSA extends SignedDataStream implements Content
{
    /**
     * Adds a SignerInfo to the list, computing the content digest for its
     * digest algorithm if it has not been computed yet.
     * 
     * @param info the SignerInfo
     */
    @Override
    public void addSignerInfo(SignerInfo info) throws PkcsException
    {
        info.signedData = this;
        AlgorithmID id = info.getDigestAlgorithm();
        // Signers that share a digest algorithm reuse one cached digest, so the content is hashed
        // only once per algorithm.
        if (!digestTable.containsAlgorithm(id))
        {
            DigestEngine digest;
            try
            {
                digest = DigestEngine.getInstance(id.getName(), "hsjpki");
            }
            catch (Exception e)
            {
                // Only the message text is kept, and the signer is not added.
                throw new PkcsException(e.toString());
            }
            byte[] bs = digest.digest(contentData);
            digestTable.putDigest(id, bs);
        }
        signerInfos.addElement(info);
    }
}
