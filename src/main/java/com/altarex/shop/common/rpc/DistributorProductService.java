/*
 * Declares HTTP RPC calls for listing, paging, counting, adding, updating and deleting distributor
 * products, which the ServerInvoking annotation maps to the named server class. Every method is
 * marked as needing a session token and may throw HttpRPCException, so callers must hold a valid
 * session before any call.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * The identifier string names the server class these calls are mapped to. It must follow any
 * rename of that class.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.DistributorProductServiceImpl")
public interface DistributorProductService {

    /**
     * pageNo and pageSize are plain ints with no check here, so the range they may take is decided
     * by the server.
     */
    @HttpRPCSessionTokenRequired
    PageResult<DistributorProduct> getDistributorProductByPage(String distributorId,int pageNo,int pageSize) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void addDistributorProduct(DistributorProduct distributorProduct) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void updateDistributorProduct(DistributorProduct distributorProduct) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    void delDistributorProduct(String distributorProductId) throws HttpRPCException;

    /**
     * This overload sends only the product, while the one below also sends a Distributor.
     */
    @HttpRPCSessionTokenRequired
    void addDistributorAndProduct(DistributorProduct product) throws HttpRPCException;

    /**
     * This overload also sends the Distributor to be added together with the product.
     */
    @HttpRPCSessionTokenRequired
    void addDistributorAndProduct(DistributorProduct product, Distributor distributor) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    List<DistributorProduct> getDistributorProductByProductType(String productTypeId) throws HttpRPCException;

    /**
     * This count takes no filter, unlike getDistributorProductCountByProductType, which takes one
     * String argument.
     */
    @HttpRPCSessionTokenRequired 
    int getDistributorProductCount() throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    DistributorProduct getDistributorProductById(String distributorProductId) throws HttpRPCException;

    @HttpRPCSessionTokenRequired 
    int getDistributorProductCountByProductType(String productId) throws HttpRPCException;
}
