package com.normerio.hsjpki.pki.pkcs;

public class ContentInfo {

	public Content getContent() {
		return content;
	}

	// Renders the content type followed by the content, or a note that there is no content.
	public String describe(boolean csv) {
		StringBuffer sb = new StringBuffer();
		// contentType has no null check here, unlike content, so it must always be set.
		sb.append("    내용 타입: " + contentType.getName() + " {\n");
		if (content == null) {
			sb.append("    내용이 없습니다.\n    }");
		} else {
			sb.append("    " + content.describe(csv) + "\n    }");
		}
		return sb.toString();
	}
}
