package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;

public class AlgorithmID implements ASN1Structure {

	/**
	 * DER formatted AlgorithmIdentifier
	 * 
	 * >> AlgorithmIdentifier type(X.509) <br> algorithm <br> parameters
	 * 
	 */
	public AlgorithmID(DERInputStream in) throws IOException {
		in = in.readContent(); // 전체 묶음을 풀고 그 내부를 접근
		// The OID must be read before the parameters, following the X.509 AlgorithmIdentifier
		// field order.
		algorithm = in.readObjectID(); // 알고리즘 ID는 객체 ID로 읽음
		try {
			// 매개변수는 ASN.1 객체로 읽어들임.
			parameters = DERCoder.readAsn1(in);
		} catch (ASN1Exception e) {
			// Parameter decode failures surface as IOException so callers handle only one failure
			// type.
			throw new IOException("알고리즘 매개변수 복호화 오류!");
		}
	}
	
	/**
	 * 주어진 알고리즘/매개변수 정보로 객체 생성
	 * 
	 * @param algorithm //알고리즘 객체
	 * @param parameters //알고리즘 관련 매개변수
	 */
	public AlgorithmID(ObjectID algorithm, ASN1 parameters) {
	    this.algorithm = algorithm;
	    this.parameters = parameters;
	}
	
	// OID, 식별자 지정
	public AlgorithmID(String oid, String type, String name) {
		this.algorithm = new ObjectID(oid, type);
		// A null name leaves the names map unchanged.
		if (name != null) names.put(algorithm, name);
		parameters = null;
	}

}
