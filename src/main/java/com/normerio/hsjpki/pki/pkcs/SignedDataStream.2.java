package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import java.util.Enumeration;

import unnamed.TextUtil;

public class SignedDataStream implements ContentStream, DigestProvider, EOFListener {
	
	
	/**
	 * 컨텐츠의 설명을 반환한다.
	 * @param verbose 자세하게 설명할지의 여부
	 * @return 컨텐츠에 대한 설명
	 */
	@Override
	public String describe(boolean verbose)
	{
		/* buffer for text */
		StringBuffer textBuf = new StringBuffer();
		
		/* 버전 정보 */
		TextUtil.appendSection(new StringBuilder("버전: "),version,"\n",textBuf);
		
		/* 다이제스트 알고리즘 */
		AlgorithmID[] digestAlgorithms = digest.getDigestAlgorithms();
		// With no digest algorithms the whole line is omitted.
		if ( digestAlgorithms.length > 0 ){
			textBuf.append("다이제스트 알고리즘: ");
			for (int i = 0; i < digestAlgorithms.length; i++) {
				textBuf.append(digestAlgorithms[i].getName()+",");
			}
			// Drops the trailing comma after the last name; the length check above guarantees at
			// least one comma exists.
			textBuf.setLength(textBuf.length()-1);
			textBuf.append("\n");
		}
		
		/* 내용 정보 */
		textBuf.append("내용 정보: {\n"+content.describeContent(verbose));
		textBuf.append("\n}\n");
		
		/* 인증서 정보 */
		if ( certificates != null ) {
			// Only the certificate count is printed; a null array omits the line.
			TextUtil.appendSection(new StringBuilder("인증서: "),certificates.length,"\n",textBuf);
		}
		
		/* CRL 정보 */
		if ( crls != null ) {
			TextUtil.appendSection(new StringBuilder("CRL: "),crls.length,"\n",textBuf);
		}

		/* 서명자 정보 */
		if ( verbose ) {
			// Signer blocks are numbered from 1 in enumeration order.
			int seq = 1;
			Enumeration signerInfoEnum = signerInfos.elements();
			while(signerInfoEnum.hasMoreElements()) {
				textBuf.append("서명자 정보 " + seq + ": {\n");
				SignerInfo signerInfo = (SignerInfo)signerInfoEnum.nextElement();
				textBuf.append(signerInfo.describe(true)+"}");
				seq++;
			}
		} else {//요약 정보만
			textBuf.append("서명자 정보 " + signerInfos.size() + "\n");
		}
		
		return textBuf.toString();
	}

}
