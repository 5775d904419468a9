package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ImportAndExportResultState;
import com.altarex.common.enums.OperateInventoryNumEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.SystemConfig;
import com.altarex.common.pojo.Unit;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.model.DistributorProductInventoryWrap;
import com.altarex.shop.common.model.ImportInventoryWrap;
import com.altarex.shop.common.model.InventoryNotice;
import com.altarex.shop.common.model.SelectInventoryWarp;
import com.altarex.shop.common.rpc.InventoryService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the shop's stock products (Inventory, stored by
 * inventoryId, one per supplier product, purchase price and expiry date). The counts change only through
 * {@link #alter}, which the purchase, outbound, return, damage and stock-take services call from their records.
 */
public class InventoryServiceImpl implements InventoryService {

    static final long DAY = 24L * 3600 * 1000;

    /** The last import of each shop store. */
    private static final java.util.Map<ShopStore, ImportOrExportResult> IMPORTS = new java.util.HashMap<ShopStore, ImportOrExportResult>();

    static int n(Integer i) {
        return i == null ? 0 : i;
    }

    static int config(ShopStore store, SystemConfigKey key) {
        for (SystemConfig c : store.list(SystemConfig.class, c -> c.getKey() == key)) {
            try {
                return Integer.parseInt(c.getValue());
            } catch (NumberFormatException e) {
                break;
            }
        }
        return Integer.parseInt(key.getDefaultValue());
    }

    static Inventory stored(ShopStore store, String inventoryId) throws HttpRPCException {
        Inventory i = inventoryId == null ? null : store.get(Inventory.class, inventoryId);
        if (i == null || i.getRecordState() == RecordState.deleted) {
            throw new HttpRPCException("库存产品不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        return i;
    }

    /**
     * Changes the stock of a product by delta (negative takes out) and the counter of the kind of change.
     */
    static void alter(ShopStore store, String inventoryId, int delta, java.util.function.Consumer<Inventory> counter) throws HttpRPCException {
        Inventory i = stored(store, inventoryId);
        synchronized (store) {
            i.setNewestInventoryNum(n(i.getNewestInventoryNum()) + delta);
            counter.accept(i);
            i.setModifyTime(new Date());
        }
    }

    /**
     * The stock product of this supplier product, purchase price and expiry day, created with no stock when absent.
     */
    static Inventory stockOf(ShopStore store, DistributorProduct p, Double purchasePrice, Date pastDueTime) {
        synchronized (store) {
            List<Inventory> l = store.list(Inventory.class, i -> batch(i, p.getId(), purchasePrice, pastDueTime));
            if (!l.isEmpty()) {
                return l.get(0);
            }
            Inventory i = new Inventory(p.getId(), purchasePrice, pastDueTime);
            i.setInventoryId(store.nextId(Inventory.class));
            i.setProductName(p.getName());
            i.setUnitCode(p.getUnitCode());
            i.setProductTypeCode(p.getProductTypeCode());
            i.setBrandCode(p.getBrandCode());
            i.setSeriesCode(p.getSeriesCode());
            i.setSpecification(p.getSpecification());
            Distributor d = p.getDistributorId() == null ? null : store.get(Distributor.class, p.getDistributorId());
            i.setDistributorName(d == null ? null : d.getName());
            i.setSellPrice(0.0);
            i.setIsSellProduct(false);
            i.setRecordState(RecordState.normal);
            i.setCreateTime(new Date());
            i.setNewestInventoryNum(0);
            i.setPreCheckNum(0);
            i.setPurchaseNum(0);
            i.setClaimNum(0);
            i.setRtPurchaseNum(0);
            i.setDamagedNum(0);
            i.setTakeOutNum(0);
            store.add(Inventory.class, i.getInventoryId(), i);
            return i;
        }
    }

    /** A stock batch of this supplier product, purchase price and expiry day. */
    private static boolean batch(Inventory i, String productId, Double purchasePrice, Date pastDueTime) {
        return i.getRecordState() != RecordState.deleted && productId.equals(i.getDistributorProductId())
                && java.util.Objects.equals(purchasePrice, i.getPurchasePrice())
                && (pastDueTime == null ? i.getPastDueTime() == null
                        : i.getPastDueTime() != null && pastDueTime.getTime() / DAY == i.getPastDueTime().getTime() / DAY);
    }

    private static boolean expiring(ShopStore store, Inventory i) {
        return i.getPastDueTime() != null
                && i.getPastDueTime().getTime() < System.currentTimeMillis() + config(store, SystemConfigKey.expired) * DAY;
    }

    private static boolean low(ShopStore store, Inventory i) {
        return n(i.getNewestInventoryNum()) <= config(store, SystemConfigKey.inventorySurplus);
    }

    /**
     * As the client calls it: supplier id, profession, product type code, only those expiring soon, "true" for
     * take-out products only, keyword in the name; null does not filter.
     */
    @Override
    public PageResult<Inventory> getInventoryByPage(String distributorId, ProfessionTypeEnum professionType, String productTypeCode,
            boolean isDeadLine, String takeOut, String keyword, int pageIndex, int pageSize) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        // Each product carries the shop's settings, from which the list marks low stock and expiry.
        List<SystemConfig> settings = new SystemConfigServiceImpl().getAllSystemConfig();
        PageResult<Inventory> page = ShopStore.page(store.list(Inventory.class, i -> i.getRecordState() != RecordState.deleted
                && (distributorId == null || distributorOf(store, i).equals(distributorId))
                && (productTypeCode == null || productTypeCode.equals(i.getProductTypeCode()))
                && (professionType == null || i.getProductTypeCode() != null && store.get(ProductType.class, i.getProductTypeCode()) != null
                        && professionType == store.get(ProductType.class, i.getProductTypeCode()).getProfession())
                && (!isDeadLine || expiring(store, i))
                && (!"true".equals(takeOut) || Boolean.TRUE.equals(i.getIsSellProduct()))
                && (keyword == null || String.valueOf(i.getProductName()).contains(keyword))), pageIndex, pageSize);
        for (Inventory i : page.getPageList()) {
            i.setSystemConfig(settings);
        }
        return page;
    }

    static String distributorOf(ShopStore store, Inventory i) {
        DistributorProduct p = i.getDistributorProductId() == null ? null : store.get(DistributorProduct.class, i.getDistributorProductId());
        return p == null || p.getDistributorId() == null ? "" : p.getDistributorId();
    }

    @Override
    public void delInventory(Inventory inventory) throws HttpRPCException {
        Inventory i = stored(ShopStore.current(), inventory.getInventoryId());
        i.setRecordState(RecordState.deleted);
        i.setModifyTime(new Date());
    }

    /**
     * Without an operation the fields UpdateInventoryPanel edits (expiry day, purchase price, stock count and
     * category) are taken over onto the stored product, whose counts since the last stock-take stay; addcount
     * adds the given count to the stock, covercount sets the stock to it. The count of the last stock-take
     * moves with the stock, so that the next stock-take expects the edited stock. An edit to the purchase price and expiry day of another batch
     * of the product is refused with 991063 and that batch's stock, on which UpdateInventoryPanel asks whether
     * to cover or add to it; the edited batch then joins that one.
     */
    @Override
    public void updateInventory(Inventory inventory, OperateInventoryNumEnum op) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Inventory i = stored(store, inventory.getInventoryId());
        synchronized (store) {
            List<Inventory> same = store.list(Inventory.class, x -> !x.getInventoryId().equals(inventory.getInventoryId())
                    && batch(x, String.valueOf(inventory.getDistributorProductId()), inventory.getPurchasePrice(), inventory.getPastDueTime()));
            if (!same.isEmpty() && op == null) {
                throw new HttpRPCException(String.valueOf(n(same.get(0).getNewestInventoryNum())), Jk2cloudErrorCode.INVENTORY_EXIT);
            }
            if (!same.isEmpty()) {
                i.setRecordState(RecordState.deleted);
                i = same.get(0);
            }
            int before = n(i.getNewestInventoryNum());
            if (op == OperateInventoryNumEnum.addcount) {
                i.setNewestInventoryNum(n(i.getNewestInventoryNum()) + n(inventory.getNewestInventoryNum()));
            } else if (op == OperateInventoryNumEnum.covercount) {
                i.setNewestInventoryNum(n(inventory.getNewestInventoryNum()));
            } else {
                i.setPastDueTime(inventory.getPastDueTime());
                i.setPurchasePrice(inventory.getPurchasePrice());
                i.setNewestInventoryNum(inventory.getNewestInventoryNum());
                i.setProductTypeCode(inventory.getProductTypeCode());
            }
            i.setPreCheckNum(n(i.getPreCheckNum()) + n(i.getNewestInventoryNum()) - before);
            i.setModifyTime(new Date());
        }
    }

    @Override
    public Inventory getInventoryById(String inventoryId) throws HttpRPCException {
        return stored(ShopStore.current(), inventoryId);
    }

    @Override
    public InventoryNotice getInventoryNotice() throws HttpRPCException {
        ShopStore store = ShopStore.current();
        List<Inventory> l = store.list(Inventory.class, i -> i.getRecordState() != RecordState.deleted);
        InventoryNotice notice = new InventoryNotice();
        notice.setExpired((int) l.stream().filter(i -> expiring(store, i)).count());
        notice.setInventorySurplus((int) l.stream().filter(i -> low(store, i)).count());
        return notice;
    }

    /**
     * A new stock product, as the client calls it with the wrap and the staff id: on the supplier's product of
     * that name (the supplier found or added by name, the product made from the wrap when absent), with its first
     * stock count.
     */
    @Override
    public DistributorProductInventoryWrap addInventoryInfo(ImportInventoryWrap w, String staffId) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        DistributorProduct p = DistributorProductServiceImpl.find(store, w.getDistributorId(), w.getDistributorName(), w.getInventoryName());
        if (p == null) {
            ProductType t = new ProductType();
            t.setProfession(w.getProfessionType());
            typed(store, t, w.getProductTypeCode());
            typed(store, new Unit(), w.getUnitCode());
            typed(store, new Brand(), w.getBrandCode());
            typed(store, new Series(), w.getSeriesCode());
            p = new DistributorProduct();
            p.setId(java.util.UUID.randomUUID().toString());
            p.setDistributorId(DistributorServiceImpl.byName(store, w.getDistributorId(), w.getDistributorName()).getId());
            p.setName(w.getInventoryName());
            p.setBrandCode(w.getBrandCode());
            p.setSeriesCode(w.getSeriesCode());
            p.setProductTypeCode(w.getProductTypeCode());
            p.setUnitCode(w.getUnitCode());
            p.setSpecification(w.getSpecification());
            p.setMemo(w.getMemo());
            p.setLastPurchasePrice(w.getPurchasePrice());
            new DistributorProductServiceImpl().addDistributorProduct(p);
        }
        Inventory i = stockOf(store, p, w.getPurchasePrice(), w.getPastDueTime());
        synchronized (store) {
            i.setCreater(staffId);
            // The first count is the stock the next stock-take starts from.
            i.setNewestInventoryNum(n(i.getNewestInventoryNum()) + n(w.getInventoryNum()));
            i.setPreCheckNum(n(i.getPreCheckNum()) + n(w.getInventoryNum()));
            // A sell price makes it a take-out product; the add screen sends none otherwise, an import 0.
            if (w.getSellPrice() != null && w.getSellPrice() > 0) {
                i.setIsSellProduct(true);
                i.setSellPrice(w.getSellPrice());
            }
            i.setMemo(w.getMemo());
        }
        DistributorProductInventoryWrap result = new DistributorProductInventoryWrap();
        result.setDistributorProduct(p);
        result.setInventory(i);
        return result;
    }

    /**
     * A category, unit, brand or series typed on the add screen, and not stored yet, becomes a basic code
     * whose code and name are the typed text.
     */
    private static void typed(ShopStore store, BasicCodable c, String code) throws HttpRPCException {
        if (code != null && !code.isEmpty() && store.get(c.getClass(), code) == null) {
            c.setCode(code);
            c.setName(code);
            BasicDataServiceImpl.add(c);
        }
    }

    @Override
    public List<DistributorProductInventoryWrap> importInventoryInfoList(List<ImportInventoryWrap> list, String staffId) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        ImportOrExportResult r = new ImportOrExportResult();
        r.setTotalCount(list == null ? 0 : list.size());
        synchronized (IMPORTS) {
            IMPORTS.put(store, r);
        }
        List<DistributorProductInventoryWrap> result = new ArrayList<DistributorProductInventoryWrap>();
        for (ImportInventoryWrap w : list == null ? new ArrayList<ImportInventoryWrap>() : list) {
            try {
                result.add(addInventoryInfo(w, staffId));
            } catch (RuntimeException | HttpRPCException e) {
                r.setFailCount(r.getFailCount() + 1);
                r.getLogContent().append(w.getInventoryName()).append("：").append(e.getMessage()).append('\n');
            }
            r.setProcessCount(r.getProcessCount() + 1);
        }
        r.setState(ImportAndExportResultState.succeed);
        return result;
    }

    @Override
    public ImportOrExportResult getInventoryImportResult() throws HttpRPCException {
        synchronized (IMPORTS) {
            ImportOrExportResult r = IMPORTS.get(ShopStore.current());
            if (r == null) {
                // No import is running: an empty finished result ends the client's polling.
                r = new ImportOrExportResult();
                r.setState(ImportAndExportResultState.succeed);
            }
            return r;
        }
    }

    @Override
    public void clearInventoryImportResult() throws HttpRPCException {
        synchronized (IMPORTS) {
            IMPORTS.remove(ShopStore.current());
        }
    }

    @Override
    public List<SelectInventoryWarp> getDistinctInventoryProduct() throws HttpRPCException {
        // one entry a product, however many stock batches it has
        List<SelectInventoryWarp> l = new ArrayList<SelectInventoryWarp>();
        java.util.Set<String> seen = new java.util.HashSet<String>();
        for (Inventory i : ShopStore.current().list(Inventory.class, i -> i.getRecordState() != RecordState.deleted)) {
            if (i.getDistributorProductId() != null && seen.add(i.getDistributorProductId())) {
                l.add(new SelectInventoryWarp(i.getDistributorProductId(), i.getProductName()));
            }
        }
        return l;
    }

    @Override
    public int importInventoryList(List<ImportInventoryWrap> importInventories, String distributorProductId) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public Inventory addInventory(ImportInventoryWrap importInventory, String distributorProductId) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }
}
