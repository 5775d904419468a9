/*
 * Declares remote calls for a company's shop invite code, gifts and promoted products, and for
 * claiming a gift. Each call takes the company id as an explicit argument.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.aspi.common.pojo.PromotedProduct;
import com.altarex.aspi.common.pojo.ShopGift;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.ShopInviteCodeServiceImpl")
public interface ShopInviteCodeService {
    @HttpRPCSessionTokenRequired
    public String getShopInviteCode(String companyId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public List<ShopGift> getShopGift(String companyId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    public List<PromotedProduct> getPromotedProducts(String companyId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void receiveShopGift(String pid, String companyId) throws HttpRPCException;

    /**
     * The only call here without the session-token marker. It returns ShopGiftWrap values that
     * bundle each gift with products and a company name.
     */
    public List<ShopGiftWrap> getShopGiftsByCompID(String companyId) throws HttpRPCException;
}
