package com.aldetor.app.security;

public class RoamingService {	
	/**
	 * PUT 요청을 위한 사전 체크 과정 
	 * @return               				0 정상, 1 서명 대상 데이터 생성 오류, 2 서명 대상 데이터 없음, 3 서명 검증 실패
	 */			
	public int initPutData(String timestamp, int resourceId, String signature, String certificate, byte[] serverRandom, byte[] clientRandom, String resourceData){
		// These fields are set before any check, so they keep this request's values even when a
		// nonzero code returns.
		putTimestamp = timestamp;
		putResourceId = resourceId;
		putPropertyValue = null;
		putCertificate = certificate;
		putServerRandom = serverRandom;
		putClientRandom = clientRandom;
		byte[] tmp1;
		PutHelper verifier = null;

		try{
			tmp1 = SignedDataBuilder.buildSignedData(clientRandom, resourceData);
		}catch(Exception e){ 
			e.printStackTrace();
			return 1; 
		};
	
		// A null build result, unlike a thrown error, returns 2.
		if(tmp1 == null){ 
			return 2;
		}
		
		verifier = new PutHelper();
		try{
			if(!verifier.verify(signature.getBytes(), tmp1, serverRandom)){ 
				return 3;
			}
		}catch(Exception e){ 
			// 검증 중 예외는 기록하고 서명 검증 실패로 처리한다
			e.printStackTrace(); 
			return 3;
		} 
		
		return 0;
	} 
}
