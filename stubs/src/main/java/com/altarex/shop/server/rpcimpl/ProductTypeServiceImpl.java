package com.altarex.shop.server.rpcimpl;

import com.altarex.common.pojo.ProductType;
import com.altarex.shop.common.rpc.ProductTypeService;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): product types, stored as basic codes
 * (BasicDataServiceImpl).
 */
public class ProductTypeServiceImpl implements ProductTypeService {

    @Override
    public void addProductType(ProductType productType) throws HttpRPCException {
        BasicDataServiceImpl.add(productType);
    }

    @Override
    public void updateProductType(ProductType productType) throws HttpRPCException {
        BasicDataServiceImpl.update(productType);
    }
}
