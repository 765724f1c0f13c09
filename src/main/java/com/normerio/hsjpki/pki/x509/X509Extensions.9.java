package com.normerio.hsjpki.pki.x509;

import java.util.Enumeration;

/**
 * <p>
 * x509 인증서의 Extension 값을 관리하기 위한 <code>Hashtable</code> 기반 클래스
 * Extension 값을 설정/조회하기 위해 Extension OID를 Key 값으로 사용한다.
 */
public class X509Extensions 
{
	/**
	 * ExtensionSet 단위로 Extension 값을 설정하기 위해 ExtensionSet 객체를 반환한다.
	 * @return {@link com.normerio.hsjpki.pki.x509.ExtensionSet ExtensionSet} 객체를 반환한다.
	 */
	public ExtensionSet getExtensionSet()
	{
		// A fresh set is built on each call, so adding to the returned set does not register
		// extensions here.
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
		set.clear();
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		
		// Entries are numbered from 1.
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
	        // A blank or whitespace-only name gets a fixed label with no "=" separator before the
	        // extension's own text.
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
