package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.DistributorService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;
import java.util.UUID;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the shop's suppliers, stored by id; names are
 * unique, and a supplier whose products are in stock is not deleted.
 */
public class DistributorServiceImpl implements DistributorService {

    /**
     * The supplier of this id, else the one of this name, added when there is none.
     */
    static Distributor byName(ShopStore store, String id, String name) throws HttpRPCException {
        synchronized (store) {
            Distributor d = id == null ? null : store.get(Distributor.class, id);
            if (d != null) {
                return d;
            }
            List<Distributor> l = store.list(Distributor.class, x -> x.getName() != null && x.getName().equals(name));
            if (!l.isEmpty()) {
                return l.get(0);
            }
            d = new Distributor();
            d.setId(UUID.randomUUID().toString());
            d.setName(name);
            new DistributorServiceImpl().addDistributor(d);
            return d;
        }
    }

    private static void checkName(ShopStore store, Distributor distributor) throws HttpRPCException {
        if (distributor.getName() == null || distributor.getName().trim().isEmpty()) {
            throw new HttpRPCException("供应商名称不能为空", Jk2cloudErrorCode.ARGUMENTS_ERROR);
        }
        if (!store.list(Distributor.class, x -> distributor.getName().equals(x.getName()) && !x.getId().equals(distributor.getId())).isEmpty()) {
            throw new HttpRPCException("供应商“" + distributor.getName() + "”已存在", Jk2cloudErrorCode.OBJECT_EXIST);
        }
    }

    @Override
    public List<Distributor> getDistributorByList() throws HttpRPCException {
        return ShopStore.current().list(Distributor.class, null);
    }

    @Override
    public void addDistributor(Distributor distributor) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        synchronized (store) {
            if (distributor.getId() == null) {
                distributor.setId(UUID.randomUUID().toString());
            }
            checkName(store, distributor);
            if (!store.add(Distributor.class, distributor.getId(), distributor)) {
                throw new HttpRPCException("供应商已存在", Jk2cloudErrorCode.OBJECT_EXIST);
            }
        }
    }

    @Override
    public void updateDistributor(Distributor distributor) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        synchronized (store) {
            checkName(store, distributor);
            if (!store.update(Distributor.class, distributor.getId(), distributor)) {
                throw new HttpRPCException("供应商不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
            }
            for (DistributorProduct p : store.list(DistributorProduct.class, p -> distributor.getId().equals(p.getDistributorId()))) {
                for (Inventory i : store.list(Inventory.class, i -> p.getId().equals(i.getDistributorProductId()))) {
                    i.setDistributorName(distributor.getName());
                }
            }
        }
    }

    @Override
    public void delDistributor(String id) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        synchronized (store) {
            for (DistributorProduct p : store.list(DistributorProduct.class, p -> id.equals(p.getDistributorId()))) {
                if (!store.list(Inventory.class, i -> p.getId().equals(i.getDistributorProductId())
                        && i.getRecordState() != RecordState.deleted).isEmpty()) {
                    throw new HttpRPCException("该供应商的产品在库存中，不能删除", Jk2cloudErrorCode.OBJECT_USED);
                }
            }
            if (!store.delete(Distributor.class, id)) {
                throw new HttpRPCException("供应商不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
            }
            for (DistributorProduct p : store.list(DistributorProduct.class, p -> id.equals(p.getDistributorId()))) {
                store.delete(DistributorProduct.class, p.getId());
            }
        }
    }
}
