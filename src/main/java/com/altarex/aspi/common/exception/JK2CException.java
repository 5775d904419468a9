/*
 * Checked exception that carries an int error code beside the message. Both constructors set the
 * code, getCode returns it unchanged, and a cause can be chained.
 */
package com.altarex.aspi.common.exception;

/**
 * 服务端业务异常,带错误码(见AspiErrorCode)。服务方法抛出后原样传到客户端。
 */
public class JK2CException extends Exception {

    private static final long serialVersionUID = -3127958316484160212L;

    private int code;

    public JK2CException(String msg, int code, Throwable th) {
        super(msg, th);
        this.code = code;
    }

    public JK2CException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
