package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;

public class AlgorithmID implements ASN1Structure {

    // Parses the identifier and attaches the DER encoding of the parameters to it.
    public ObjectIdentifier decodeOid(String id) throws
            ParameterException {

        try {
            // setParameters must run first, since the id is not parsed without parameters.
            if (parameters == null) {
                throw new ParameterException("알고리즘 매개변수가 없습니다.");
            }

            ObjectIdentifier oid = ObjectIdentifier.parse(id, "hsjpki");
            oid.setEncoded(DERCoder.encode(parameters));
            return oid;
        } catch (EncodingException e) {
            // Encoding and I/O failures become unchecked and keep only the exception text, so
            // ParameterException is the only checked failure.
            throw new RuntimeException(e.toString());
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void setParameters(ASN1 pm) {
        this.parameters = pm;
    }
}
