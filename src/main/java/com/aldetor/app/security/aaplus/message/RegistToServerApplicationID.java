/*
 * Registers an application ID with a remote server by sending a hand-built HTTP/1.0 POST over a
 * socket. Callers set the target with setServerInfo and the five values with
 * setApplicationIDValue, can install a provider with setLicensePath, then call regist. regist
 * packs the stored values into a plain-text ASN.1 message, posts it and turns the outcome into a
 * numeric code. When a step fails, its reason is left in errorDesc for getErrorDesc.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.socket.HsSocketClient;
import com.normerio.hsjpki.process.UtilPlainText;
import com.aldetor.servertoolkit.HSJProvider;

import unnamed.ExceptionMessages;

public class RegistToServerApplicationID {
	/**
	 * Shared by all calls and cleared at the start of regist, setApplicationIDValue and
	 * setLicensePath, so it only describes the latest of those calls.
	 */
	private String errorDesc = "";
	private String serverHost = "";
	private int serverPort = 0;
	
	private String serviceName = "";
	private String packageName = "";
	private String deviceType = "";
	private String aaplusUrl = "";
	private String desc = "";

	
	// Returns 0 on success, 1 on a bad HTTP status, 2 when the server rejects the request, 3 on an exception.
	public int regist()
	{
		errorDesc = "";
		
		UtilPlainText message = new UtilPlainText();
		
		// The five fields are added in a fixed order, so reordering these calls changes the
		// encoded body.
		message.add(serviceName);
		message.add(packageName);
		message.add(deviceType);
		message.add(aaplusUrl);
		message.add(desc);
		
		
		byte[] body = message.toASN1Object().getBuffer();
		// Content-Length comes from the encoded byte length, so the header matches the body that
		// send writes.
		String header = requestHeader(body.length);
		
		// 3. make connection to server.
		HsSocketClient client = new HsSocketClient();

		try 
		{
			client.connect(serverHost, serverPort);
			
			byte[] response = client.send(header, body);
			
			// Any non-200 status returns 1 before the body is read.
			if( client.statusCode != 200 )
			{
				errorDesc = "위변조 검증서버 응답 오류입니다.";
				
				return 1;
			}
			
			String strResponse = new String(response);
			if( strResponse.startsWith("OK") )
			{
				return 0;
			}
			
			// Any body not starting with OK becomes the error text; for example, a reply body
			// "FAIL" returns 2.
			errorDesc = strResponse;	
			
			return 2;
		} 
		catch (Exception e) 
		{
			errorDesc = ExceptionMessages.describe(e, new StringBuilder("처리 중 오류가 발생했습니다.\n\n오류 상세 내용:\n"));

			return 3;
		} 
	}	

	private String requestHeader(int contentLength)
	{
		return String.format("POST /server/regist_appid HTTP/1.0\r\nContent-Type: application/octet-stream\r\nContent-Length: %d\r\n\r\n", contentLength);
	}
	
	
	public String getErrorDesc()
	{
		return this.errorDesc;
	}
	
	public int setApplicationIDValue(String serviceName, String packageName, String deviceType, String aaplusUrl, String desc)
	{
		this.errorDesc = "";
		
		String errDesc = null;
		
		// Each field must be 1 to 255 characters long, checked in this order, and only the first
		// failure is reported.
		if( serviceName == null || (serviceName.length() < 1 || serviceName.length() > 255) )
		{
			errDesc = "serviceName error";
		}
		else if( packageName == null || (packageName.length() < 1 || packageName.length() > 255) )
		{
			errDesc = "packageName error";
		}
		else if( deviceType == null || (deviceType.length() < 1 || deviceType.length() > 255) )
		{
			errDesc = "deviceType error";
		}
		else if( aaplusUrl == null || (aaplusUrl.length() < 1 || aaplusUrl.length() > 255) )
		{
			errDesc = "aaplus_url error";
		}
		else if( desc == null || (desc.length() < 1 || desc.length() > 255) )
		{
			errDesc = "desc error";
		}
		else
		{
			String tempUrl = aaplusUrl.toLowerCase();
			if( !tempUrl.startsWith("http://") )
			{
				errDesc = "aaplus_url data error(must start with [http://])";			
			}
			else if( !tempUrl.endsWith("/") )
			{
				errDesc = "aaplus_url data error(must end with [/])";				
			}
			else
			{
				// Fields are stored only after every check passes, so a rejected call keeps the
				// earlier values.
				this.serviceName = serviceName;
				this.packageName = packageName;
				this.deviceType = deviceType;
				this.aaplusUrl = aaplusUrl;
				this.desc = desc;
				
				return 0;
			}
		}
		
		this.errorDesc = errDesc;
		 
		return 1;
	}

	public int setLicensePath(String licensePath)
	{
		this.errorDesc = "";
		
		HSJProvider.installProvider(licensePath);
		
		// Returns 0 without inspecting any result from the install.
		return 0;
	}
	
	public void setServerInfo(String serverHost, int serverPort)
	{
		// Not validated here; these values are only used when regist connects.
		this.serverHost = serverHost;
		this.serverPort = serverPort;
	}
}
