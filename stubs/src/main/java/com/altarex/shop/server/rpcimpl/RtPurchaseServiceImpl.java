package com.altarex.shop.server.rpcimpl;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.shop.common.rpc.RtPurchaseService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.function.BiConsumer;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): returns to the supplier take their items out of
 * stock (see OutboundInventoryServiceImpl).
 */
public class RtPurchaseServiceImpl implements RtPurchaseService {

    private static final BiConsumer<Inventory, Integer> RETURNED = (i, n) -> i.setRtPurchaseNum(InventoryServiceImpl.n(i.getRtPurchaseNum()) + n);

    @Override
    public void addInventoryAlterationByRtPurchase(InventoryAlteration inventoryAlteration) throws HttpRPCException {
        OutboundInventoryServiceImpl.record(ShopStore.current(), inventoryAlteration, ReceiptsTypeEnum.rtPurchase, -1, RETURNED);
    }

    @Override
    public void deleteInventoryAlterationByRtPurchase(String inventoryAlterationId) throws HttpRPCException {
        OutboundInventoryServiceImpl.delete(ShopStore.current(), inventoryAlterationId, ReceiptsTypeEnum.rtPurchase, -1, RETURNED);
    }
}
