package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.SellInventoryService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): take-out products are the stock products
 * (Inventory, stored by the inventory services) marked for sale, with their selling price.
 */
public class SellInventoryServiceImpl implements SellInventoryService {

    private static DistributorProduct product(ShopStore store, Inventory i) {
        return i.getDistributorProductId() == null ? null : store.get(DistributorProduct.class, i.getDistributorProductId());
    }

    /**
     * @return the stock products in use that are (or are not) for sale, of the profession, product type and
     *         supplier, whose name holds the keyword; a null or empty argument does not filter
     */
    static List<Inventory> inventories(ProfessionTypeEnum professionType, String productTypeCode, String distributorId,
            boolean sell, String keyword) {
        ShopStore store = ShopStore.current();
        return store.list(Inventory.class, i -> i.getRecordState() != RecordState.deleted
                && sell == Boolean.TRUE.equals(i.getIsSellProduct())
                && (productTypeCode == null || productTypeCode.isEmpty() || productTypeCode.equals(i.getProductTypeCode()))
                && (distributorId == null || distributorId.isEmpty()
                        || product(store, i) != null && distributorId.equals(product(store, i).getDistributorId()))
                && (keyword == null || keyword.isEmpty() || String.valueOf(i.getProductName()).contains(keyword))
                && (professionType == null || i.getProductTypeCode() != null && store.get(ProductType.class, i.getProductTypeCode()) != null
                        && professionType == store.get(ProductType.class, i.getProductTypeCode()).getProfession()));
    }

    private static Inventory stored(Inventory inventory) throws HttpRPCException {
        List<Inventory> l = ShopStore.current().list(Inventory.class,
                i -> i.getInventoryId() != null && i.getInventoryId().equals(inventory.getInventoryId()));
        if (l.isEmpty()) {
            throw new HttpRPCException("“" + inventory.getProductName() + "”不在库存中", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        return l.get(0);
    }

    @Override
    public PageResult<Inventory> getInventoryByPage(ProfessionTypeEnum professionType, String categoryId, String brandId, boolean noApplyFlag, String code, int pageNum, int pageSize) throws HttpRPCException {
        return ShopStore.page(inventories(professionType, categoryId, brandId, noApplyFlag, code), pageNum, pageSize);
    }

    /**
     * Puts the products on sale at the price and with the memo each one carries; also how selling prices are
     * changed.
     */
    @Override
    public void addSellInventoryList(List<Inventory> inventorys) throws HttpRPCException {
        for (Inventory i : inventorys) {
            Inventory s = stored(i);
            s.setIsSellProduct(true);
            s.setSellPrice(i.getSellPrice());
            s.setMemo(i.getMemo());
            s.setModifyTime(new Date());
            s.setModifier(BasicDataServiceImpl.operator());
        }
    }

    @Override
    public void markNoSellProduct(List<Inventory> inventorys) throws HttpRPCException {
        for (Inventory i : inventorys) {
            Inventory s = stored(i);
            s.setIsSellProduct(false);
            s.setModifyTime(new Date());
            s.setModifier(BasicDataServiceImpl.operator());
        }
    }

    @Override
    public List<Distributor> getDistributorList() throws HttpRPCException {
        return ShopStore.current().list(Distributor.class, null);
    }

    @Override
    public Map<Distributor, List<Inventory>> getSellInventorys() throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Map<Distributor, List<Inventory>> map = new LinkedHashMap<Distributor, List<Inventory>>();
        for (Inventory i : inventories(null, null, null, true, null)) {
            DistributorProduct p = product(store, i);
            Distributor d = p == null || p.getDistributorId() == null ? null : store.get(Distributor.class, p.getDistributorId());
            if (d != null) {
                map.computeIfAbsent(d, k -> new ArrayList<Inventory>()).add(i);
            }
        }
        return map;
    }
}
