package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import java.util.Enumeration;

import unnamed.TextUtil;

public class SignedDataKCDSA extends SignedDataStream implements Content {
	
	/** 이 SignedData에 대한 설명 문자열을 만든다. */
	@Override
	public String describe(boolean verbose) {

		StringBuffer describeMessage = new StringBuffer();

		//------------------------------------------------------------------------------ 버전
		TextUtil.appendField(new StringBuilder("버전: "), version, "\n", describeMessage);
		
		//------------------------------------------------------------------------------ 다이제스트 알고리즘 목록
		AlgorithmID[] signerIdArray = digestAlgorithms.getAlgorithmIDs();

		// Without this guard, an empty list would make the trim below cut the last character of
		// the version line instead.
		if (signerIdArray.length > 0)
		{
			describeMessage.append("다이제스트 알고리즘: ");
			for (int i = 0; i < signerIdArray.length; i++)
				describeMessage.append(signerIdArray[i].getName() + ",");

			// Drops the comma left after the last name, so "SHA1,SHA256," becomes "SHA1,SHA256".
			// This relies on the length check above, which guarantees at least one comma was
			// appended.
			describeMessage.setLength(describeMessage.length() - 1);
			describeMessage.append("\n");
		}

		//------------------------------------------------------------------------------ 컨텐츠 정보
		if (content == null) {
			describeMessage.append("내용 정보가 아직 설정되지 않았습니다.\n");
		} else {
			describeMessage.append("내용 정보: {\n" + content.describeContent(verbose));
			describeMessage.append("\n}\n");
		}

		//------------------------------------------------------------------------------인증서 목록
		if (certificates != null) {
			// Only the count is printed, and a null array leaves the line out entirely.
			TextUtil.appendField(new StringBuilder("인증서: "), certificates.length, "\n", describeMessage);
		}

		//------------------------------------------------------------------------------CRL 목록
		if (crls != null) {
			TextUtil.appendField(new StringBuilder("CRL: "), crls.length, "\n", describeMessage);
		}
		
		//------------------------------------------------------------------------------ 서명자 정보		
		// verbose로 실행하면 서명자 정보가 낱낱이 표시된다.
		if (verbose) {
			Enumeration e = signerInfos.elements();
			// Signers are numbered from 1 in enumeration order.
			int i = 1;
			while (e.hasMoreElements()) {
				describeMessage.append("서명자 정보 " + i + ": {\n");
				describeMessage.append(((SignerInfo) e.nextElement()).toDescription(true) + "}\n");

				i++;
			}
		} else {
			describeMessage.append("서명자 정보: " + signerInfos.size() + "\n");
		}

		return describeMessage.toString();
	}
}
