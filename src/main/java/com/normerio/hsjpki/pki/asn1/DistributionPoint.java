package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.exception.UnknownTypeException;

/**
 * 분배 지점<br/>
 * 분배 지점을 정의한다.
 * <pre>
 * DistributionPoint ::= SEQUENCE {
 *     distributionPoint [0] DistributionPointName OPTIONAL,
 *     reasons [1] ReasonFlags OPTIONAL,
 *     cRLIssuer [2] GeneralNames OPTIONAL
 * }
 *
 * DistributionPointName ::= CHOICE {
 *     fullName [0] GeneralNames,
 *     nameRelToCRLIssuer [1] RelativeDistinguishedName
 * }
 * </pre>
 */
public class DistributionPoint {
	/** 미사용 */
	public static int UNUSED = 1;
	/** 키 손상 */
	public static int KEY_COMPROMISE = 2;
	/** CA 손상 */
	public static int CA_COMPROMISE = 4;
	/** 소속 변경 */
	public static int AFFILIATION_CHANGED = 8;
	/** 대체 */
	public static int SUPERSEDED = 16;
	/** 운영 중지 */
	public static int CESSATION_OF_OPERATION = 32;
	/** 발급 지연 */
	public static int CERTIFICATE_HOLD = 64;
	/** 설정되지 않음 */
	private static final int NONE = -1;
    

    /**
     * reason flags
     */
    private int reasonFlags = NONE;
    
    /**
     * CRL issuer
     */
    private GeneralNames crlIssuer;
    /**
     * 분배 지점 정보<br/>
     * {@link GeneralNames} 또는 {@link RDN}의 인스턴스이다.
     */
    private ASN1Structure distributionPoint;

    /**
     * 생성자
     */
    public DistributionPoint() {
    	// All fields start unset, so toASN1 on this instance yields an empty SEQUENCE.
    	super();
	}

	/**
     * 생성자<br/>
     * 이 메소드는 인코딩된 분배 지점을 이용하여 클래스를 생성한다.
     * @param asn  인코딩된 분배 지점
     * @throws ASN1Exception  분배 지점 데이터가 손상되었을 경우
     */
    public DistributionPoint(ASN1 asn) throws ASN1Exception {
    	//SEQUENCE인지 확인한다.
		if (!asn.hasType(ASN1Type.SEQUENCE))
			throw new ASN1Exception("DistributionPoint가 없습니다.");
		//SEQUENCE의 각 항목에서 내용을 매핑한다.
		for (int i = 0; i < asn.size(); i++) {
			// Items that are not context-specific throw. Context-specific items with tags other
			// than 0, 1 or 2 fall through the switch and are ignored.
			ASN1 item = asn.get(i);
			//지정확장형인지 확인한다.
			if (!item.hasType(ASN1Type.CONTEXT_SPECIFIC))
				throw new ASN1Exception("DistributionPoint가 없습니다.");
			//지정확장형 항목마다 분기한다.
			switch (item.getTag().number) {
				case 0:
					//DistributionPointName 데이터이다.
					//내부 한 개의 항목을 분기자로 하여 분석한다.
					item = (ASN1)item.getValue();
					// The [0] item must wrap exactly one CHOICE element, and its tag selects
					// GeneralNames or RDN.
					if (item.getTag().number == 0)
						//GeneralNames 타입이다.
						//값을 GeneralNames 인스턴스로 매핑한다.
						distributionPoint = new GeneralNames((ASN1)item.getValue());
					else if (item.getTag().number == 1)
						//RelativeDistinguishedName 타입이다.
						//값을 RDN 인스턴스로 매핑한다.
						distributionPoint = new RDN((ASN1)item.getValue());
					else
						//그외는 정의되지 않은 타입이다.
						throw new UnknownTypeException("알 수 없는 DistributionPointName 타입입니다.");
					break;
				// ReasonFlags bits arrive with bit 0 first. Reversing them makes bit n worth 2^n,
				// so the bits "01" become "10", which is 2, the KEY_COMPROMISE value. An empty bit
				// string makes parseInt throw NumberFormatException.
				case 1:
					//ReasonFlags 데이터이다.
					//값을 BitString 인스턴스로 매핑한다.
					BitString b = (BitString)item.getValue();
					
					//bit를 역순으로 정렬한다.
					reasonFlags = Integer.parseInt(
							new StringBuffer(b.getBits()).reverse().toString(), 2);
					break;
				case 2:
					//CRL 발급자 정보이다.
					crlIssuer = new GeneralNames((ASN1)item.getValue());
					break;
			}
		}
    }

	/**
     * 생성자<br/>
     * 분배 지점 데이터만 설정하고 생성한다.
     * @param distributionPoint  {@link GeneralNames} 또는 {@link RDN}의 인스턴스이다.
     */
    public DistributionPoint(ASN1Structure distributionPoint) {
		setDistributionPoint(distributionPoint);
	}

	/**
	 * 분배 지점을 설정한다.
	 * @param distributionPoint {@link GeneralNames} 또는 {@link RDN}의 인스턴스이다.
	 * @throws IllegalArgumentException  GeneralNames나 RDN의 인스턴스가 아닐 경우
	 */
	public void setDistributionPoint(ASN1Structure distributionPoint) {
		// A null argument also fails the instanceof checks and throws, so this setter cannot clear
		// the field.
		if (distributionPoint instanceof GeneralNames || distributionPoint instanceof RDN)
			this.distributionPoint = distributionPoint;
		else
			throw new IllegalArgumentException("GeneralNames이나 RDN의 인스턴스만 허용됩니다.");
	}

	/**
	 * 분배 지점을 반환한다.
	 * @return {@link GeneralNames} 또는 {@link RDN}의 인스턴스이다.
	 */
	public ASN1Structure getDistributionPoint() {
		return distributionPoint;
	}

	/**
     * CRL 발급자 정보를 반환한다.
     * @return CRL 발급자 정보이다.
     */
    public GeneralNames getCrlIssuer() {
		return crlIssuer;
	}

	/**
	 * CRL 발급자 정보를 설정한다.
	 * @param crlIssuer  CRL 발급자 정보이다.
	 */
	public void setCrlIssuer(GeneralNames crlIssuer) {
		this.crlIssuer = crlIssuer;
	}

	/**
     * 분배 지점 데이터를 인코딩 가능한 데이터로 반환한다.
     * @return 이 클래스에 대한 인코딩 가능한 데이터이다.
     * @throws ASN1Exception  인코딩 가능한 데이터를 만들 수 없을 경우
     */
    public ASN1 toASN1() throws ASN1Exception {
		//전체 구조체를 나타내는 SEQUENCE
		Constructed sequence = new SEQUENCE();
		ConSpec conSpec;
		
		if (distributionPoint != null) {
			//[0]이다.
			int[] number;
			//DistributionPointName 타입이다.
			
			if (distributionPoint instanceof GeneralNames)
				//GeneralNames이면 fullName [0]이다.
				number = new int[] { 0, 0 };
			else if (distributionPoint instanceof RDN)
				//RDN이면 nameRelToCRLIssuer [1]이다.
				number = new int[] { 0, 1 };
			else
				throw new UnknownTypeException("DistributionPointName이 알 수 없는 타입입니다.");
			
			//데이터를 인코딩 가능한 데이터로 변환한다.
			ASN1 value = distributionPoint.getAsn1Value();
			// The outer [0] is the distributionPoint field. The inner tag is the CHOICE arm, [0]
			// for fullName or [1] for nameRelToCRLIssuer, which matches what the decoding
			// constructor reads.
			value =				new ConSpec(
									number[0],
									new ConSpec(number[1], value, true));
			sequence.add(value);
		}
		// This encodes the reverse of the decoding. For example, 2 gives "10", which reversed is
		// "01". Because the highest set bit ends up last, no trailing zero bits are written. NONE
		// omits the [1] field, and 0 still encodes as "0".
		if (reasonFlags != NONE) {
			//[1]이다.
			conSpec =
				new ConSpec(
					1,
					//사유 플래그를 함유한다.
					//사유 플래그의 비트 위치는 역순으로 정렬한다.
					new BitString(
						new StringBuffer(Integer.toBinaryString(reasonFlags)).reverse().toString()));
			sequence.add(conSpec);
		}
		if (crlIssuer != null) {
			//[2]이다.
			conSpec = new ConSpec(2, crlIssuer.getAsn1Value());
			sequence.add(conSpec);
		}
		return sequence;
	}

	/**
     * 분배 지점 정보를 문자열로 반환한다.
     * @return 분배 지점 정보를 나타낸 문자열이다.
     */
    @Override
    public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		if (distributionPoint != null) {
			buffer.append("배포 지점: ");
			buffer.append(String.valueOf(distributionPoint.toString()).concat("\n"));
		}
		// NONE and 0 print no reason line.
		if (reasonFlags > 0) {
			buffer.append("사유 플래그: ");
			if ((reasonFlags & UNUSED) > 0)
				buffer.append("미사용 | ");
			if ((reasonFlags & KEY_COMPROMISE) > 0)
				buffer.append("키 손상 | ");
			if ((reasonFlags & CA_COMPROMISE) > 0)
				buffer.append("CA 손상 | ");
			if ((reasonFlags & AFFILIATION_CHANGED) > 0)
				buffer.append("소속 변경 | ");
			if ((reasonFlags & SUPERSEDED) > 0)
				buffer.append("대체 | ");
			if ((reasonFlags & CESSATION_OF_OPERATION) > 0)
				buffer.append("운영 중지 | ");
			if ((reasonFlags & CERTIFICATE_HOLD) > 0)
				buffer.append("발급 지연 | ");
			// Drops the trailing " | " separator, which is three characters.
			if (buffer.toString().endsWith(" | "))
				buffer.setLength(buffer.length() - 3);
			buffer.append("\n");
		}
		if (crlIssuer != null) {
			buffer.append("CRL 발급자:\n");
			buffer.append(String.valueOf(crlIssuer.toString()).concat("\n"));
		}
		//마지막 줄바꿈을 제거한다.
		if (buffer.length() > 0)
			buffer.setLength(buffer.length() - 1);
		return buffer.toString();
	}

	/**
	 * 현재 설정된 사유 플래그 정보를 반환한다.
	 * @return 사유 플래그 정보이다.
	 */
	public int getReasonFlags() {
		return reasonFlags;
	}

	/**
	 * 사유 플래그를 설정한다.
	 * @param reasonFlags 사유 플래그이다.
	 */
	public void setReasonFlags(int reasonFlags) {
		// There is no range check. Passing NONE (-1) removes the field from the encoding and from
		// toString.
		this.reasonFlags = reasonFlags;
	}
	
	
}
