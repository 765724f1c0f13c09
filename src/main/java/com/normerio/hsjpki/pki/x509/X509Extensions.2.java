package com.normerio.hsjpki.pki.x509;
import com.normerio.hsjpki.pki.x509.exts.AuthorityInfoAccess;
import com.normerio.hsjpki.pki.x509.exts.AuthorityKeyID;
import com.normerio.hsjpki.pki.x509.exts.BasicConstraints;
import com.normerio.hsjpki.pki.x509.exts.CRLDistributionPoints;
import com.normerio.hsjpki.pki.x509.exts.CRLNumber;
import com.normerio.hsjpki.pki.x509.exts.CertificatePolicies;
import com.normerio.hsjpki.pki.x509.exts.ExtendedKeyUsage;
import com.normerio.hsjpki.pki.x509.exts.IssuerAltName;
import com.normerio.hsjpki.pki.x509.exts.KeyUsage;
import com.normerio.hsjpki.pki.x509.exts.NameConstraints;
import com.normerio.hsjpki.pki.x509.exts.PolicyConstraints;
import com.normerio.hsjpki.pki.x509.exts.PolicyMappings;
import com.normerio.hsjpki.pki.x509.exts.PrivateKeyUsagePeriod;
import com.normerio.hsjpki.pki.x509.exts.ReasonCode;
import com.normerio.hsjpki.pki.x509.exts.SubjectAltName;
import com.normerio.hsjpki.pki.x509.exts.SubjectKeyID;

/**
 * X509 extensions and the classes that implement them.
 */
public class X509Extensions {
    /**
     * Registers each known extension identifier with its implementing class.
     */
    static {
        // These calls run once, when the JVM first initializes X509Extensions, so none of these
        // pairings exist until that class has been touched. Each line pairs a class with that same
        // class's OID constant; mixing them up would link an identifier to the wrong
        // implementation.
        registerExtension(AuthorityKeyID.OID, AuthorityKeyID.class);
        registerExtension(BasicConstraints.OID, BasicConstraints.class);
        registerExtension(CertificatePolicies.OID, CertificatePolicies.class);
        registerExtension(CRLDistributionPoints.OID, CRLDistributionPoints.class);
        registerExtension(CRLNumber.OID, CRLNumber.class);
        registerExtension(ExtendedKeyUsage.OID, ExtendedKeyUsage.class);
        registerExtension(IssuerAltName.OID, IssuerAltName.class);
        registerExtension(KeyUsage.OID, KeyUsage.class);
        registerExtension(NameConstraints.OID, NameConstraints.class);
        registerExtension(PolicyConstraints.OID, PolicyConstraints.class);
        registerExtension(PolicyMappings.OID, PolicyMappings.class);
        registerExtension(PrivateKeyUsagePeriod.OID, PrivateKeyUsagePeriod.class);
        registerExtension(ReasonCode.OID, ReasonCode.class);
        registerExtension(SubjectAltName.OID, SubjectAltName.class);
        registerExtension(SubjectKeyID.OID, SubjectKeyID.class);
        // A newly supported extension needs its own registerExtension line in this block, or it is
        // never paired with its class.
        registerExtension(AuthorityInfoAccess.OID, AuthorityInfoAccess.class);
    }
}
