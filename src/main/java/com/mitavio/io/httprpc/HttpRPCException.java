/*
 * Checked exception that carries an integer error code alongside the message and optional cause;
 * the codes are grouped by hundreds, with finer cases such as 310 under 300 and 410 under 400, and
 * toString appends the code.
 */
package com.mitavio.io.httprpc;

public class HttpRPCException extends Exception {

    private static final long serialVersionUID = 6350191847973481898L;
    /**
     * 提供的参数有误
     */
    public static final int ILLEGAL_PARAM = 100;
    /**
     * 加载服务类（接口）时出错
     */
    public static final int ILLEGAL_MAPPING = 200;
    /**
     * 初始化加载接－实现映射文件时出错
     */
    public static final int ILLEGAL_MAPPING_INITIALNIZING = 210;
    /**
     * 访问权限错误
     */
    public static final int ILLEGAL_ACCESS = 300;
    /**
     * Token无效
     */
    public static final int ILLEGAL_ACCESS_SESSION_TOKENNOTVALID = 310;

    /**
     * 非法调用服务方法
     */
    public static final int ILLEGAL_METHOD_CALL = 400;

    /**
     * 服务方法名未找到
     */
    public static final int ILLEGAL_METHOD_CALL_NAMENOTFOUND = 410;

    /**
     * 网络出错
     */
    public static final int NETWORKING_FAILED = 500;
    
    /**
     * 未知错误
     */
    public static final int UNKNOWN_ERROR = 600;
    /**
     * 参数类型无效
     */
    public static final int ILLEGAL_PARAMETER_TYPE_ERROR = 700;

    public static final int ILLEGAL_CUSTOMIZATION = 800;
    
    /**
     * 未能正确序列化对象
     */
    public static final int ILLEGAL_OBJECT_SERIALIZATION = 900;

    /**
     * setCode can change it after construction, and toString reads the current value.
     */
    private int code;

    public HttpRPCException(String msg, int code, Throwable th) {
        super(msg,th);
        this.code = code;
    }

    public HttpRPCException(String msg, int code) {
        super(msg);
        this.code = code;

    }

    public  int getCode() {
        return code;
    }

    public  void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Appends the code, e.g. "com.mitavio.io.httprpc.HttpRPCException: no such method<410>".
        return super.toString() + "<" + code + ">";
    }
}
