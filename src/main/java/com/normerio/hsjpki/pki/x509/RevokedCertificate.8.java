package com.normerio.hsjpki.pki.x509;
import com.normerio.hsjpki.pki.asn1.ObjectID;

/**
 * Lookups here treat a missing extension set as empty.
 */
public class RevokedCertificate
		extends X509ExtensionHolder {

	@Override
	public byte[] getExtensionValue(String oid) {
		// The field is read once into a local, so the null check and the lookup see the same
		// value.
		X509Extensions extensions = extensionSet;
		if (extensions == null) {
			return null;
		}
		return extensions.findValue(oid);
	}
	
	public X509BasicExtension getBasicExtension(ObjectID id) 
			throws X509ExtensionInitException {
		X509Extensions extensions = extensionSet;
		if (extensions == null) {
			return null;
		}
		return extensions.findBasicExtension(id);
	}
	
	public boolean hasExtension(ObjectID id) {
		X509Extensions extensions = extensionSet;
		if (extensions == null) {
			return false;
		}
		return extensions.contains(id);
	}
	
	@Override
	public String toString() {
		return toString(false);
	}
}
