package com.mitavio.io.httprpc;

/**
 * 管理ASYNCRPC的监听接口
 */
@Deprecated
public interface HttpAsyncConnectorListener {

    /**
     * 接受到服务器端来的响应
     * @param response
     */
    void onResponse(HttpRPCResponse response);

    /**
     * 服务器端断开时触发
     */
    void onDisconnect();

    /**
     * 服务器端连接时触发
     */
    void onConnect();
}
