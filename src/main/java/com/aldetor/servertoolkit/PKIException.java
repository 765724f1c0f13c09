package com.aldetor.servertoolkit;

/**
 * Carries a numeric error code and a description, both of which the setters can change after
 * construction.
 */
public class PKIException extends Exception {

    private int errorCode;
    private String errorDesc;

    /** Creates a new instance of PKIException */
    public PKIException(int code, String desc) {
        errorCode = code;
        errorDesc = desc;
    }

    /** Returns the error code. */
    public int getErrorCode() {
        return errorCode;
    }

    /** Returns the error description. */
    public String getErrorDesc() {
        return errorDesc;
    }

    /** sets the error code. */
    public void setErrorCode(int code) {
        errorCode = code;
    }

    /** sets the error description. */
    public void setErrorDesc(String desc) {
        errorDesc = desc;
    }
}
