package com.altarex.shop.server.rpcimpl;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.model.DistributorProductWrap;
import com.altarex.shop.common.rpc.PurchaseService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): purchases put their items into stock, each on the
 * stock product of its supplier product, purchase price and expiry date (see OutboundInventoryServiceImpl).
 */
public class PurchaseServiceImpl implements PurchaseService {

    private static final BiConsumer<Inventory, Integer> PURCHASED = (i, n) -> i.setPurchaseNum(InventoryServiceImpl.n(i.getPurchaseNum()) + n);

    @Override
    public void addInventoryAlterationByPurchase(InventoryAlteration a, Map<Inventory, InventoryAlterationDetail> inventoryMap) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        List<InventoryAlterationDetail> details = new ArrayList<InventoryAlterationDetail>();
        synchronized (store) {
            for (Map.Entry<Inventory, InventoryAlterationDetail> e : inventoryMap.entrySet()) {
                Inventory line = e.getKey();
                DistributorProduct p = line.getDistributorProductId() == null ? null
                        : store.get(DistributorProduct.class, line.getDistributorProductId());
                if (p == null) {
                    throw new HttpRPCException("“" + line.getProductName() + "”不是供应商的产品", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
                }
                Inventory i = InventoryServiceImpl.stockOf(store, p, line.getPurchasePrice(), line.getPastDueTime());
                if (line.getIsSellProduct() != null) {
                    i.setIsSellProduct(line.getIsSellProduct());
                }
                if (Boolean.TRUE.equals(line.getIsSellProduct()) && line.getSellPrice() != null) {
                    i.setSellPrice(line.getSellPrice());
                }
                i.setLastPurchaseDate(a.getAlterationTime());
                // the purchaser's job number, which the stock list shows by name
                i.setLastPurchaser(a.getPrincipal());
                p.setLastPurchasePrice(line.getPurchasePrice());
                InventoryAlterationDetail d = e.getValue();
                d.setInventory(i);
                d.setInventoryId(i.getInventoryId());
                details.add(d);
            }
            a.setInventoryAlterationDetailList(details);
            OutboundInventoryServiceImpl.record(store, a, ReceiptsTypeEnum.purchase, 1, PURCHASED);
        }
    }

    /**
     * The supplier products of the profession, product type and supplier whose name holds the keyword, with their
     * supplier.
     */
    @Override
    public List<DistributorProductWrap> getDistributorProducts(ProfessionTypeEnum type, String productTypeCode, String distributorId, String keyword)
            throws HttpRPCException {
        ShopStore store = ShopStore.current();
        List<DistributorProductWrap> result = new ArrayList<DistributorProductWrap>();
        for (DistributorProduct p : store.list(DistributorProduct.class, p -> (distributorId == null || distributorId.equals(p.getDistributorId()))
                && (productTypeCode == null || productTypeCode.equals(p.getProductTypeCode()))
                && (type == null || p.getProductTypeCode() != null && store.get(ProductType.class, p.getProductTypeCode()) != null
                        && type == store.get(ProductType.class, p.getProductTypeCode()).getProfession())
                && (keyword == null || String.valueOf(p.getName()).contains(keyword)))) {
            DistributorProductWrap w = new DistributorProductWrap();
            w.setProduct(p);
            w.setDistributor(p.getDistributorId() == null ? null : store.get(Distributor.class, p.getDistributorId()));
            w.setDistributorName(w.getDistributor() == null ? null : w.getDistributor().getName());
            result.add(w);
        }
        return result;
    }

    @Override
    public void deleteInventoryAlterationByPurchase(String dispatchId) throws HttpRPCException {
        OutboundInventoryServiceImpl.delete(ShopStore.current(), dispatchId, ReceiptsTypeEnum.purchase, 1, PURCHASED);
    }

    @Override
    public boolean getDistributorProductsIsEmpty() throws HttpRPCException {
        return ShopStore.current().list(DistributorProduct.class, null).isEmpty();
    }
}
