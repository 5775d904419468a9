package com.altarex.aspi.server.rpcimpl.alipay;

import com.altarex.aspi.common.pojo.alipay.BindShopInfo;
import com.altarex.aspi.common.rpc.alipay.ShopInfoService;
import com.altarex.stubs.AccountServer;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Stand-in account server (see README, "Stand-ins"): a shop's binding to an Alipay shop, as stored; null
 * while it has none.
 */
public class ShopInfoServiceServiceImpl implements ShopInfoService {

    @Override
    public void bindShopInfo(String companyId, String shopId) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public BindShopInfo queryBindShopInfoByCompanyId(String companyId) throws HttpRPCException {
        return AccountServer.store().get(BindShopInfo.class, companyId);
    }
}
