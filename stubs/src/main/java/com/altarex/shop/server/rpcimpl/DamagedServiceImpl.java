/*
 * Records and removes damaged-goods alterations through OutboundInventoryServiceImpl's shared
 * helpers, adding the given count to an inventory's damaged number.
 */
package com.altarex.shop.server.rpcimpl;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.common.rpc.DamagedService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.function.BiConsumer;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): damaged goods leave the stock (see
 * OutboundInventoryServiceImpl).
 */
public class DamagedServiceImpl implements DamagedService {

    private static final BiConsumer<Inventory, Integer> DAMAGED = (i, n) -> i.setDamagedNum(InventoryServiceImpl.n(i.getDamagedNum()) + n);

    @Override
    public void addInventoryAlterationByDamaged(InventoryAlteration entity) throws HttpRPCException {
        OutboundInventoryServiceImpl.record(ShopStore.current(), entity, ReceiptsTypeEnum.damaged, -1, DAMAGED);
    }

    @Override
    public void deleteInventoryAlterationByDamaged(String entityId) throws HttpRPCException {
        OutboundInventoryServiceImpl.delete(ShopStore.current(), entityId, ReceiptsTypeEnum.damaged, -1, DAMAGED);
    }
}
