package com.altarex.shop.common.rpc.app;

import com.altarex.shop.common.model.app.StatCaisherInfoForAppWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * 开关账/结账统计Service (移动端)
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.shop.server.android.rpcimpl.StatCaisherInfoServiceImpl4App")
public interface StatCaisherInfoService4App {

    /**
     * 进行开关账/结账统计
     */
    @HttpRPCSessionTokenRequired
    public StatCaisherInfoForAppWrap statCaisherInfoByDate() throws HttpRPCException;
}
