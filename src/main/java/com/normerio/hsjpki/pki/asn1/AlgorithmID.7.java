package com.normerio.hsjpki.pki.asn1;

public class AlgorithmID implements ASN1Structure {

    // Tries each source with the name, then with the alias, and gives up when all of them fail.
    public Object resolveValue()
            throws ResolveException {
        try {
            return PrimarySource.derive(values.getName(), "hsjpki");
        } catch (Exception e) {
            try {
                return SecondarySource.derive(values.getAlias(), "hsjpki");
            } catch (Exception e1) {
                try {
                    // TertiarySource tries the alias before the name, so the alias wins when both
                    // resolve there.
                    return TertiarySource.derive(values.getAlias(), "hsjpki");
                } catch (Exception e2) {
                    try {
                        return TertiarySource.derive(values.getName(), "hsjpki");
                    } catch (Exception e3) {
                        // Reached only after all four attempts throw; the message names only the
                        // name, not the alias.
                        throw new ResolveException(String.valueOf(values.getName()).concat("이 구현되어 있지 않습니다."));
                    }
                }
            }
        }
    }
}
