package com.altarex.common.rpc.wechat;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * 会员服务（微信）
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.CustomerDiscountConfigServiceImpl")
public interface CustomerDiscountConfigService {

    /**
     * 设置优惠券对应的会员
     *
     * @param customerDiscountConfigId
     * @throws HttpRPCException
     */
    public void updateCustomerDiscountConfigCustomerIdById(String customerDiscountConfigId, String customerId) throws HttpRPCException;


}
