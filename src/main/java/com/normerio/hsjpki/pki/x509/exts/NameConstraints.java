/*
 * Models the X.509 NameConstraints certificate extension as two optional arrays of GeneralSubtree
 * entries, permitted and excluded. decode fills the arrays from the context-tagged elements [0]
 * and [1] of a parsed ASN.1 sequence. encode builds the same structure in reverse and emits each
 * tag only for a non-null array. The accessors hand out and store the arrays themselves, and
 * toString renders both lists as numbered entries.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.GeneralSubtree;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

public class NameConstraints extends X509BasicExtension {
    /** The identifier of NameConstraints extension */
    public static final ObjectID OID = new ObjectID("2.5.29.30", "NameConstraints");
    
    /**
     * Null means absent. decode assigns this field only when a tag 0 element is present, so a
     * value set earlier survives decoding input that lacks one.
     */
    private GeneralSubtree[] permittedSubtrees;
    private GeneralSubtree[] excludedSubtrees;
    
    @Override
    public ObjectID getObjectID() {
        return OID;
    }

    @Override
    public void decode(final ASN1 in) throws X509ExtensionException {
    	try {
    		ASN1 val;
    		ConSpec cs;
    		
    		// Elements tagged other than 0 or 1 are skipped silently. Any failure, such as an
    		// element that is not a ConSpec, becomes an X509ExtensionException built from the
    		// exception's text.
    		for(int i=0; i<in.size(); i++) {
    			cs = (ConSpec)in.getElement(i);
    			
    			switch(cs.getTag().getTagNo()) {
    				case 0:		/* permittedSubtrees */
    					val = (ASN1)cs.getValue();
    					
    					permittedSubtrees = (GeneralSubtree[])SEQUENCE.decodeArray(val, GeneralSubtree.class);
    					break;
    					
    				case 1:		/* excludedSubtrees */
    					val = (ASN1)cs.getValue();
    					
    					excludedSubtrees = (GeneralSubtree[])SEQUENCE.decodeArray(val, GeneralSubtree.class);
    					break;
    			}
    		}
    	} catch (Exception ex) {
    		throw new X509ExtensionException(ex.toString());
    	}
    }

    @Override
    public ASN1 encode() throws X509ExtensionException {
		// Tag [0] is always added before [1]. When both arrays are null, the result is an empty
		// SEQUENCE.
		Constructed con = new SEQUENCE();
		SEQUENCE seq;
		
    	try {
    		if(permittedSubtrees != null) {
    			seq = new SEQUENCE(permittedSubtrees);
    			con.add(new ConSpec(0, seq));
    		}
    		
    		if(excludedSubtrees != null) {
    			seq = new SEQUENCE(excludedSubtrees);
    			con.add(new ConSpec(1, seq));
    		}
    	} catch (ASN1Exception ex) {
            throw new X509ExtensionException(ex.toString());
    	}
    	
		return con;
    }

    // set, get
    public void setPermittedSubtrees(GeneralSubtree[] permittedSubtrees) {
		this.permittedSubtrees = permittedSubtrees;
	}
    
    public void setExcludedSubtrees(GeneralSubtree[] excludedSubtrees) {
		this.excludedSubtrees = excludedSubtrees;
	}
    
    public GeneralSubtree[] getPermittedSubtrees() {
    	return permittedSubtrees;
	}
    
    public GeneralSubtree[] getExcludedSubtrees() {
    	return excludedSubtrees;
	}

	@Override
    public int hashCode() {
    	// Every instance hashes to the OID's hash, whatever its subtrees hold.
    	return OID.hashCode();
    }
    
    @Override
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	int i;
    	
    	// permittedSubtrees
    	if(permittedSubtrees != null) {
	    	sb.append("허용된 서브트리:\n    ");
	    	
	    	for(i=0; i<permittedSubtrees.length; i++) {
	    		sb.append("(").append(i+1).append(") ");
	    		sb.append(permittedSubtrees[i]);
	    		sb.append("\n    ");
	    	}
    	}

    	// excludedSubtrees
    	if(excludedSubtrees != null) {
	    	sb.append("제외된 서브트리:\n    ");
	    	
	    	for(i=0; i<excludedSubtrees.length; i++) {
	    		sb.append("(").append(i+1).append(") ");
	    		sb.append(excludedSubtrees[i]);
	    		sb.append("\n    ");
	    	}
    	}

    	// 마지막에 "\n    " 제거
    	if(sb.length() >= 5) {
    		sb.setLength(sb.length()-5);
    	}
    	
    	return sb.toString();
    }
}
