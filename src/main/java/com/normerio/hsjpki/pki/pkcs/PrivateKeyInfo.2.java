package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import unnamed.TextUtil;

public abstract class PrivateKeyInfo implements Serializable, EncodableKeyInfo, ASN1Structure {
    /**
     * Deserialization rebuilds the key from its ASN.1 encoding and parses it again; both failure
     * kinds become IOException so the stream read fails.
     */
    private void readObject(ObjectInputStream stream) throws IOException {
        try {
            this.asn1Info = new ASN1Info(stream);
            this.parse();
            return;
        } catch (ASN1Exception e) {
            throw new IOException(TextUtil.appendMessage(e, new StringBuilder("\uac1c\uc778\ud0a4 \uc815\ubcf4\ub97c \ubcf5\uad6c\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4: ")));
        } catch (KeyInfoException e) {
            throw new IOException("\uac1c\uc778\ud0a4 \uc815\ubcf4\ub97c \ubcf5\uad6c\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4: " + e.toString());
        }
    }

    public PrivateKeyInfo(InputStream stream) throws KeyInfoException, IOException {
        try {
            // The ASN.1 read must succeed before parse runs. ASN1Exception becomes
            // KeyInfoException, while stream IOExceptions propagate unchanged.
            this.asn1Info = new ASN1Info(stream);
            this.parse();
            return;
        } catch (ASN1Exception e) {
            throw new KeyInfoException(TextUtil.appendMessage(e, new StringBuilder("\uac1c\uc778\ud0a4 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4: ")));
        }
    }

    public PrivateKeyInfo(byte[] bs) throws KeyInfoException {
        try {
            this.asn1Info = new ASN1Info(bs);
            this.parse();
            return;
        } catch (ASN1Exception e) {
            throw new KeyInfoException(TextUtil.appendMessage(e, new StringBuilder("\uac1c\uc778\ud0a4 \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4: ")));
        }
    }

    /**
     * Neither reads nor parses anything, so asn1Info stays unset until a subclass fills it.
     */
    public PrivateKeyInfo() {
        super();
        return;
    }

    // Resolves a class by name, rethrowing a missing class as an error
    private static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
