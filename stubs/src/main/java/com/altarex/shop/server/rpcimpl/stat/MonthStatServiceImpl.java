package com.altarex.shop.server.rpcimpl.stat;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.enums.stat.AgeRangeEnum;
import com.altarex.common.enums.stat.CustomerActivityType;
import com.altarex.common.enums.stat.RechargeRangeEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.model.stat.DebtCustomerInfo;
import com.altarex.common.model.stat.EmployeePerformanceWrap;
import com.altarex.common.model.stat.MemberAgeWrap;
import com.altarex.common.model.stat.MemberPreStoreByActivity;
import com.altarex.common.model.stat.MemberRechargeRange;
import com.altarex.common.model.stat.ProductPurchaseAmountByType;
import com.altarex.common.model.stat.SettlementAmountByType;
import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.common.pojo.InventoryCheck;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.common.model.stat.CaisherInfo;
import com.altarex.shop.common.model.stat.CustomerIncreaseInfo;
import com.altarex.shop.common.model.stat.EmployeePerformanceStatInfo;
import com.altarex.shop.common.model.stat.InventoryAndExpendInfo;
import com.altarex.shop.common.model.stat.MemberSettlementStatInfo;
import com.altarex.shop.common.model.stat.MemberWalletInfo;
import com.altarex.shop.common.model.stat.PassengerFlowInfo;
import com.altarex.shop.common.model.stat.ProfitStatInfo;
import com.altarex.shop.common.model.stat.SalesTendencyInfo;
import com.altarex.shop.common.model.stat.ServerSalesInfo;
import com.altarex.shop.common.model.stat.StatMonthDateWrap;
import com.altarex.shop.common.model.stat.TakeoutProductSalesInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.altarex.shop.server.rpcimpl.CustomerDeltailImpl;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): the monthly statistics. Every figure is computed,
 * when it is asked for, from what the shop store holds: the settled, not cancelled orders (Consumption, by
 * settlement time) with their services, goods and card sales, the customers and their cards, the stock and its
 * records, and the commissions that settling stored (StatMonthEmployeePerformance, see SettlementServiceImpl).
 * The months with statistics run from the first to the last month with a settled order.
 */
public class MonthStatServiceImpl implements MonthStatService {

    private static double d(Double v) {
        return v == null ? 0 : v;
    }

    private static <T> List<T> items(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    static Date month(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d == null ? new Date() : d);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    static Date addMonth(Date d, int n) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(month(d));
        cal.add(Calendar.MONTH, n);
        return cal.getTime();
    }

    private static boolean in(Date d, Date month) {
        return d != null && !d.before(month(month)) && d.before(addMonth(month, 1));
    }

    /** The settled, not cancelled orders settled in the month. */
    private static List<Consumption> settled(ShopStore store, Date month) {
        return store.list(Consumption.class, c -> c.getRecordState() != RecordState.deleted
                && (c.getStatus() == ConsumptionStatusEnum.totalpayamount || c.getStatus() == ConsumptionStatusEnum.debt)
                && (month == null || in(c.getSettlementTime(), month)));
    }

    private static boolean isMember(Customer c) {
        return c != null && (c.getMemberLevel() == MemberLevelEnum.normal || c.getMemberLevel() == MemberLevelEnum.preparation);
    }

    private static boolean memberOrder(ShopStore store, Consumption c) {
        return c.getCustomerId() != null && isMember(store.get(Customer.class, c.getCustomerId()));
    }

    private static List<Customer> members(ShopStore store) {
        return store.list(Customer.class, c -> c.getRecordState() != RecordState.deleted && isMember(c));
    }

    private static boolean storedValue(ShopStore store, String cardId) {
        CustomerDiscountConfig card = cardId == null ? null : store.get(CustomerDiscountConfig.class, cardId);
        return card != null && card.getCouponType() == DiscountCouponTypeEnum.storedValueCard;
    }

    private static boolean recharge(WalletConsumptionRecord w) {
        return w.getType() == WalletConsumptionEnum.supplement || w.getType() == WalletConsumptionEnum.createCord;
    }

    private static double number(TakeOutProductRecord p) {
        try {
            return p.getNumber() == null ? 1 : Double.parseDouble(p.getNumber().trim());
        } catch (NumberFormatException ex) {
            return 1;
        }
    }

    private static Inventory inventory(ShopStore store, String inventoryId) {
        List<Inventory> l = store.list(Inventory.class, i -> inventoryId != null && inventoryId.equals(i.getInventoryId()));
        return l.isEmpty() ? null : l.get(0);
    }

    private static double purchasePrice(ShopStore store, TakeOutProductRecord p) {
        if (p.getPurchasePrice() != null) {
            return p.getPurchasePrice();
        }
        Inventory i = inventory(store, p.getInventoryId());
        return i == null ? 0 : d(i.getPurchasePrice());
    }

    /**
     * Amounts: [server, take-out, card sales, recharges, times topped up (充次) and packages, as the order's amount
     * counts them, paid with stored-value cards (total, cash, gift)].
     */
    private static double[] amounts(ShopStore store, List<Consumption> orders) {
        double[] a = new double[6];
        for (Consumption c : orders) {
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                a[0] += d(s.getPracticalPrice());
                if (storedValue(store, s.getDiscountCouponId())) {
                    a[3] += d(s.getPracticalPrice());
                    a[4] += d(s.getUseCashAmount());
                    a[5] += d(s.getUsePresentAmount());
                }
            }
            for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
                a[1] += d(p.getPracticalPrice());
                if (storedValue(store, p.getDiscountCouponId())) {
                    a[3] += d(p.getPracticalPrice());
                    a[4] += d(p.getUseCashAmount());
                    a[5] += d(p.getUsePresentAmount());
                }
            }
            for (WalletConsumptionRecord w : items(c.getWalletConsumptionRecords())) {
                if (recharge(w)) {
                    a[2] += d(w.getAmount());
                }
            }
            for (AppendTimesRecord t : items(c.getAppendTimesRecords())) {
                a[2] += t.getPracticalPrice();
            }
            for (DiscountGroupRecordWrap g : items(c.getDiscountGroupRecordWraps())) {
                a[2] += d(g.getDiscountGroupRecord().getPracticalPrice());
            }
        }
        return a;
    }

    private static SettlementAmountByType byType(double[] a) {
        SettlementAmountByType t = new SettlementAmountByType();
        t.setServerAmount(a[0]);
        t.setTakeOutProductAmount(a[1]);
        t.setDiscountRechargeAmount(a[2]);
        return t;
    }

    /** Money the fully paid orders put into the wallet (as 充值记录 lists it): [total, cash, gift]. */
    private static double[] newPreStore(List<Consumption> orders) {
        double[] a = new double[3];
        for (Consumption c : orders) {
            if (c.getStatus() != ConsumptionStatusEnum.totalpayamount) {
                continue;
            }
            for (WalletConsumptionRecord w : items(c.getWalletConsumptionRecords())) {
                if (CustomerDeltailImpl.stored(w)) {
                    a[0] += d(w.getAmount()) + d(w.getPresentAmount());
                    a[1] += d(w.getAmount());
                    a[2] += d(w.getPresentAmount());
                }
            }
        }
        return a;
    }

    /** Balances now of the valid stored-value cards sold up to the end of the month: [total, cash, gift]. */
    private static double[] preStore(ShopStore store, Date month) {
        double[] a = new double[3];
        Date end = addMonth(month, 1);
        for (CustomerDiscountConfig card : store.list(CustomerDiscountConfig.class, c -> c.getCouponType() == DiscountCouponTypeEnum.storedValueCard
                && c.isIsValid() && (c.getCreateTime() == null || c.getCreateTime().before(end)))) {
            a[0] += d(card.getStoredMoney());
            a[1] += card.getCashBalance();
            a[2] += card.getPresentBalance();
        }
        return a;
    }

    private static double sum(List<Consumption> orders, Function<Consumption, Double> f) {
        double s = 0;
        for (Consumption c : orders) {
            s += d(f.apply(c));
        }
        return s;
    }

    private static List<Consumption> paid(List<Consumption> orders) {
        List<Consumption> l = new ArrayList<Consumption>();
        for (Consumption c : orders) {
            if (c.getStatus() == ConsumptionStatusEnum.totalpayamount) {
                l.add(c);
            }
        }
        return l;
    }

    private static List<Consumption> debts(List<Consumption> orders) {
        List<Consumption> l = new ArrayList<Consumption>(orders);
        l.removeAll(paid(orders));
        return l;
    }

    @Override
    public StatMonthDateWrap getStatMonthRange() throws HttpRPCException {
        StatMonthDateWrap wrap = new StatMonthDateWrap();
        wrap.setCurTime(new Date());
        for (Consumption c : settled(ShopStore.current(), null)) {
            Date m = month(c.getSettlementTime());
            if (wrap.getStartTime() == null || m.before(wrap.getStartTime())) {
                wrap.setStartTime(m);
            }
            if (wrap.getEndTime() == null || m.after(wrap.getEndTime())) {
                wrap.setEndTime(m);
            }
        }
        return wrap;
    }

    @Override
    public CaisherInfo getCaisherInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        List<Consumption> cur = settled(store, month);
        List<Consumption> last = settled(store, addMonth(month, -1));
        CaisherInfo info = new CaisherInfo();
        info.setShouldAmount(sum(cur, Consumption::getAmountPrice));
        info.setLastMonthShouldAmount(sum(last, Consumption::getAmountPrice));
        info.setPracticalAmount(sum(paid(cur), Consumption::getAmountPrice));
        info.setLastMonthPracticalAmount(sum(paid(last), Consumption::getAmountPrice));
        info.setSettlementCount(cur.size());
        info.setLastMonthSettlementCount(last.size());
        // 挂账: the total of the bills with a debt, so that 实收 and 挂账 make up 应收
        info.setDebtAmount(sum(debts(cur), Consumption::getAmountPrice));
        info.setLastMonthDebtAmount(sum(debts(last), Consumption::getAmountPrice));
        double[] pre = preStore(store, month);
        info.setPreStoreAmount(pre[0]);
        info.setCashAmount(pre[1]);
        info.setPresentAmount(pre[2]);
        info.setLastMonthPreStoreAmount(preStore(store, addMonth(month, -1))[0]);
        double[] a = amounts(store, cur);
        info.setExpendPreStoreAmount(a[3]);
        info.setExpendCashAmount(a[4]);
        info.setExpendPresentAmount(a[5]);
        info.setLastMonthExpendPreStoreAmount(amounts(store, last)[3]);
        double[] n = newPreStore(cur);
        info.setNewPreStoreAmount(n[0]);
        info.setNewCashAmount(n[1]);
        info.setNewPresentAmount(n[2]);
        info.setLastMonthNewPreStoreAmount(newPreStore(last)[0]);
        info.setSettlementAmountByType(byType(amounts(store, paid(cur))));
        return info;
    }

    /** [visits, member visits, customers, members, new members] of the month. */
    private static int[] flow(ShopStore store, Date month) {
        int[] f = new int[5];
        Set<String> customers = new HashSet<String>();
        Set<String> members = new HashSet<String>();
        for (Consumption c : settled(store, month)) {
            f[0]++;
            boolean member = memberOrder(store, c);
            if (member) {
                f[1]++;
                members.add(c.getCustomerId());
            }
            if (c.getCustomerId() == null || !customers.add(c.getCustomerId())) {
                f[2] += c.getCustomerId() == null ? 1 : 0;
            }
        }
        f[2] += customers.size();
        f[3] = members.size();
        for (Customer c : members(store)) {
            if (in(c.getCreateTime(), month)) {
                f[4]++;
            }
        }
        return f;
    }

    @Override
    public PassengerFlowInfo getPassengerFlowInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        int[] cur = flow(store, month);
        int[] last = flow(store, addMonth(month, -1));
        PassengerFlowInfo info = new PassengerFlowInfo();
        info.setSettlementTime(cur[0]);
        info.setLastMonthSettlementTime(last[0]);
        info.setMemberTime(cur[1]);
        info.setLastMonthMemberTime(last[1]);
        info.setCustomerCount(cur[2]);
        info.setLastMonthCustomerCount(last[2]);
        info.setNonMemberTime(cur[0] - cur[1]);
        info.setMemberCount(cur[3]);
        info.setAddMemberCount(cur[4]);
        info.setLastAddMemberCount(last[4]);
        info.setAddNonMemberTime(cur[0] - cur[1]);
        info.setLastAddNonMemberTime(last[0] - last[1]);
        return info;
    }

    private static List<InventoryAlteration> alterations(ShopStore store, ReceiptsTypeEnum type, Date from, Date to) {
        return store.list(InventoryAlteration.class, a -> (type == null || a.getReceiptsType() == type) && a.getAlterationTime() != null
                && !a.getAlterationTime().before(from) && a.getAlterationTime().before(to));
    }

    private static double amount(ShopStore store, ReceiptsTypeEnum type, Date month) {
        double s = 0;
        for (InventoryAlteration a : alterations(store, type, month(month), addMonth(month, 1))) {
            s += d(a.getAmount());
        }
        return s;
    }

    private static int sign(Object type) {
        return type == ReceiptsTypeEnum.purchase ? 1 : -1;
    }

    /**
     * Stock value at the end of the month: [value of positive stock, value of negative stock]. The count of each
     * product that existed then is its count now less the records and sales that came after.
     */
    private static double[] stockValue(ShopStore store, Date month) {
        Date end = addMonth(month, 1);
        Date now = new Date(Long.MAX_VALUE);
        Map<String, Double> count = new HashMap<String, Double>();
        for (Inventory i : store.list(Inventory.class, i -> i.getRecordState() != RecordState.deleted
                && (i.getCreateTime() == null || i.getCreateTime().before(end)))) {
            count.put(i.getInventoryId(), (double) (i.getNewestInventoryNum() == null ? 0 : i.getNewestInventoryNum()));
        }
        for (InventoryAlteration a : alterations(store, null, end, now)) {
            for (InventoryAlterationDetail dt : items(details(a))) {
                String id = dt.getInventory() == null ? null : dt.getInventory().getInventoryId();
                if (id != null && count.containsKey(id) && dt.getNumber() != null) {
                    count.put(id, count.get(id) - sign(a.getReceiptsType()) * dt.getNumber());
                }
            }
        }
        for (Consumption c : store.list(Consumption.class, c -> c.getRecordState() != RecordState.deleted
                && (c.getStatus() == ConsumptionStatusEnum.totalpayamount || c.getStatus() == ConsumptionStatusEnum.debt)
                && c.getSettlementTime() != null && !c.getSettlementTime().before(end))) {
            for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
                if (count.containsKey(p.getInventoryId())) {
                    count.put(p.getInventoryId(), count.get(p.getInventoryId()) + Math.round(number(p)));
                }
            }
        }
        double[] v = new double[2];
        for (Map.Entry<String, Double> e : count.entrySet()) {
            double value = e.getValue() * d(inventory(store, e.getKey()).getPurchasePrice());
            v[e.getValue() < 0 ? 1 : 0] += value;
        }
        return v;
    }

    private static List<InventoryAlterationDetail> details(InventoryAlteration a) {
        return a.getInventoryAlterationDetailList();
    }

    private static List<InventoryCheck> checks(ShopStore store, Date month) {
        return store.list(InventoryCheck.class, c -> in(c.getCheckTime() != null ? c.getCheckTime() : c.getCreateTime(), month));
    }

    /** A stock check is all the products checked at one time. */
    private static int checkCount(ShopStore store, Date month) {
        Set<Date> times = new HashSet<Date>();
        for (InventoryCheck c : checks(store, month)) {
            times.add(c.getCheckTime() != null ? c.getCheckTime() : c.getCreateTime());
        }
        return times.size();
    }

    @Override
    public InventoryAndExpendInfo getInventoryAndExpendInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Date last = addMonth(month, -1);
        InventoryAndExpendInfo info = new InventoryAndExpendInfo();
        double[] cur = stockValue(store, month);
        double[] before = stockValue(store, last);
        info.setInventoryAmount(cur[0]);
        info.setLastMonthInventoryAmount(before[0]);
        info.setNegativeInventoryAmount(cur[1]);
        info.setLastMonthNegativeInventoryAmount(before[1]);
        info.setTakeOutProductAmount(amount(store, ReceiptsTypeEnum.outbound, month));
        info.setLastMonthTakeoutProductAmount(amount(store, ReceiptsTypeEnum.outbound, last));
        info.setPurchaseAmount(amount(store, ReceiptsTypeEnum.purchase, month));
        info.setLastMonthPurchaseAmount(amount(store, ReceiptsTypeEnum.purchase, last));
        info.setDamagedAmount(amount(store, ReceiptsTypeEnum.damaged, month));
        info.setLastMonthDamagedAmount(amount(store, ReceiptsTypeEnum.damaged, last));
        info.setRtPurchaseAmount(amount(store, ReceiptsTypeEnum.rtPurchase, month));
        info.setLastMonthRtPurchaseAmount(amount(store, ReceiptsTypeEnum.rtPurchase, last));
        info.setInventoryCheckCount(checkCount(store, month));
        info.setLastMonthInventoryCheckCount(checkCount(store, last));

        // Consumption at purchase prices: goods sold over the counter, and goods issued for use by product type.
        ProductPurchaseAmountByType byType = new ProductPurchaseAmountByType();
        for (Consumption c : settled(store, month)) {
            for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
                byType.setTakeOutProductAmount(byType.getTakeOutProductAmount() + purchasePrice(store, p) * number(p));
            }
        }
        Map<String, Double> types = new LinkedHashMap<String, Double>();
        for (InventoryAlteration a : alterations(store, ReceiptsTypeEnum.outbound, month(month), addMonth(month, 1))) {
            for (InventoryAlterationDetail dt : items(details(a))) {
                double value = d(dt.getPurchasePrice()) * (dt.getNumber() == null ? 0 : dt.getNumber());
                String code = dt.getInventory() == null ? null : dt.getInventory().getProductTypeCode();
                ProductType type = code == null ? null : store.get(ProductType.class, code);
                String name = type == null ? "其他" : type.getName();
                types.put(name, (types.containsKey(name) ? types.get(name) : 0) + value);
                byType.setNonTakeOutProductAmount(byType.getNonTakeOutProductAmount() + value);
            }
        }
        info.setProductPurchaseAmountByType(byType);
        List<StatItemWrap> typeList = new ArrayList<StatItemWrap>();
        for (Map.Entry<String, Double> e : types.entrySet()) {
            typeList.add(item(e.getKey(), e.getValue()));
        }
        info.setNonTakeOutPurchaseAmountByType(typeList);
        info.setInventoryCheckList(checks(store, month));
        return info;
    }

    private static StatItemWrap item(String id, Object value) {
        StatItemWrap w = new StatItemWrap();
        w.setId(id);
        w.setValue(value);
        return w;
    }

    /** The months of the year up to the given month, oldest first. */
    private static List<Date> year(Date month) {
        List<Date> l = new ArrayList<Date>();
        for (int i = 11; i >= 0; i--) {
            l.add(addMonth(month, -i));
        }
        return l;
    }

    @Override
    public SalesTendencyInfo getSalesTendencyInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        SalesTendencyInfo info = new SalesTendencyInfo();
        Map<Date, SettlementAmountByType> settlement = new LinkedHashMap<Date, SettlementAmountByType>();
        Map<Date, Double> recharge = new LinkedHashMap<Date, Double>();
        for (Date m : year(month)) {
            double[] a = amounts(store, settled(store, m));
            settlement.put(m, byType(a));
            recharge.put(m, a[2]);
        }
        info.setSettlementAmountMap(settlement);
        info.setRechargeAmountMap(recharge);
        return info;
    }

    /** Sums by name, largest first. */
    private static List<StatItemWrap> top(Map<String, ? extends Number> sums) {
        List<Map.Entry<String, ? extends Number>> l = new ArrayList<Map.Entry<String, ? extends Number>>(sums.entrySet());
        l.sort((a, b) -> Double.compare(b.getValue().doubleValue(), a.getValue().doubleValue()));
        List<StatItemWrap> result = new ArrayList<StatItemWrap>();
        for (Map.Entry<String, ? extends Number> e : l) {
            result.add(item(e.getKey(), e.getValue()));
        }
        return result;
    }

    private static <K> void add(Map<K, Double> m, K k, double v) {
        m.put(k, (m.containsKey(k) ? m.get(k) : 0) + v);
    }

    private static <K> void count(Map<K, Integer> m, K k, int v) {
        m.put(k, (m.containsKey(k) ? m.get(k) : 0) + v);
    }

    @Override
    public ServerSalesInfo getServerSalesInfoByMonth(Date month) throws HttpRPCException {
        Map<String, Double> practical = new HashMap<String, Double>();
        Map<String, Integer> times = new HashMap<String, Integer>();
        for (Consumption c : settled(ShopStore.current(), month)) {
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                add(practical, s.getServerName(), d(s.getPracticalPrice()));
                count(times, s.getServerName(), s.getNumber() == null ? 1 : s.getNumber());
            }
        }
        ServerSalesInfo info = new ServerSalesInfo();
        info.setServerPracticalTop(top(practical));
        info.setServerTimeTop(top(times));
        return info;
    }

    @Override
    public TakeoutProductSalesInfo getTakeoutProductSalesInfoByMonth(Date month) throws HttpRPCException {
        Map<String, Double> practical = new HashMap<String, Double>();
        Map<String, Integer> times = new HashMap<String, Integer>();
        for (Consumption c : settled(ShopStore.current(), month)) {
            for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
                add(practical, p.getProductName(), d(p.getPracticalPrice()));
                count(times, p.getProductName(), 1);
            }
        }
        TakeoutProductSalesInfo info = new TakeoutProductSalesInfo();
        info.setTakeOutPracticalTop(top(practical));
        info.setTakeOutSettlementCountTop(top(times));
        return info;
    }

    @Override
    public List<DebtCustomerInfo> getDebtCustomerInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Map<String, DebtCustomerInfo> byCustomer = new LinkedHashMap<String, DebtCustomerInfo>();
        for (Consumption c : debts(settled(store, month))) {
            String key = c.getCustomerId() == null ? c.getConsumptionNum() : c.getCustomerId();
            DebtCustomerInfo info = byCustomer.get(key);
            if (info == null) {
                info = new DebtCustomerInfo();
                info.setCustomerId(c.getCustomerId());
                // the order screen sets the member and his id, not his name: take it from the stored member
                Customer customer = c.getCustomerId() == null ? null : store.get(Customer.class, c.getCustomerId());
                info.setCustomerName(c.getCustomerName() != null || customer == null ? c.getCustomerName() : customer.getName());
                byCustomer.put(key, info);
            }
            info.setDebtAmount(info.getDebtAmount() + d(c.getDebtPrice()));
            info.setDebtCount(info.getDebtCount() + 1);
            if (info.getLatestDate() == null || c.getSettlementTime().after(info.getLatestDate())) {
                info.setLatestDate(c.getSettlementTime());
            }
        }
        return new ArrayList<DebtCustomerInfo>(byCustomer.values());
    }

    @Override
    public MemberWalletInfo getMemberWalletInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Map<Date, Double> expend = new LinkedHashMap<Date, Double>();
        Map<Date, Double> added = new LinkedHashMap<Date, Double>();
        for (Date m : year(month)) {
            List<Consumption> orders = settled(store, m);
            expend.put(m, amounts(store, orders)[3]);
            added.put(m, newPreStore(orders)[0]);
        }
        MemberWalletInfo info = new MemberWalletInfo();
        info.setMemberWalletExpendAmount(expend);
        info.setMemberNewWalletAmount(added);
        return info;
    }

    @Override
    public CustomerIncreaseInfo getCustomerIncreaseInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Map<Date, Integer> newMembers = new LinkedHashMap<Date, Integer>();
        Map<Date, Integer> nonMemberTimes = new LinkedHashMap<Date, Integer>();
        for (Date m : year(month)) {
            int[] f = flow(store, m);
            newMembers.put(m, f[4]);
            nonMemberTimes.put(m, f[0] - f[1]);
        }
        CustomerIncreaseInfo info = new CustomerIncreaseInfo();
        info.setNewMemberCount(newMembers);
        info.setNonMemberTime(nonMemberTimes);
        return info;
    }

    /**
     * Active: two visits or more in the last two months; ordinary: one; not active: a visit in the last six
     * months; still: none.
     */
    private static CustomerActivityType activity(List<Consumption> visits, Date month) {
        int two = 0;
        int six = 0;
        Date end = addMonth(month, 1);
        for (Consumption c : visits) {
            if (c.getSettlementTime().before(end) && !c.getSettlementTime().before(addMonth(month, -1))) {
                two++;
            }
            if (c.getSettlementTime().before(end) && !c.getSettlementTime().before(addMonth(month, -5))) {
                six++;
            }
        }
        return two >= 2 ? CustomerActivityType.active : two == 1 ? CustomerActivityType.ordinary
                : six > 0 ? CustomerActivityType.unActive : CustomerActivityType.still;
    }

    private static AgeRangeEnum age(Date birthday, Date month) {
        if (birthday == null) {
            return AgeRangeEnum.other;
        }
        Calendar b = Calendar.getInstance();
        b.setTime(birthday);
        Calendar m = Calendar.getInstance();
        m.setTime(addMonth(month, 1));
        int age = m.get(Calendar.YEAR) - b.get(Calendar.YEAR) - (m.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? 1 : 0);
        return age <= 20 ? AgeRangeEnum.zeroToTwenty : age <= 25 ? AgeRangeEnum.twentyOneToTwentyFive
                : age <= 30 ? AgeRangeEnum.twentySixToThirty : age <= 40 ? AgeRangeEnum.thirtyOneToForty : AgeRangeEnum.other;
    }

    @Override
    public MemberSettlementStatInfo getMemberSettlementStatInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Map<CustomerActivityType, Double> preStore = new LinkedHashMap<CustomerActivityType, Double>();
        Map<CustomerActivityType, Integer> activityCount = new LinkedHashMap<CustomerActivityType, Integer>();
        for (CustomerActivityType t : CustomerActivityType.values()) {
            preStore.put(t, 0d);
            activityCount.put(t, 0);
        }
        Map<String, Integer> sex = new LinkedHashMap<String, Integer>();
        Map<AgeRangeEnum, Integer> ages = new LinkedHashMap<AgeRangeEnum, Integer>();
        for (AgeRangeEnum a : AgeRangeEnum.values()) {
            ages.put(a, 0);
        }
        List<Consumption> all = settled(store, null);
        Date end = addMonth(month, 1);
        for (Customer c : members(store)) {
            if (c.getCreateTime() != null && !c.getCreateTime().before(end)) {
                continue;
            }
            List<Consumption> visits = new ArrayList<Consumption>();
            for (Consumption o : all) {
                if (c.getId().equals(o.getCustomerId())) {
                    visits.add(o);
                }
            }
            CustomerActivityType type = activity(visits, month);
            count(activityCount, type, 1);
            add(preStore, type, CustomerDeltailImpl.balance(c.getId()));
            count(sex, c.getGender() == null ? "-1" : String.valueOf(c.getGender()), 1);
            count(ages, age(c.getBirthday(), month), 1);
        }
        Map<RechargeRangeEnum, Integer> ranges = new LinkedHashMap<RechargeRangeEnum, Integer>();
        for (RechargeRangeEnum r : RechargeRangeEnum.values()) {
            ranges.put(r, 0);
        }
        Map<Integer, Integer> byHour = new LinkedHashMap<Integer, Integer>();
        Calendar cal = Calendar.getInstance();
        for (Consumption o : settled(store, month)) {
            for (WalletConsumptionRecord w : items(o.getWalletConsumptionRecords())) {
                if (CustomerDeltailImpl.stored(w)) {
                    double a = d(w.getAmount());
                    count(ranges, a <= 500 ? RechargeRangeEnum.zeroToFiveHundred : a <= 1000 ? RechargeRangeEnum.fiveHundredToOneThousand
                            : a <= 1500 ? RechargeRangeEnum.oneThousandToThousandFive : RechargeRangeEnum.thousandFiveAbove, 1);
                }
            }
            if (memberOrder(store, o)) {
                cal.setTime(o.getSettlementTime());
                count(byHour, cal.get(Calendar.HOUR_OF_DAY), 1);
            }
        }
        MemberSettlementStatInfo info = new MemberSettlementStatInfo();
        List<MemberPreStoreByActivity> preStoreList = new ArrayList<MemberPreStoreByActivity>();
        List<MemberPreStoreByActivity> activityList = new ArrayList<MemberPreStoreByActivity>();
        for (CustomerActivityType t : CustomerActivityType.values()) {
            MemberPreStoreByActivity p = new MemberPreStoreByActivity();
            p.setActivityType(t);
            p.setValue(preStore.get(t));
            preStoreList.add(p);
            MemberPreStoreByActivity a = new MemberPreStoreByActivity();
            a.setActivityType(t);
            a.setValue(activityCount.get(t));
            activityList.add(a);
        }
        info.setMemberPreStoreByActivityList(preStoreList);
        info.setMemberActivity(activityList);
        List<MemberRechargeRange> rangeList = new ArrayList<MemberRechargeRange>();
        for (Map.Entry<RechargeRangeEnum, Integer> e : ranges.entrySet()) {
            MemberRechargeRange r = new MemberRechargeRange();
            r.setRechargeRange(e.getKey());
            r.setCount(e.getValue());
            rangeList.add(r);
        }
        info.setMemberRechargeRangeList(rangeList);
        info.setSexStatMap(sex);
        List<MemberAgeWrap> ageList = new ArrayList<MemberAgeWrap>();
        for (Map.Entry<AgeRangeEnum, Integer> e : ages.entrySet()) {
            MemberAgeWrap w = new MemberAgeWrap();
            w.setAgeRange(e.getKey());
            w.setCount(e.getValue());
            ageList.add(w);
        }
        info.setAgeStatList(ageList);
        info.setMemberSettlementCountByTimeMap(byHour);
        return info;
    }

    /** The job numbers an item is served or sold by. */
    private static List<String> staff(List<Employee> employees, String main) {
        List<String> l = new ArrayList<String>();
        for (Employee e : items(employees)) {
            if (e != null && e.getJobNumber() != null && !l.contains(e.getJobNumber())) {
                l.add(e.getJobNumber());
            }
        }
        if (l.isEmpty() && main != null) {
            l.add(main);
        }
        return l;
    }

    /** Per job number: [services served, share of sales, share of sales paid with stored-value cards]. */
    private static Map<String, double[]> performance(ShopStore store, Date month) {
        Map<String, double[]> m = new HashMap<String, double[]>();
        for (Consumption c : settled(store, month)) {
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                share(m, staff(s.getEmployees(), s.getMainServiceEmployee()), 1, d(s.getPracticalPrice()),
                        storedValue(store, s.getDiscountCouponId()));
            }
            for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
                share(m, staff(p.getEmployees(), p.getMainServiceEmployee()), 0, d(p.getPracticalPrice()),
                        storedValue(store, p.getDiscountCouponId()));
            }
        }
        return m;
    }

    private static void share(Map<String, double[]> m, List<String> staff, int services, double price, boolean wallet) {
        for (String jobNumber : staff) {
            double[] v = m.get(jobNumber);
            if (v == null) {
                v = new double[3];
                m.put(jobNumber, v);
            }
            v[0] += services;
            v[1] += price / staff.size();
            v[2] += wallet ? price / staff.size() : 0;
        }
    }

    @Override
    public EmployeePerformanceStatInfo getEmployeePerformanceStatInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Map<String, double[]> cur = performance(store, month);
        Map<String, double[]> last = performance(store, addMonth(month, -1));
        EmployeePerformanceStatInfo info = new EmployeePerformanceStatInfo();
        info.setEmployeeServiceCountTop(ranking(store, cur, last, 0));
        info.setEmployeeSaleAmountTop(ranking(store, cur, last, 1));
        info.setEmployeeExpendWalletTop(ranking(store, cur, last, 2));
        return info;
    }

    /** The month's employees with a figure, by that figure, largest first; service counts are whole numbers. */
    private static List<EmployeePerformanceWrap> ranking(ShopStore store, Map<String, double[]> cur, Map<String, double[]> last, int k) {
        List<String> jobNumbers = new ArrayList<String>();
        for (Map.Entry<String, double[]> e : cur.entrySet()) {
            if (e.getValue()[k] > 0) {
                jobNumbers.add(e.getKey());
            }
        }
        jobNumbers.sort((a, b) -> Double.compare(cur.get(b)[k], cur.get(a)[k]));
        List<EmployeePerformanceWrap> l = new ArrayList<EmployeePerformanceWrap>();
        for (String jobNumber : jobNumbers) {
            Employee e = employee(store, jobNumber);
            double lastValue = last.containsKey(jobNumber) ? last.get(jobNumber)[k] : 0;
            EmployeePerformanceWrap w = new EmployeePerformanceWrap();
            w.setEmployeeNum(e == null ? jobNumber : e.getName());
            w.setCurValue(k == 0 ? (Object) (int) cur.get(jobNumber)[k] : (Object) cur.get(jobNumber)[k]);
            w.setLastValue(k == 0 ? (Object) (int) lastValue : (Object) lastValue);
            l.add(w);
        }
        return l;
    }

    @Override
    public ProfitStatInfo getProfitStatInfoByMonth(Date month) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Map<String, Double> server = new HashMap<String, Double>();
        Map<String, Double> takeout = new HashMap<String, Double>();
        for (Consumption c : settled(store, month)) {
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                add(server, s.getServerName(), d(s.getPracticalPrice()) - d(s.getCost()));
            }
            for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
                add(takeout, p.getProductName(), d(p.getPracticalPrice()) - purchasePrice(store, p) * number(p));
            }
        }
        ProfitStatInfo info = new ProfitStatInfo();
        info.setServerProfitStatList(top(server));
        info.setTakeoutProfitStatList(top(takeout));
        return info;
    }

    private static Employee employee(ShopStore store, String jobNumber) {
        List<Employee> l = store.list(Employee.class, e -> jobNumber != null && jobNumber.equals(e.getJobNumber()));
        return l.isEmpty() ? null : l.get(0);
    }

    private static String key(String jobNumber, Date month) {
        return jobNumber + "/" + new SimpleDateFormat("yyyyMM").format(month(month));
    }

    /**
     * The salary of the month: a guaranteed minimum pays the larger of the basic salary and the commissions, a
     * basic salary pays both. The commissions are also summed by kind: services, take-out, cards, top-ups,
     * times topped up (充次) and packages.
     */
    private static void total(StatMonthEmployeePerformance p) {
        double commission = 0;
        double[] kind = new double[6];
        for (StatEmployeePerformanceItem i : items(p.getEmpPerformanceItems())) {
            commission += d(i.getRealPayAmount());
            kind[i.getType() == PositionScaleTypeEnum.server ? 0 : i.getType() == PositionScaleTypeEnum.product ? 1
                    : i.getType() == PositionScaleTypeEnum.supplement ? 3 : i.getType() == PositionScaleTypeEnum.appendTimes ? 4
                    : i.getType() == PositionScaleTypeEnum.discountGroup ? 5 : 2] += d(i.getRealPayAmount());
        }
        p.setServiceProjectScale(kind[0]);
        p.setTakeoutProductScale(kind[1]);
        p.setDiscountScale(kind[2]);
        p.setSupplementScale(kind[3]);
        p.setAppendTimesScale(kind[4]);
        p.setDiscountGroupScale(kind[5]);
        p.setTotalSalary(p.getSalaryType() == SalaryTypeEnum.guaranteeMinimum ? Math.max(d(p.getBasicSalary()), commission)
                : d(p.getBasicSalary()) + commission);
    }

    /** The stored performance of each employee of the position in the month (made for those without one), with names and salaries. */
    @Override
    public List<StatMonthEmployeePerformance> getEmpPerformanceByMonthAndPositionID(Date month, String posId) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        List<StatMonthEmployeePerformance> l = new ArrayList<StatMonthEmployeePerformance>();
        for (Employee e : store.list(Employee.class, e -> e.getRecordState() != RecordState.deleted && e.getJobNumber() != null
                && (posId == null || posId.isEmpty() || posId.equals(e.getPositionId())))) {
            String key = key(e.getJobNumber(), month);
            StatMonthEmployeePerformance p = store.get(StatMonthEmployeePerformance.class, key);
            if (p == null) {
                p = new StatMonthEmployeePerformance();
                p.setId(key);
                p.setCalMonth(month(month));
                p.setEmpJobNumber(e.getJobNumber());
                p.setPositionID(e.getPositionId());
                p.setEmpPerformanceItems(new ArrayList<StatEmployeePerformanceItem>());
                store.add(StatMonthEmployeePerformance.class, key, p);
            }
            p.setEmployee(e);
            p.setSalaryType(e.getSalaryType());
            p.setBasicSalary(e.getBasicSalary());
            Position position = e.getPositionId() == null ? null : store.get(Position.class, e.getPositionId());
            p.setPositionName(position == null ? null : position.getName());
            total(p);
            l.add(p);
        }
        return l;
    }

    /** The employee's commission items of the month, of the given kind, rate basis and method (null: any). */
    @Override
    public List<StatEmployeePerformanceItem> getEmpPerformanceByMonthAndEmp(Date month, String employeeId, PositionScaleTypeEnum posType,
            ScaleBasicEnum scaleBasic, ScaleMethodEnum scaleMethod) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        StatMonthEmployeePerformance p = store.get(StatMonthEmployeePerformance.class, key(employeeId, month));
        List<StatEmployeePerformanceItem> l = new ArrayList<StatEmployeePerformanceItem>();
        Employee e = employee(store, employeeId);
        for (StatEmployeePerformanceItem i : items(p == null ? null : p.getEmpPerformanceItems())) {
            if ((posType == null || posType == i.getType()) && (scaleBasic == null || scaleBasic == i.getScaleBasic()) && (scaleMethod == null || scaleMethod == i.getScaleMethod())) {
                i.setEmployee(e);
                i.setEmpName(e == null ? null : e.getName());
                l.add(i);
            }
        }
        return l;
    }

    /** Stores the actual commission amounts of the items and gives back the performance with its new total. */
    @Override
    public StatMonthEmployeePerformance batchUpdateEmpPerformanceItemPayAmount(StatMonthEmployeePerformance stat,
            List<StatEmployeePerformanceItem> items) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        StatMonthEmployeePerformance p = store.get(StatMonthEmployeePerformance.class, stat.getId());
        if (p == null) {
            throw new HttpRPCException("员工绩效不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        setPayAmounts(p, items);
        total(p);
        return p;
    }

    private static void setPayAmounts(StatMonthEmployeePerformance p, List<StatEmployeePerformanceItem> changed) {
        for (StatEmployeePerformanceItem c : items(changed)) {
            for (StatEmployeePerformanceItem i : items(p.getEmpPerformanceItems())) {
                if (i.getId() != null && i.getId().equals(c.getId())) {
                    i.setRealPayAmount(c.getRealPayAmount());
                    // 最终提成 = 概算提成 + 手动调整, never below 0; 批量修改 sends only the final amount, whose adjustment follows from it
                    double update = d(c.getCustomerUpdate());
                    i.setCustomerUpdate(Math.abs(Math.max(0, d(i.getScaleAmount()) + update) - d(c.getRealPayAmount())) < 0.005
                            ? update : d(c.getRealPayAmount()) - d(i.getScaleAmount()));
                }
            }
        }
    }

    @Override
    public void batchUpdateEmpPerformanceItem(List<StatEmployeePerformanceItem> items) throws HttpRPCException {
        for (StatMonthEmployeePerformance p : ShopStore.current().list(StatMonthEmployeePerformance.class, null)) {
            setPayAmounts(p, items);
        }
    }
}
