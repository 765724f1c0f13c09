package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.util.EncodingException;
import com.normerio.hsjpki.pki.util.IOUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ASN.1 컨텍스트 지정자(Context-Specific) 클래스
 * 
 * <p>지정된 객체를 IMPLICIT 또는 EXPLICIT 방식으로 감싼다.
 */
public class ConSpec extends Constructed {

	/**
	 * 객체 문자열을 구한다.<br />
	 * [n] IMPLICIT/EXPLICIT
	 * @return String
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("[" + templateType.tagNumber + "] ");
		return sb.append((implicit) ? "IMPLICIT" : "EXPLICIT").toString();
	}

	private byte[] content;
	private boolean implicit = false;

	/**
	 * 템플릿 형식을 복제하여 객체를 생성한다.
	 */
	public ConSpec() {
		// The shared template is cloned so that setting tagNumber later does not change it for
		// other instances.
		templateType = (ASN1Type) (ASN1Type.template.clone());
	}

	/**
	 * 지정된 지시자 번호와 객체 정보로 EXPLICIT 인스턴스를 생성한다.
	 * @param tagNumber 지시자 번호
	 * @param asn 감싸려는 객체
	 */
	public ConSpec(int tagNumber, ASN1 asn) {
		this(tagNumber, asn, false);
	}

	/**
	 * 지정된 지시자 번호와 다른 인스턴스 정보로 인스턴스를 생성한다.
	 * @param tagNumber 지시자 번호
	 * @param asn 감싸려는 객체
	 * @param implicit 인코딩 방식(true=IMPLICIT, false=EXPLICIT)
	 */
	public ConSpec(int tagNumber, ASN1 asn, boolean implicit) {

		this();

		init(asn);
		templateType.tagNumber = tagNumber;
		this.implicit = implicit;

		// IMPLICIT의 경우 내부 객체의 flag를 따르고, EXPLICIT의 경우 항상 true.
		indefinite = (implicit) ? asn.indefinite : true;
		optional = asn.optional;
	}

	/**
	 * 현재 인스턴스가 IMPLICIT로 인코딩되었는지 검사한다.
	 * @return boolean IMPLICIT이면 true, EXPLICIT이면 false
	 */
	public boolean isImplicit() {
		return implicit;
	}

	@Override
	public void decode(InputStream is, int bytes)
		throws ASN1Exception, IOException {

		if (indefinite) {
			// 구조형식 : 기본 메소드를 호출한다.
			super.decode(is, bytes);
			
		} else {
			// 내용을 원시 바이트로 읽어 두고 IMPLICIT으로 간주한다.
			if (bytes < 0)
				throw new ASN1Exception("잘못된 길이 값입니다: " + bytes);
			content = readContent(is, bytes);
			// Primitive content is kept raw and marked IMPLICIT, so setSubtype decodes it once the
			// real type is known.
			implicit = true;
		}
	}

	private static byte[] readContent(InputStream is, int bytes) throws IOException {
		// The buffer is capped at 8192 bytes, so a large declared length allocates memory only as
		// bytes arrive. A length of 0 skips the loop and returns an empty array.
		int chunk = Math.min(bytes, 8192);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(chunk);
		byte[] buf = new byte[chunk];
		int remaining = bytes;
		while (remaining > 0) {
			int n = is.read(buf, 0, Math.min(buf.length, remaining));
			// Hitting end of stream before the declared length has been read is an error, not a
			// short result.
			if (n < 0)
				throw new EOFException();
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return bos.toByteArray();
	}
	
	@Override
	public void encode(OutputStream os) throws IOException {
		
		if (content != null) {
			
			// 구조형은 오류!
			if(indefinite)
			throw new EncodingException("구조형(Constructed)이며 그 값은 null이 아닙니다.");

			// 읽어 둔 원시 바이트를 그대로 쓴다.
			os.write(content);
		}
		else if (isForwardEncoding()) {
			for(int i = 0; i < holderCount; i++){
				DERCoder.encodeValue(holder[i], os, implicit);
			}
		}
		else{
			for(int i = holderCount - 1; i >= 0; i--){
				DERCoder.encodeElement(holder[i], os, implicit);
			}
		}
	}

	/**
	 * 읽어 둔 내용을 지정된 형식의 객체로 대체한다.
	 * @param type 대체할 객체의 형식
	 * @throws ASN1Exception 객체 생성 오류시
	 * @throws RuntimeException 디코딩 중 입출력 오류시
	 */
	public void setSubtype(ASN1Type type) throws ASN1Exception {

		// With IMPLICIT and no raw bytes there is nothing to re-decode, so the call does nothing.
		if (implicit && content == null)
			return;

		ASN1 subtype;
		try {
			subtype = ASN1Type.newInstance(type);
		} catch (Exception e) {
			throw new ASN1Exception("타입의 인스턴스 생성 중 오류 발생!");
		}
		if (implicit) {
			// IMPLICIT : 읽어 둔 바이트를 새 객체로 디코딩한다.
			try {
				subtype.decode(new ByteArrayInputStream(content), content.length);
			} catch (IOException e) {
				throw new RuntimeException(
					"ByteArrayInputStream 생성 중 오류 발생!");
			}
			// 현재의 초기화 정보 대신 지정된 정보 부착
			init(subtype);
			this.indefinite = subtype.indefinite;
			content = null;
		} else {
			// EXPLICIT : 현재 멤버들을 새 객체로 옮기고 그 객체를 유일한 멤버로 부착한다.
			Constructed compSubtype = (Constructed) subtype;
			// The new subtype takes over the current member array instead of copying it.
			compSubtype.holder = holder;
			compSubtype.holderCount = holderCount;
			subtype.indefinite = true;

			// 멤버객체로 부착
			(holder = new ASN1[1])[0] = subtype;
			holderCount = 1;

			indefinite = true;
			// Marking IMPLICIT with no content makes a second setSubtype call return early.
			implicit = true;
		}
	}

	@Override
	public Object getValue() {

		int count = holderCount;
		if (count == 1) {
			return holder[0];
		} else if (count == 0) {
			return content;
		} else
			return this;
	}
}
