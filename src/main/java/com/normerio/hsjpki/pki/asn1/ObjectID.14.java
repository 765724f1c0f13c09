package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;

public class ObjectID extends ASN1 {

    private long parseArc(String[] arr, int i) {
        // Arcs past the end of the array count as 0.
        if (i >= arr.length) return 0L;
        return Long.parseLong(arr[i]);
    }

    public static String lookupName(String der) {
        Object r = names.get(der);
        if (r == null) return "";
        return (String) r;
    }

    public static void register(ObjectID oid, String name) {
        labels.put(oid, name);
        names.put(oid, "");
    }

    /**
     * Decodes the content octets of an OBJECT IDENTIFIER into dotted notation.
     */
    public static String readOid(InputStream is, int size)
            throws IOException {
        StringBuffer buf = new StringBuffer();
        int octet;

        // The first content octet is read on its own, so size then counts the octets left for the
        // later arcs. With a size of 0 nothing is read and the result is empty.
        --size;

        if (size >= 0) {
            octet = is.read() & 0xff;

            int skip = 0;

            // the first octet packs the first two arcs as 40 * first + second
            if (octet >= 40) {
                if (octet >= 80) {
                    skip = 2;
                } else {
                    skip = 1;
                }
            }

            // For example, 0x2A (42) gives 1.2 and 0x55 (85) gives 2.5.
            buf.append(skip);
            buf.append(".");
            octet = octet - skip * 40;
            buf.append(octet);
        }

        while (size > 0) {
            buf.append(".");
            boolean endSig = true;
            int value = 0;

            do {
                octet = is.read();
                // A set high bit means another octet follows. Seven-bit groups are joined most
                // significant first, so 0x86 0x48 gives 6 * 128 + 72 = 840.
                endSig = ((octet & 0x80) == 0x80);
                value = value << 7;
                octet &= 0x7f;
                value |= octet;
                --size;
            } while (size > 0 && endSig == true);

            buf.append(value);
        }

        return buf.toString();
    }

    public static boolean hasName(String der) {
        Object r = labels.get(der);
        if (r == null) return false;
        return ((String) r).length() > 0;
    }

    public static String lookupLabel(String der) {
        Object r = labels.get(der);
        if (r == null) return "";
        return (String) r;
    }
}
