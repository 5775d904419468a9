/*
 * Checked exception for failing to resolve or load a service implementation; it carries one of the
 * numeric codes below, and getService raises it with the class-not-found code and the cause's
 * message.
 */
package com.mitavio.io.httprpc;

public class HttpRPCMappingException extends Exception {

    private static final long serialVersionUID = -1430705864330953551L;
    public static final int SERVICE_LOADING_EXCEPTION_CLASSNOTFOUND = 10;
    public static final int SERVICE_LOADING_EXCEPTION_CLASSNOTSERVICE = 11;
    public static final int SERVICE_LOADING_EXCEPTION_IOERROR = 12;
    private int exceptionCode;

    /**
     * Leaves the message null.
     */
    public HttpRPCMappingException(int code) {
        exceptionCode = code;
    }

    public HttpRPCMappingException(int code, String message) {
        super(message);
        exceptionCode = code;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }
}
