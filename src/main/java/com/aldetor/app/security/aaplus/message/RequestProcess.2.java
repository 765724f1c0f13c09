package com.aldetor.app.security.aaplus.message;

public class RequestProcess extends MessageBase {
    /**
     * String fields start empty rather than null, and the number at zero.
     */
    private String mAction = "";
    private String mDate = "";
    private String mTime = "";
    private int mProcessNumber = 0;
    private String mCurrentDirectory = "";
    private String mFileName = "";
    private String mCommandLine = "";
    private String mUserSID = "";
    private String mUserName = "";
}
