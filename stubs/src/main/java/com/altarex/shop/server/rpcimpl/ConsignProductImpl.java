/*
 * Serves a customer's consigned goods from the shop store returned by ShopStore.current(), with
 * every listing skipping records whose state is deleted and filling in each record's customer and,
 * when absent, its distributor product. Adding checks that both ids are set, stamps the record as
 * normal with the current time and an operator, and then either stores it fresh (when no live
 * record exists under the key) or sums its residue with the stored one and updates. Deleting only
 * marks the stored record deleted, so a later add for the same pair starts over. Consumption
 * records come from the customer's settled, non-deleted orders sorted by creation time, newest
 * first. The remaining interface methods throw UnsupportedOperationException.
 */
package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.ConsignProductPK;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.shop.common.model.ConsignProductConsumeRecordWrap;
import com.altarex.shop.common.model.SelectInventoryWarp;
import com.altarex.shop.common.rpc.ConsignProductService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the goods customers leave at the shop
 * (寄存). A ConsignProduct is kept in the shop store under "customer id/product id"; adding the same
 * product again adds to what is left. What an order uses of it is in the order's consigned-goods
 * records, and the settlement service takes it off the residue (SettlementServiceImpl).
 */
public class ConsignProductImpl implements ConsignProductService {

    static String key(String customerId, String productId) {
        return customerId + "/" + productId;
    }

    /** A copy with its customer and product filled in. */
    private static ConsignProduct filled(ConsignProduct stored) {
        ShopStore store = ShopStore.current();
        ConsignProduct p = CashierServiceImpl.copy(stored);
        p.setCustomer(store.get(Customer.class, p.getCustomerId()));
        if (p.getDistributorProduct() == null && p.getProductId() != null) {
            p.setDistributorProduct(store.get(DistributorProduct.class, p.getProductId()));
        }
        return p;
    }

    static List<ConsignProduct> ofCustomer(String customerId) {
        List<ConsignProduct> list = ShopStore.current().list(ConsignProduct.class,
                p -> p.getRecordState() != RecordState.deleted && customerId != null && customerId.equals(p.getCustomerId()));
        list.replaceAll(ConsignProductImpl::filled);
        return list;
    }

    @Override
    public List<ConsignProduct> getConsignProductList(String customerId) throws HttpRPCException {
        return ofCustomer(customerId);
    }

    /** Adds the goods, or adds the new amount to what the customer has left of them. */
    @Override
    public List<ConsignProduct> addConsignProductAndReturnList(ConsignProduct consignProduct) throws HttpRPCException {
        if (consignProduct.getCustomerId() == null || consignProduct.getProductId() == null) {
            throw new HttpRPCException("请选择顾客和寄存产品", HttpRPCException.ILLEGAL_PARAM);
        }
        ShopStore store = ShopStore.current();
        String key = key(consignProduct.getCustomerId(), consignProduct.getProductId());
        consignProduct.setRecordState(RecordState.normal);
        consignProduct.setConsignTime(new Date());
        consignProduct.setCustomer(null);
        if (consignProduct.getCreater() == null) {
            consignProduct.setCreater(OrderBrandCategoryServiceImpl.operator());
        }
        ConsignProduct stored = store.get(ConsignProduct.class, key);
        if (stored == null || stored.getRecordState() == RecordState.deleted) {
            store.delete(ConsignProduct.class, key);
            store.add(ConsignProduct.class, key, consignProduct);
        } else {
            consignProduct.setModifier(OrderBrandCategoryServiceImpl.operator());
            consignProduct.setResidue(stored.getResidue() + consignProduct.getResidue());
            store.update(ConsignProduct.class, key, consignProduct);
        }
        return ofCustomer(consignProduct.getCustomerId());
    }

    /** @param productId the product, then the customer, in the order the client passes them */
    @Override
    public List<ConsignProduct> delConsignProductAndReturnList(String productId, String customerId) throws HttpRPCException {
        ConsignProduct stored = ShopStore.current().get(ConsignProduct.class, key(customerId, productId));
        if (stored == null || stored.getRecordState() == RecordState.deleted) {
            throw new HttpRPCException("该寄存产品不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        stored.setRecordState(RecordState.deleted);
        stored.setModifier(OrderBrandCategoryServiceImpl.operator());
        return ofCustomer(customerId);
    }

    /** Every customer's goods whose product, customer name or mobile holds the search text, newest first. */
    @Override
    public PageResult<ConsignProduct> getConsignProductByPage(int pageNum, int pageSize, String searchStr) throws HttpRPCException {
        List<ConsignProduct> list = ShopStore.current().list(ConsignProduct.class, p -> p.getRecordState() != RecordState.deleted);
        list.replaceAll(ConsignProductImpl::filled);
        if (searchStr != null && !searchStr.trim().isEmpty()) {
            String s = searchStr.trim();
            list.removeIf(p -> !(contains(p.getProductName(), s)
                    || p.getDistributorProduct() != null && contains(p.getDistributorProduct().getName(), s)
                    || p.getCustomer() != null && (contains(p.getCustomer().getName(), s) || contains(p.getCustomer().getMobile(), s))));
        }
        list.sort(Comparator.comparing(ConsignProduct::getConsignTime, Comparator.nullsLast(Comparator.reverseOrder())));
        return ShopStore.page(list, pageNum, pageSize);
    }

    private static boolean contains(String s, String part) {
        return s != null && s.contains(part);
    }

    /** One entry for each product the shop stocks. */
    @Override
    public List<SelectInventoryWarp> getSelectInventoryWarpList() throws HttpRPCException {
        Map<String, SelectInventoryWarp> map = new LinkedHashMap<>();
        for (Inventory i : ShopStore.current().list(Inventory.class, i -> i.getRecordState() != RecordState.deleted)) {
            if (i.getDistributorProductId() != null && !map.containsKey(i.getDistributorProductId())) {
                SelectInventoryWarp w = new SelectInventoryWarp();
                w.setDistributorProductId(i.getDistributorProductId());
                w.setProductName(i.getProductName());
                map.put(i.getDistributorProductId(), w);
            }
        }
        return new ArrayList<>(map.values());
    }

    /** What the customer's settled orders used of their goods, newest first. */
    @Override
    public List<ConsignProductConsumeRecord> getProductConsumeRecordByCustomerID(String customerID) throws HttpRPCException {
        List<Consumption> orders = ShopStore.current().list(Consumption.class, c -> customerID != null && customerID.equals(c.getCustomerId())
                && c.getRecordState() != RecordState.deleted && c.getConsignProductConsumeRecords() != null
                && SettlementServiceImpl.settled(c.getStatus()));
        orders.sort(Comparator.comparing(Consumption::getCreateTime, Comparator.nullsLast(Comparator.reverseOrder())));
        List<ConsignProductConsumeRecord> list = new ArrayList<>();
        for (Consumption c : orders) {
            list.addAll(c.getConsignProductConsumeRecords());
        }
        return CashierServiceImpl.copy(list);
    }

    @Override
    public ConsignProductConsumeRecordWrap getLatestProductConsumeRecordByCustomerID(String customerID, int top) throws HttpRPCException {
        List<ConsignProductConsumeRecord> all = getProductConsumeRecordByCustomerID(customerID);
        ConsignProductConsumeRecordWrap wrap = new ConsignProductConsumeRecordWrap();
        wrap.setTotalCount(all.size());
        wrap.setLatestRecords(new ArrayList<>(all.subList(0, Math.min(Math.max(top, 0), all.size()))));
        return wrap;
    }

    @Override
    public void addConsignProduct(ConsignProduct consignProduct) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void delConsignProduct(String shopId, String productId) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public ConsignProduct getConsignProductById(ConsignProductPK idpk) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void updateConsignProduct(ConsignProduct product) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<ConsignProductConsumeRecord> getProductConsumeRecordByCustomerIDAndProductID(String customerID, String productID)
            throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }
}
