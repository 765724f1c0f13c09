package com.normerio.hsjpki.pki.pkcs;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import java.util.Enumeration;

import unnamed.ListFormatter;
import unnamed.TextUtil;

public class SignedAndEnvelopedData extends SignedData {

	@Override
	public String describe(boolean bDetail) {
		StringBuffer sb = new StringBuffer();

		TextUtil.appendTo(new StringBuilder("버전: "), version, "\n", sb);

		int i = 0;
		if (recipientInfos.length > 0) {
			int next;
			for (int r = 0; r < recipientInfos.length; r = next) {
				StringBuilder builder = new StringBuilder("\n수신자 정보 ");
				// appends the one-based number and the suffix, gives back the next index
				next = ListFormatter.appendOffset(r, 1, builder, ": {\n");
				sb.append(builder.toString());
				sb.append(recipientInfos[r].toString());
				sb.append("\n}");
			}
		}

		// Digest Algorithms
		AlgorithmID[] digestIDs = digestAlgorithms.getAlgorithms();
		if (digestIDs.length > 0) {
			sb.append("다이제스트 알고리즘: ");
			// i is still 0 here; nothing above changes it.
			for (; i < digestIDs.length; i ++) {
				sb.append(digestIDs[i].getName() + ",");
			}
			// Drops the comma after the last name; the length check guarantees at least one was
			// appended.
			sb.setLength(sb.length() - 1);
			sb.append("\n");
		}

		sb.append("\n암호화 내용 정보: {\n").append(encryptedContentInfo.toString() + "}");

		sb.append("\n\n");

		// Only counts are shown; a null array skips its line.
		if (certificate != null)
			TextUtil.appendTo(new StringBuilder("인증서: "), certificate.length, "\n", sb);

		if (crl != null)
			TextUtil.appendTo(new StringBuilder("CRL: "), crl.length, "\n", sb);

		// Detail lists each signer's full info numbered from 1; otherwise only the count.
		if (bDetail) {
			Enumeration e = signerInfos.elements();

			int n = 1;

			while (e.hasMoreElements()) {
				sb.append("서명자 정보 " + n + ": {\n")
					.append(((SignerInfo)e.nextElement()).getInfo(true) + "}");

				n ++;
			}
		} else {
			sb.append("서명자 정보: " + signerInfos.size() + "\n");
		}

		return sb.toString();
	}
}
