package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in shop server (see README, "Stand-ins"): the products of the shop's suppliers, stored by id; a
 * supplier does not list two products of one name, and a product in stock is not deleted.
 */
public class DistributorProductServiceImpl implements DistributorProductService {

    static DistributorProduct find(ShopStore store, String distributorId, String distributorName, String name) {
        List<Distributor> ds = store.list(Distributor.class, d -> d.getId().equals(distributorId)
                || distributorId == null && d.getName() != null && d.getName().equals(distributorName));
        for (Distributor d : ds) {
            List<DistributorProduct> l = store.list(DistributorProduct.class,
                    p -> d.getId().equals(p.getDistributorId()) && p.getName() != null && p.getName().equals(name));
            if (!l.isEmpty()) {
                return l.get(0);
            }
        }
        return null;
    }

    private static void check(ShopStore store, DistributorProduct product) throws HttpRPCException {
        if (product.getName() == null || product.getName().trim().isEmpty()) {
            throw new HttpRPCException("产品名称不能为空", Jk2cloudErrorCode.ARGUMENTS_ERROR);
        }
        if (product.getDistributorId() == null || store.get(Distributor.class, product.getDistributorId()) == null) {
            throw new HttpRPCException("供应商不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        DistributorProduct same = find(store, product.getDistributorId(), null, product.getName());
        if (same != null && !same.getId().equals(product.getId())) {
            throw new HttpRPCException("该供应商已有产品“" + product.getName() + "”", Jk2cloudErrorCode.OBJECT_EXIST);
        }
    }

    /**
     * As the client calls it: the products of the supplier of this id (all suppliers' for null).
     */
    @Override
    public PageResult<DistributorProduct> getDistributorProductByPage(String distributorId,int pageNo,int pageSize) throws HttpRPCException {
        return ShopStore.page(ShopStore.current().list(DistributorProduct.class,
                p -> distributorId == null || distributorId.equals(p.getDistributorId())), pageNo, pageSize);
    }

    @Override
    public void addDistributorProduct(DistributorProduct distributorProduct) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        synchronized (store) {
            if (distributorProduct.getId() == null) {
                distributorProduct.setId(UUID.randomUUID().toString());
            }
            check(store, distributorProduct);
            if (!store.add(DistributorProduct.class, distributorProduct.getId(), distributorProduct)) {
                throw new HttpRPCException("产品已存在", Jk2cloudErrorCode.OBJECT_EXIST);
            }
        }
    }

    /**
     * The stock products of the supplier product take over its name, unit, category, brand, series and
     * specification.
     */
    @Override
    public void updateDistributorProduct(DistributorProduct p) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        synchronized (store) {
            check(store, p);
            if (!store.update(DistributorProduct.class, p.getId(), p)) {
                throw new HttpRPCException("产品不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
            }
            for (Inventory i : store.list(Inventory.class, i -> p.getId().equals(i.getDistributorProductId()))) {
                i.setProductName(p.getName());
                i.setUnitCode(p.getUnitCode());
                i.setProductTypeCode(p.getProductTypeCode());
                i.setBrandCode(p.getBrandCode());
                i.setSeriesCode(p.getSeriesCode());
                i.setSpecification(p.getSpecification());
            }
        }
    }

    @Override
    public void delDistributorProduct(String distributorProductId) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        synchronized (store) {
            if (!store.list(Inventory.class, i -> distributorProductId.equals(i.getDistributorProductId())
                    && i.getRecordState() != RecordState.deleted).isEmpty()) {
                throw new HttpRPCException("该产品在库存中，不能删除", Jk2cloudErrorCode.OBJECT_USED);
            }
            if (!store.delete(DistributorProduct.class, distributorProductId)) {
                throw new HttpRPCException("产品不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
            }
        }
    }

    @Override
    public void addDistributorAndProduct(DistributorProduct product) throws HttpRPCException {
        addDistributorProduct(product);
    }

    /**
     * A new supplier (when not stored yet) together with its first product.
     */
    @Override
    public void addDistributorAndProduct(DistributorProduct product, Distributor distributor) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        synchronized (store) {
            if (distributor != null && (distributor.getId() == null || store.get(Distributor.class, distributor.getId()) == null)) {
                new DistributorServiceImpl().addDistributor(distributor);
                product.setDistributorId(distributor.getId());
            }
            addDistributorProduct(product);
        }
    }

    @Override
    public List<DistributorProduct> getDistributorProductByProductType(String productTypeId) throws HttpRPCException {
        return ShopStore.current().list(DistributorProduct.class, p -> productTypeId == null || productTypeId.equals(p.getProductTypeCode()));
    }

    @Override
    public int getDistributorProductCount() throws HttpRPCException {
        return ShopStore.current().list(DistributorProduct.class, null).size();
    }

    @Override
    public DistributorProduct getDistributorProductById(String distributorProductId) throws HttpRPCException {
        return ShopStore.current().get(DistributorProduct.class, distributorProductId);
    }

    @Override
    public int getDistributorProductCountByProductType(String productTypeId) throws HttpRPCException {
        return getDistributorProductByProductType(productTypeId).size();
    }

}
