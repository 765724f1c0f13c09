package com.aldetor.app.security;

public class RoamingService
{
	private int downloadRoaming()
	{
		statusMessage = "";
		if( host == null || port < 0 || roamingKey == null )
		{
			statusMessage = "Input value setting error.";
			return 1;
		}

		MakeRoamingMessage mMsg = new MakeRoamingMessage();
		byte[] send = null;
		byte[] recv  = null;

		// Each stage raises errcode before the next, so an early return reports where it failed: 3
		// building the request, 4 the socket exchange, 5 parsing.
		int errcode = 3;
		try
		{
			final String _deviceId = deviceId;
			final String _deviceOrRoamingKey;
			// A null or empty deviceId falls back to roamingKey.
			if ((_deviceId != null) && (_deviceId.length() >= 1)) {
                _deviceOrRoamingKey = deviceId;
            } else {
                _deviceOrRoamingKey = roamingKey;
            }
			send = mMsg.makeDownloadInit(_deviceOrRoamingKey);

			if( send == null ) {
                statusMessage = "DownloadInt message is null";
                return errcode;
            }
			errcode = 4;
		}
		catch( Exception e ) {
            e.printStackTrace();
            System.out.println("makeDownloadInit exception:" + e.toString());
            statusMessage = "makeDownloadInit exception";
            return errcode;
        }

		RoamingSocket roamingSocket = null;
		try
		{
			roamingSocket = new RoamingSocket();
			{
				// -1 means no wait before connecting
				if (retryWaitSeconds != -1) {
                    // For example, 3 seconds gives a 3000 ms pause.
                    int millis = retryWaitSeconds * 1000;
                    roamingSocket.pause(millis);
                }
			}
			roamingSocket.connect(host, port);
			recv = roamingSocket.exchange(send);
			roamingSocket.close();
			if( recv == null ) {
                statusMessage = "Recv data is null.";
                return errcode;
            }
			errcode = 5;
		}
		catch( Exception e ) {
            e.printStackTrace();
            System.out.println("clientSock exception:" + e.toString());
            if (roamingSocket != null) {
                try {
                    roamingSocket.close();
                } catch (Exception ignored) {
                }
            }
            statusMessage = "Socket exception. SVR:" + host + ",PORT:" + port;
            return errcode;
        }

		try
		{
			errcode = mMsg.parseResponaseDownload( recv, roamingKey.getBytes());
			if( errcode != 0 )
			{
				statusMessage = "Recv data parsing error(" + errcode + "):" + mMsg.getErrorMsg();
				// Any nonzero parser code is reported as 5, and the parser's own code appears only
				// in statusMessage.
				return 5;
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			System.out.println("parseResponaseDownload exception:" + e.toString());
			statusMessage = "Recv data parsing exception:" + mMsg.getErrorMsg();
			return 5;
		}

		// These fields are set only after the parse returns 0.
		certificate = mMsg.getCert();
		sessionKey = mMsg.getKey();
		// errcode is always 0 here.
		return errcode;
	}

}
