/*
 * Keeps the extensions of an X.509 structure as DER-encoded values in hash tables keyed by object
 * identifier, with critical and non-critical entries held apart. decode reads an ASN.1 sequence of
 * (identifier, optional critical flag, value) entries into those tables. encode writes them back
 * as a SEQUENCE of per-extension SEQUENCEs, critical entries first. Lookups turn stored bytes into
 * extension objects: the class registered for the identifier in a static registry is instantiated,
 * and the bytes are decoded into it.
 */
package com.normerio.hsjpki.pki.x509;
import java.util.Hashtable;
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
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import java.util.Enumeration;
import com.normerio.hsjpki.pki.x509.exts.ErrorExtension;
import java.util.Vector;
import com.normerio.hsjpki.pki.asn1.BOOLEAN;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

/**
 * 표준 확장 필드를 지원하기 위한 라이브러리이며 
 * 또한 개체별 확장 필드를 사용자가 추가할 수 있도록 지원함
 */
public class X509Extensions {

    /**
     * Static, so one registry is shared by every instance, and a registration made anywhere
     * affects all of them.
     */
    private static ExtensionRegister   extensionRegister = new ExtensionRegister();
    /**
     * An initial capacity of 20 is only a sizing hint; both tables grow past it as entries are
     * added.
     */
    private Hashtable extensionTable       = new Hashtable(20);
    private Hashtable valueTable           = new Hashtable(20);

    /**
     * Registers each known extension identifier with its implementing class.
     */
    static {
        // Runs once when the class is loaded, so these identifiers are registered before any
        // instance can decode or look up an extension.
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
        registerExtension(AuthorityInfoAccess.OID, AuthorityInfoAccess.class);
    }

	public X509Extensions() {
	}

	/**
	 * Decoding happens inside the constructor, so a malformed sequence makes construction fail
	 * with X509ExtensionException and no object is returned.
	 */
	public X509Extensions(ASN1 asn) throws X509ExtensionException {
		this();
		decode(asn);
	}

	// Registers the implementing class for a basic extension identified by id.
	public static void register(ObjectID id, Class c) {
		// The class is filed under the X509BasicExtension category, so a later find for that
		// category and id can produce an instance of c.
		extensionRegistry.register(X509BasicExtension.class, id, c);
	}

	// Creates an instance of the basic extension registered for id.
	public static X509BasicExtension getBasicExtension(ObjectID id) throws InstantiationException {
		// The result is cast to X509BasicExtension, so the class registered for id has to be a
		// subtype of it.
		return (X509BasicExtension) extensionRegistry.find(X509BasicExtension.class, id, false);
	}

	public int count() {
		// The two sizes are simply added, so an identifier held in both tables is counted twice.
		int size = otherExtensions.size();
		return basicExtensions.size() + size;
	}

	// Looks up an extension by its object identifier, creates the matching extension
	// and decodes its encoded value into it.
	public X509BasicExtension get(ObjectID oid) throws X509ExtensionInitException {
		X509BasicExtension ext;
		boolean isExplicitExtension;

		// Explicitly stored encodings are checked before defaults, so an explicit value hides a
		// default for the same identifier.
		byte[] value = extensionEncodings.get(oid);
		if (value != null) {
			isExplicitExtension = true;
		} else {
			value = defaultEncodings.get(oid);
			// Returns null only when the identifier is in neither table.
			if (value == null)
				return null;
			isExplicitExtension = false;
		}

		try {
			ext = newExtension(oid);
		} catch (InstantiationException ex) {
			// Creation failure does not abort the lookup; the value is still decoded into a
			// generic UnknownExtension.
			ext = new UnknownExtension(oid);
		}
		// Criticality follows the table the value came from; an identifier found only among the
		// defaults yields a non-critical extension.
		ext.setCritical(isExplicitExtension);

		try {
			// Both parse errors and initialization errors are rethrown as
			// X509ExtensionInitException carrying the identifier and the flag.
			ext.initialize(DERCoder.decode(value));
		} catch (ASN1Exception ex) {
			throw new X509ExtensionInitException(oid, isExplicitExtension, ex.toString());
		} catch (X509ExtensionException ex) {
			throw new X509ExtensionInitException(oid, isExplicitExtension, ex.toString());
		}

		return ext;
	}

    // Decodes the extension entries of an ASN.1 sequence. Each entry is (id, [critical], value);
    // the optional critical flag is present only when the entry has three components.
    public void decode(ASN1 asn)
            throws X509ExtensionException {
        try {
            for (int i = 0; i
                    < asn.getComponentCount(); i++) {
                ASN1 asn1 = asn.getComponent(i);
                ObjectID id = (ObjectID) asn1.getComponent(0);
                int componentCount = asn1.getComponentCount();
                // Three components mean (id, critical, value). With two, the flag is absent and
                // taken as false, the X.509 default.
                boolean critical = componentCount == 3
                        ? ((Boolean) asn1.getComponent(1)
                        .getValue())
                        .booleanValue() : false;
                // The value is always the last component: index 2 when the flag is present, index
                // 1 when it is absent. A repeated id within one table overwrites the earlier
                // bytes.
                componentCount--;
                byte[] bs = (byte[]) asn1.getComponent(componentCount)
                        .getValue();
                (critical ? criticalExtensions
                        : nonCriticalExtensions)
                        .put(id, bs);
            }
            return;
        } catch (ASN1Exception e) {
            // Only the message is kept. Entries stored before the failing entry stay in the
            // tables.
            throw new X509ExtensionException(e.getMessage());
        }
    }

  /**
   * Stores the extension's DER encoding under its identifier, in extensions if critical or in
   * backup otherwise. Returns true only when that identifier already held a value, which this put
   * replaces.
   */
  public boolean hasExtension(X509BasicExtension X509Ext) throws X509ExtensionException {

    byte[] encoded = DERCoder.encode(X509Ext.getEncoded());

    if (X509Ext.isCritical()) {

      // put into extensions
      return this.extensions.put(X509Ext.getOid(), encoded) != null;

    } else {
      // put into backup hash
      return this.backup.put(X509Ext.getOid(), encoded) != null;
    }

  }


  /**
   * 
   * OID 에 해당하는 확장값을 반환한다.
   * 
   * @param oid 확장의 OID 문자열
   * @return 확장값, 없으면 null
   */
  public byte[] getValue(String oid) {

    // The critical table is consulted first; backup is read only when it has no entry.
    Object ret = this.extensions.get(new ObjectID(oid));

    if (ret != null) {
      return (byte[]) ret;
    }

    ret = this.backup.get(new ObjectID(oid));
    // Null when neither table holds the identifier.
    return (byte[]) ret;
  }

  /**
   * backup 에 저장된 확장의 OID 들을 모아 반환한다.
   * 
   * @return OID 들을 담은 OidCollection
   */
  public OidCollection copyExtensions() {

    // Only identifiers in backup are collected. Their order follows Hashtable enumeration, which
    // is unspecified.
    OidList ret = new OidList();

    for (Enumeration e = this.backup.keys(); e.hasMoreElements();) {

      ret.addKey(e.nextElement());
    }

    return ret;
  }

    public boolean removeExtension(ObjectID objectID) {
        // Removal stops at the first table that held the id. If the id were in both tables, the
        // non-critical copy would remain.
        if(criticalExtensions.remove(objectID) != null)
            return true;
        return nonCriticalExtensions.remove(objectID) != null;
    }

    public boolean hasUnsupportedExtension() {
        try {
            // Only critical identifiers are checked. The first one that yields an UnknownExtension
            // ends the scan with true.
            for(Enumeration enumeration = criticalExtensions.keys(); enumeration.hasMoreElements();)
                if(getExtension((ObjectID)enumeration.nextElement()) instanceof UnknownExtension)
                    return true;

        }
        catch(X509ExtensionException e) {
            // A failure to build any critical extension is also reported as unsupported.
            return true;
        }
        return false;
    }

    public Enumeration getExtensions() {
        Vector extensions = new Vector();
        // Critical extensions are listed before non-critical ones. Within each group, order
        // follows Hashtable enumeration.
        for(Enumeration enumeration = criticalExtensions.keys(); enumeration.hasMoreElements();) {
            ObjectID id = (ObjectID)enumeration.nextElement();
            try {
                extensions.addElement(getExtension(id));
            }
            catch(X509ExtensionInitException ex) {
                // A failing entry does not stop the listing; it is replaced by an ErrorExtension
                // marked critical that holds the failure message.
                extensions.addElement(new ErrorExtension(id, true, ex.getMessage()));
            }
        }

        for(Enumeration nonCriticalKeys = nonCriticalExtensions.keys(); nonCriticalKeys.hasMoreElements();) {
            ObjectID id = (ObjectID)nonCriticalKeys.nextElement();
            try {
                extensions.addElement(getExtension(id));
            }
            catch(X509ExtensionInitException ex) {
                // The same substitution for non-critical entries, with the critical flag false.
                extensions.addElement(new ErrorExtension(id, false, ex.getMessage()));
            }
        }

        return extensions.elements();
    }

    /** Test whether a non-empty X.509 extension list (information) has been defined. */
    public boolean hasExtensions() {
        return !criticalExtensions.isEmpty() || !nonCriticalExtensions.isEmpty();
    }

	public ASN1 encode()
	{
		Constructed exts = new SEQUENCE();
		Enumeration en1 = this.criticalValues.keys();
		while(en1.hasMoreElements()){
			Constructed ext = new SEQUENCE();
			//OID
			ObjectID oid = (ObjectID) en1.nextElement();
			// Each entry is built as id, then flag, then OCTET STRING value, matching the
			// component order that decode expects.
			ext.add(oid);
			
			//critical
			ext.add(new BOOLEAN(true));
			
			//extnValue
			byte[] vals = (byte[]) this.criticalValues.get(oid);
			// A null value aborts the whole encode with an exception, so no partial sequence is
			// returned.
			if(vals == null){
				throw new ExtensionValueNullException("확장필드의 값이 null입니다.");
			}
			ext.add(new OctetString(vals));

			//SEQUENCE에 1개의 확장필드를 계속 추가함
			exts.add(ext);
		}

		// Non-critical entries omit the BOOLEAN, because DER leaves out a field equal to its FALSE
		// default. decode then sees two components and reads the flag as false.
		Enumeration en2 = this.nonCriticalValues.keys();
		while(en2.hasMoreElements()){
			Constructed ext = new SEQUENCE();
			//OID
			ObjectID oid = (ObjectID) en2.nextElement();
			ext.add(oid);
			
			//extnValue
			byte[] vals = (byte[]) this.nonCriticalValues.get(oid);
			if(vals == null){
				throw new ExtensionValueNullException("확장필드의 값이 null입니다.");
			}
			ext.add(new OctetString(vals));

			//SEQUENCE에 1개의 확장필드를 계속 추가함
			exts.add(ext);
		}
		return exts;
	}

	/**
	 * ExtensionSet 단위로 Extension 값을 설정하기 위해 ExtensionSet 객체를 반환한다.
	 * @return {@link com.normerio.hsjpki.pki.x509.ExtensionSet ExtensionSet} 객체를 반환한다.
	 */
	public ExtensionSet getExtensionSet()
	{
		// The returned set holds only the identifiers, not the encoded values.
		X509ExtensionSet copyExtSet = new X509ExtensionSet();
		
		// Extension set을 새로 생성하고 등록된 Extension의 Key 값으로 구성한다.
		Enumeration ex = extensions.keys();
		while(ex.hasMoreElements())
		{
			Object oid = ex.nextElement();
			
			copyExtSet.add(oid);
		}
		return copyExtSet;
	}
	
	/**
	 * set에 설정된 값과 Hashtable 값을 모두 Reset한다.
	 */
	public void reset()
	{
		extensions.clear();
		// Both the stored extensions and the set are cleared, so the two stay in step.
		set.clear();
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		// Numbering starts at 1, so the second extension prints as "확장필드 #2".
		int idx = 1;
		Enumeration ex = extensionKeys();
		while(ex.hasMoreElements())
		{
		    X509BasicExtension ext = (X509BasicExtension)ex.nextElement();
		    buf.append("확장필드 #"+idx+"    ");
	        
		    if(ext.isCritical())
		        buf.append("CRITICAL        ");
		    else 
		        buf.append("NON-CRITICAL    ");
		        
	        String extName = ext.getName();
	        // A null or blank name is replaced by the unknown-extension label with no "=".
	        // Otherwise "=" is appended, and the extension's own text follows.
	        if(extName == null || extName.trim().length() == 0)
	            extName = "알 수 없는 확장필드입니다.";
	        else 
	            extName+="=";
	        
			buf.append(extName+ext+"\n");
			idx++;
		}
		return buf.toString();
	}
}
