package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

/**
 * The ContentInfo type: a content type followed by optional content tagged [0].
 */
public class ContentInfo {

    /**
     * Encode this content info.
     *
     * @return the encoding, as a {@code SEQUENCE}.
     */
    public ASN1 encode() throws PKCSException {
        Constructed elements = new SEQUENCE();
        // The content type must come first, since the tagged content may only follow it.
        elements.add(CONTENT_TYPE);
        ContentStream cs = this.content;
        // Content is optional; when it is null the SEQUENCE holds only the content type and no [0]
        // element.
        if (cs != null) {
            elements.add(new ConSpec(0, cs.getContent()));
        }
        return elements;
    }

    public void dump() {
        ContentStreamUtil.write(content);
    }

    /**
     * Get a {@code String} representation of this object.
     */
    @Override
    public String toString() {
        return describe(false);
    }
}
