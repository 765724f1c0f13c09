package com.aldetor.app.security;

import unnamed.ExceptionMessages;

public class RoamingService {

    /**
     * Runs the upload exchange. It builds UploadInit, sends it and reads the reply, takes the
     * server certificate from that reply, sends RequestUpload, then parses the final reply.
     * Returns 0 on success, 1 for bad input, 3 when a message cannot be built, 4 for a socket
     * failure or empty reply, and 5 when a server reply cannot be parsed. On a non-zero code,
     * mErrorMsg holds the reason.
     */
    private int uploadCertificate() {
        int u01Certificate = 0;
        // Cleared first so a successful call leaves no message from an earlier call.
        this.mErrorMsg = "";
        if (this.mServerAddress == null || this.mServerPort < 0 || this.mUploadInitKey == null) {
            u01Certificate = 1;
            this.mErrorMsg = "Input value setting error.";
            return u01Certificate;
        } else if (this.mCertData.length < 1000) {
            u01Certificate = 1;
            this.mErrorMsg = "Certificate data length is " + this.mCertData.length;
            return u01Certificate;
        } else if (this.mPrivateKeyData.length < 500) {
            u01Certificate = 1;
            this.mErrorMsg = "PrivateKey data length is " + this.mPrivateKeyData.length;
            return u01Certificate;
        } else {
            Exception e;
            byte[] msgUploadInit = null;
            byte[] serverRand = null;
            byte[] msgRequestUpload = null;
            MakeRoamingMessage makeMsg = new MakeRoamingMessage();
            try {
                // With no payload set, the init key is passed as both the payload and the key.
                if (this.uploadInitPayload == null || this.uploadInitPayload.length() < 1) {
                    msgUploadInit = makeMsg.makeUploadInit(this.mUploadInitKey, this.mUploadInitKey);
                } else {
                    msgUploadInit = makeMsg.makeUploadInit(this.uploadInitPayload, this.mUploadInitKey);
                }
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("makeUploadInit exception:" + e.toString());
                u01Certificate = 3;
                this.mErrorMsg = ExceptionMessages.describe(e, new StringBuilder("makeUploadInit exception:"));
                return u01Certificate;
            }
            if (msgUploadInit == null) {
                u01Certificate = 3;
                this.mErrorMsg = "UploadInit message is null";
                return u01Certificate;
            }
            ClientSocket clientSock = new ClientSocket();
            try {
                // Optional delay in seconds before connecting; -1 means none.
                int waitTime = this.mWaitTime;
                if (waitTime != -1) {
                    // Converts seconds to milliseconds, so a wait of 3 sleeps 3000 ms.
                    clientSock.sleep(waitTime * 1000);
                }
                clientSock.connect(this.mServerAddress, this.mServerPort);
                // This reply is held in serverRand, which is later reused for the RequestUpload
                // reply.
                serverRand = clientSock.receive(msgUploadInit);
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("clientSock exception1:" + e.toString());
                // Closes the connection when the exchange fails so it is not left open.
                try {
                    clientSock.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                u01Certificate = 4;
                this.mErrorMsg = "Socket exception2. SVR:" + this.mServerAddress + ",PORT:" + this.mServerPort;
                return u01Certificate;
            }
            if (serverRand == null) {
                try {
                    clientSock.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                u01Certificate = 4;
                this.mErrorMsg = "Recv data is null.";
                return u01Certificate;
            }
            byte[] serverCert = null;
            try {
                // The server certificate from this reply is an input to RequestUpload.
                serverCert = makeMsg.parseServerCert(serverRand);
                if (serverCert == null) {
                    try {
                        clientSock.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    u01Certificate = 5;
                    this.mErrorMsg = "Server Certificate data is null.";
                    return u01Certificate;
                }
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("parseServerCert exception3:" + e.toString());
                try {
                    clientSock.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                u01Certificate = 5;
                this.mErrorMsg = ExceptionMessages.describe(e, new StringBuilder("parseServerCert exception:"));
                return u01Certificate;
            }
            try {
                // RequestUpload combines our certificate, our private key and the server
                // certificate.
                msgRequestUpload = makeMsg.makeRequestUpload(this.mCertData, this.mPrivateKeyData, serverCert);
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("makeRequestUpload exception:" + e.toString());
                try {
                    clientSock.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                u01Certificate = 3;
                this.mErrorMsg = ExceptionMessages.describe(e, new StringBuilder("makeRequestUpload exception4:"));
                return u01Certificate;
            }
            if (msgRequestUpload == null) {
                try {
                    clientSock.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                u01Certificate = 3;
                this.mErrorMsg = "RequestUpload message is null";
                return u01Certificate;
            }
            try {
                serverRand = clientSock.receive(msgRequestUpload);
                clientSock.close();
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("clientSock exception(btMsgRequestUpload):" + e.toString());
                try {
                    clientSock.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                u01Certificate = 4;
                this.mErrorMsg = "Socket exception(btMsgRequestUpload). SVR:" + this.mServerAddress + ",PORT:" + this.mServerPort;
                return u01Certificate;
            }
            if (serverRand == null) {
                u01Certificate = 4;
                this.mErrorMsg = "Recv data is null.";
                return u01Certificate;
            }
            try {
                makeMsg.parseResponseUpload(serverRand);
                // Reaching here without an exception means success, since u01Certificate is still
                // 0.
                return u01Certificate;
            } catch (Exception exception) {
                e = exception;
                e.printStackTrace();
                System.out.println("ERROR:" + e.toString());
                u01Certificate = 5;
                this.mErrorMsg = ExceptionMessages.describe(e, new StringBuilder("ERROR:"));
                return u01Certificate;
            }
        }
    }
}
