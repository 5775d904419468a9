/*
 * Serializable RPC reply carrying a success flag, a server session string and a map of named
 * values; failure details go into the same map under the RESPONSE_FAILED_REASON and
 * RESPONSE_FAILED_CODE keys.
 */
package com.mitavio.io.httprpc;

import java.io.Serializable;
import java.util.HashMap;

public class HttpRPCResponse implements Serializable {

    private static final long serialVersionUID = 2360567723522150363L;
    /**
     * 会话丢失
     */
    public static final int RESPONSE_FAILED_CODE_SESSIONEXIST = 10;

    /**
     * 会话为空（无效）
     */
    public static final int RESPONSE_FAILED_CODE_SESSIONEMPTY = 11;

    /**
     * 请求非法错误
     */
    public static final int RESPONSE_FAILED_CODE_REQUEST_ILLEGAL = 20;
    /**
     * 服务器内部错误
     */
    public static final int RESPONSE_FAILED_CODE_SERVER_ERROR = 30;

    /**
     * 响应转变为失败的原因
     */
    public static final String RESPONSE_FAILED_REASON = "RESPONSE_FAILED_REASON";
    
    /**
     * 响应转变为失败的编号
     */
    public static final String RESPONSE_FAILED_CODE = "RESPONSE_FAILED_CODE";
    
    
    /**
     * Values must be Serializable for the response to serialize.
     */
    private HashMap<String, Object> values;
    private boolean succeed = false;
    private String serverSession;

    public HttpRPCResponse(boolean succeed, String serverSession) {
        this.succeed = succeed;
        this.serverSession = serverSession;
        this.values = new HashMap<String, Object>();
    }

    /**
     * Uses an empty session string rather than null.
     */
    public HttpRPCResponse(boolean succeed) {
        this(succeed, "");
    }

    /**
     * Clears the flag only; a reason and code set earlier stay in the map.
     */
    public void setFailed() {
        this.succeed = false;
    }
    
    public void setFailed(String reason, int code) {
        
        this.succeed = false;
        this.setValue(RESPONSE_FAILED_REASON, reason);
        // The int code is stored boxed as an Integer, so readers cast getValue's result to
        // Integer.
        this.setValue(RESPONSE_FAILED_CODE, code);
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceeded() {
        this.succeed = true;
    }

    public String getServerSession() {
        return serverSession;
    }

    public void setServerSession(String serverSession) {
        this.serverSession = serverSession;
    }

    public Object getValue(String key) {
        return this.values.get(key);
    }

    /**
     * Has the same effect as setValue.
     */
    @Deprecated
    public void addValue(String key, Object value) {
        this.values.put(key, value);
    }

    public void setValue(String key, Object value) {
        this.values.put(key, value);
    }


    public void removeValue(String key) {
        this.values.remove(key);
    }

    /**
     * Also removes any failure reason and code, but leaves the success flag unchanged.
     */
    public void removeAllValue() {
        this.values.clear();
    }
}
