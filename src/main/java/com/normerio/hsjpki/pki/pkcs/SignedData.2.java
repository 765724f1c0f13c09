package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import java.util.Enumeration;

import unnamed.TextUtil;

public class SignedData extends SignedDataStream implements Content
{

	@Override
	public String toString(boolean isFull)
	{
		StringBuffer sb = new StringBuffer();
		TextUtil.appendValue(new StringBuilder("버전: "), versionInfo, "\n", sb);

		AlgorithmID element[] = algorithmSet.getDigestAlgorithms();
		// The length check keeps the trailing-comma trim below from cutting into earlier text when
		// no digest algorithm was appended.
		if (element.length > 0)
		{
			sb.append("다이제스트 알고리즘: ");
			for (int i = 0; i < element.length; i++)
				sb.append(element[i].getName() + ",");
			// drop the trailing comma
			sb.setLength(sb.length() - 1);
			sb.append("\n");
		}
		if (content == null)
			sb.append("내용 정보가 아직 설정되지 않았습니다.\n");
		else
			sb.append("내용 정보: {\n" + content.describe(isFull) + "\n}\n");
		if (certificates != null)
			TextUtil.appendValue(new StringBuilder("인증서: "), certificates.length, "\n", sb);
		if (crls != null)
			TextUtil.appendValue(new StringBuilder("CRL: "), crls.length, "\n", sb);
		if (!isFull)
		{
			sb.append("서명자 정보: " + signerInfos.size() + "\n");
		} else
		{
			int i = 1;
			// Signers are numbered from 1, and each one's full details are printed; summary mode
			// prints only the count.
			for (Enumeration e = signerInfos.elements(); e.hasMoreElements(); i++)
			{
				SignerInfo si = (SignerInfo) e.nextElement();
				sb.append("서명자 정보 " + i + ": {\n");
				sb.append(si.describe(true) + "}\n");
			}

		}
		return sb.toString();
	}

}
