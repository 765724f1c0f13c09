package com.aldetor.app.security;

public class RoamingService {
    
    /**
     * Leaves roamingDays as last set.
     */
    public int processRoaming()
    {
        return computeRoaming();
    }
    
    /**
     * 로밍 정보 반환.
     *
     * 로밍 정보를 응답한다.
     *
     */
    public int processPutRoaming(int day)
    {
		// 로밍 일수는 1..30 범위로 제한
		if(day < 1)
		{
			day = 1;
		}
		else if(day > 30)
		{
			day = 30;
		}
		roamingDays = day;

        return applyRoaming();
    }
    
    /**
     * 서명정보 저장.
     *
     */
    public void setCertificate(byte[] cert) {
    	certificate = cert;
    }
    
    /**
     * 서명정보 저장.
     *
     */
    public void setPrivateKey(byte[] pk) {
    	privateKey = pk;
    }

    /**
     * Same clamp as processPutRoaming, e.g. 0 becomes 1 and 45 becomes 30, but ends with
     * computeRoaming, not applyRoaming.
     */
    public int processRoaming(int day)
    {
		// 로밍 일수는 1..30 범위로 제한
		if(day < 1)
		{
			day = 1;
		}
		else if(day > 30)
		{
			day = 30;
		}
		roamingDays = day;
    	return computeRoaming();
    }
}
