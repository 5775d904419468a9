package com.altarex.shop.server.rpcimpl;

import com.altarex.stubs.ShopStore;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;
import java.util.List;
import com.altarex.shop.common.rpc.DistributorProductService;

/**
 * Stand-in shop server (see README, "Stand-ins"): the products of the shop's suppliers, stored by id. The
 * methods every login calls are here; the others are written by issue AREA-I.
 */
public class DistributorProductServiceImpl implements DistributorProductService {

    @Override
    public PageResult<DistributorProduct> getDistributorProductByPage(String beginTime,int pageNo,int pageSize) throws HttpRPCException {
        return ShopStore.page(ShopStore.current().list(DistributorProduct.class, null), pageNo, pageSize);
    }

    @Override
    public void addDistributorProduct(DistributorProduct distributorProduct) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-I");
    }

    @Override
    public void updateDistributorProduct(DistributorProduct distributorProduct) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-I");
    }

    @Override
    public void delDistributorProduct(String distributorProductId) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-I");
    }

    @Override
    public void addDistributorAndProduct(DistributorProduct product) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-I");
    }

    @Override
    public void addDistributorAndProduct(DistributorProduct product, Distributor distributor) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-I");
    }

    @Override
    public List<DistributorProduct> getDistributorProductByProductType(String productTypeId) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-I");
    }

    @Override
    public int getDistributorProductCount() throws HttpRPCException {
        return ShopStore.current().list(DistributorProduct.class, null).size();
    }

    @Override
    public DistributorProduct getDistributorProductById(String distributorProductId) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-I");
    }

    @Override
    public int getDistributorProductCountByProductType(String productId) throws HttpRPCException {
        throw new UnsupportedOperationException("written by AREA-I");
    }

}
