package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.rpc.OutboundInventoryService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the stock records (InventoryAlteration, stored by
 * receipt number with their items) of purchases, outbound issues, returns and damage. Storing a record moves
 * the stock of each item by its count, deleting it moves the stock back.
 */
public class OutboundInventoryServiceImpl implements OutboundInventoryService {

    static List<InventoryAlterationDetail> details(InventoryAlteration a) {
        return a.getInventoryAlterationDetailList();
    }

    private static String inventoryId(InventoryAlterationDetail d) {
        return d.getInventoryId();
    }

    /** Outbound issues take stock out and count it as claimed. */
    static final BiConsumer<Inventory, Integer> CLAIM = (i, n) -> i.setClaimNum(InventoryServiceImpl.n(i.getClaimNum()) + n);

    /**
     * Stores the record of this type and applies each item: the stock changes by sign times its count.
     */
    static void record(ShopStore store, InventoryAlteration a, ReceiptsTypeEnum type, int sign, BiConsumer<Inventory, Integer> counter)
            throws HttpRPCException {
        List<InventoryAlterationDetail> details = details(a);
        if (details == null || details.isEmpty()) {
            throw new HttpRPCException("产品列表不能为空", Jk2cloudErrorCode.ARGUMENTS_ERROR);
        }
        synchronized (store) {
            for (InventoryAlterationDetail d : details) {
                if (d.getNumber() == null || d.getNumber() <= 0) {
                    throw new HttpRPCException("产品数量必须大于0", Jk2cloudErrorCode.ARGUMENTS_ERROR);
                }
                Inventory i = InventoryServiceImpl.stored(store, d.getInventory() == null ? inventoryId(d) : d.getInventory().getInventoryId());
                d.setInventoryId(i.getInventoryId());
                d.setInventory(i);
            }
            if (a.getReceiptsNum() == null) {
                a.setReceiptsNum(UUID.randomUUID().toString());
            }
            if (store.get(InventoryAlteration.class, a.getReceiptsNum()) != null) {
                throw new HttpRPCException("单据已存在", Jk2cloudErrorCode.OBJECT_EXIST);
            }
            a.setReceiptsType(type);
            a.setCreater(BasicDataServiceImpl.operator());
            a.setKindNum(details.size());
            if (a.getAlterationTime() == null) {
                a.setAlterationTime(new Date());
            }
            for (Employee e : store.list(Employee.class, e -> e.getJobNumber() != null && e.getJobNumber().equals(a.getPrincipal()))) {
                a.setPrincipalName(e.getName());
            }
            double amount = 0;
            for (InventoryAlterationDetail d : details) {
                if (d.getId() == null) {
                    d.setId(UUID.randomUUID().toString());
                }
                d.setCreater(a.getCreater());
                if (d.getPurchasePrice() == null) {
                    d.setPurchasePrice(d.getInventory().getPurchasePrice());
                }
                amount += d.getNumber() * (d.getPurchasePrice() == null ? 0 : d.getPurchasePrice());
                InventoryServiceImpl.alter(store, inventoryId(d), sign * d.getNumber(), i -> counter.accept(i, d.getNumber()));
            }
            a.setAmount(amount);
            store.add(InventoryAlteration.class, a.getReceiptsNum(), a);
        }
    }

    /**
     * Deletes the record of this type and moves the stock of its items back.
     */
    static void delete(ShopStore store, String receiptsNum, ReceiptsTypeEnum type, int sign, BiConsumer<Inventory, Integer> counter)
            throws HttpRPCException {
        synchronized (store) {
            InventoryAlteration a = receiptsNum == null ? null : store.get(InventoryAlteration.class, receiptsNum);
            if (a == null || a.getReceiptsType() != type) {
                throw new HttpRPCException("单据不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
            }
            for (InventoryAlterationDetail d : details(a)) {
                Inventory i = store.get(Inventory.class, inventoryId(d));
                if (i != null && i.getRecordState() != RecordState.deleted) {
                    InventoryServiceImpl.alter(store, inventoryId(d), -sign * d.getNumber(), x -> counter.accept(x, -d.getNumber()));
                }
            }
            store.delete(InventoryAlteration.class, receiptsNum);
        }
    }

    /**
     * As the client calls it: profession, product type code, supplier id and keyword in the name.
     */
    @Override
    public PageResult<Inventory> getInventoryByPage(ProfessionTypeEnum professionTypeEnum, String productTypeCode, String distributorId,
            String keyword, int pageIndex, int pageSize) throws HttpRPCException {
        return new InventoryServiceImpl().getInventoryByPage(distributorId, professionTypeEnum, productTypeCode, false, null, keyword,
                pageIndex, pageSize);
    }

    /**
     * The records of the type, newest first, whose receipt number, person in charge or memo holds the keyword.
     */
    @Override
    public PageResult<InventoryAlteration> getInventoryAlterationByPage(ReceiptsTypeEnum receiptsTypeEnum, String keyword, int pageIndex,
            int pageSize) throws HttpRPCException {
        List<InventoryAlteration> l = new ArrayList<InventoryAlteration>(ShopStore.current().list(InventoryAlteration.class,
                a -> a.getReceiptsType() == receiptsTypeEnum && (keyword == null || keyword.isEmpty()
                        || String.valueOf(a.getReceiptsNum()).contains(keyword) || String.valueOf(a.getPrincipalName()).contains(keyword)
                        || String.valueOf(a.getMemo()).contains(keyword))));
        Collections.reverse(l);
        return ShopStore.page(l, pageIndex, pageSize);
    }

    @Override
    public List<InventoryAlterationDetail> getInventoryAlterationDetailList(String inventoryAlterationId) throws HttpRPCException {
        InventoryAlteration a = ShopStore.current().get(InventoryAlteration.class, inventoryAlterationId);
        if (a == null) {
            throw new HttpRPCException("单据不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        return details(a);
    }

    @Override
    public void addInventoryAlteration(InventoryAlteration inventoryAlteration) throws HttpRPCException {
        record(ShopStore.current(), inventoryAlteration, ReceiptsTypeEnum.outbound, -1, CLAIM);
    }

    @Override
    public List<Employee> getEmployeelList() throws HttpRPCException {
        return ShopStore.current().list(Employee.class, null);
    }

    @Override
    public void deleteInventoryAlteration(String alterationId) throws HttpRPCException {
        delete(ShopStore.current(), alterationId, ReceiptsTypeEnum.outbound, -1, CLAIM);
    }
}
