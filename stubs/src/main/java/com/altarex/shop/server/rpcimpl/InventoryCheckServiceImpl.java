package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryCheck;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.model.InventoryCheckWrap;
import com.altarex.shop.common.rpc.InventoryCheckService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): stock-takes. A stock-take stores one InventoryCheck
 * per product, all with one check time; the counted number becomes the stock and the start of the next period,
 * whose purchase, issue, return and damage counters start again from 0.
 */
public class InventoryCheckServiceImpl implements InventoryCheckService {

    private static String year(Date d) {
        return new SimpleDateFormat("yyyy").format(d);
    }

    @Override
    public List<String> getInventoryCheckYearCombox() throws HttpRPCException {
        TreeSet<String> years = new TreeSet<String>(Collections.reverseOrder());
        for (InventoryCheck c : ShopStore.current().list(InventoryCheck.class, null)) {
            years.add(year(c.getCheckTime()));
        }
        return new ArrayList<String>(years);
    }

    /**
     * The check times of the year (all years for null), newest first, each with its name; a check of this month
     * is named "本月盘点中".
     */
    @Override
    public Map<Date, String> getInventoryCheckYearMap(String keyword) throws HttpRPCException {
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat name = new SimpleDateFormat("yyyy年MM月dd日盘点");
        TreeSet<Date> times = new TreeSet<Date>(Collections.reverseOrder());
        for (InventoryCheck c : ShopStore.current().list(InventoryCheck.class, c -> keyword == null || keyword.equals(year(c.getCheckTime())))) {
            times.add(c.getCheckTime());
        }
        Map<Date, String> result = new LinkedHashMap<Date, String>();
        for (Date d : times) {
            result.put(d, month.format(d).equals(month.format(new Date())) ? "本月盘点中" : name.format(d));
        }
        return result;
    }

    @Override
    public PageResult<InventoryCheck> getInventoryCheckByPage(Date date, String keyword, int pageIndex, int pageSize) throws HttpRPCException {
        return ShopStore.page(ShopStore.current().list(InventoryCheck.class, c -> (date == null || date.equals(c.getCheckTime()))
                && (keyword == null || String.valueOf(c.getProductName()).contains(keyword))), pageIndex, pageSize);
    }

    /**
     * Every stock product to count, with its book stock.
     */
    @Override
    public List<InventoryCheckWrap> getInventoryCheckWrapList() throws HttpRPCException {
        List<InventoryCheckWrap> result = new ArrayList<InventoryCheckWrap>();
        for (Inventory i : ShopStore.current().list(Inventory.class, i -> i.getRecordState() != RecordState.deleted)) {
            InventoryCheckWrap w = new InventoryCheckWrap();
            w.setInventory(i);
            result.add(w);
        }
        return result;
    }

    @Override
    public void addInventoryCheck(List<InventoryCheckWrap> inventoryChecks) throws HttpRPCException {
        if (inventoryChecks == null || inventoryChecks.isEmpty()) {
            throw new HttpRPCException("没有要盘点的产品", Jk2cloudErrorCode.ARGUMENTS_ERROR);
        }
        ShopStore store = ShopStore.current();
        Date now = new Date();
        synchronized (store) {
            for (InventoryCheckWrap w : inventoryChecks) {
                if (w.getRealityCheckInventoryNum() == null) {
                    throw new HttpRPCException("还有产品尚未盘点", Jk2cloudErrorCode.ARGUMENTS_ERROR);
                }
                InventoryServiceImpl.stored(store, w.getInventory().getInventoryId());
            }
            for (InventoryCheckWrap w : inventoryChecks) {
                Inventory i = InventoryServiceImpl.stored(store, w.getInventory().getInventoryId());
                InventoryCheck c = new InventoryCheck();
                c.setDistributorProductId(i.getDistributorProductId());
                c.setProductName(i.getProductName());
                c.setCheckTime(now);
                c.setCreateTime(now);
                c.setLastCheckInventoryNum(InventoryServiceImpl.n(i.getPreCheckNum()));
                c.setClaimNum(InventoryServiceImpl.n(i.getClaimNum()));
                c.setTake_out_num(InventoryServiceImpl.n(i.getTakeOutNum()));
                c.setPurchaseNum(InventoryServiceImpl.n(i.getPurchaseNum()));
                c.setRtPurchaseNum(InventoryServiceImpl.n(i.getRtPurchaseNum()));
                c.setDamagedNum(InventoryServiceImpl.n(i.getDamagedNum()));
                c.setRealityCheckInventoryNum(w.getRealityCheckInventoryNum());
                c.setRealityClaimResidueNum(w.getRealityClaimResidueNum());
                // As the stock-take sheet shows it: the stock expected from the movements since the last count,
                // less the count.
                c.setCheckDeviation(c.getLastCheckInventoryNum() - c.getClaimNum() - c.getTake_out_num() + c.getPurchaseNum()
                        - c.getRtPurchaseNum() - c.getDamagedNum() - w.getRealityCheckInventoryNum());
                store.add(InventoryCheck.class, store.nextId(InventoryCheck.class), c);
                i.setNewestInventoryNum(w.getRealityCheckInventoryNum());
                i.setPreCheckNum(w.getRealityCheckInventoryNum());
                i.setClaimNum(0);
                i.setTakeOutNum(0);
                i.setPurchaseNum(0);
                i.setRtPurchaseNum(0);
                i.setDamagedNum(0);
            }
        }
    }

    @Override
    public List<Date> getInventoryCheckYearList(String keyword) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }
}
