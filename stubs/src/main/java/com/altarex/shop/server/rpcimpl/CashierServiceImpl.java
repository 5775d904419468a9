/*
 * Answers the client's order calls from the shop store: a call looks an order up by its
 * consumption number through find, which throws ILLEGAL_PARAM when the number is null or unknown,
 * then reads or changes its item lists. Most reads return serialized deep copies. Every listing
 * goes through records, which filters the stored orders, sorts them newest first with undated ones
 * last and fills in the customer through withCustomer. Status, debt and cancellation changes set
 * fields on the order that the store's get returns, with no store update afterwards.
 * updateConsumption and accountsConsumption instead pass the whole order to the store's update or
 * add.
 */
package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.FileType;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ReferrerInfo;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.common.model.DebtRepayHistoryWrap;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): service orders and their items. A
 * Consumption is kept in the shop store under its consumption number, with its item lists (services,
 * take-out products, wallet records, consigned goods, pay types, referrers) inside it, the way the
 * settlement service stores it; the calls here read and change those lists. Top-up (充次) and package
 * records are AppendTimesRecord and DiscountGroupRecordWrap entries of the store, and the commissions of
 * an order are the StatMonthEmployeePerformance items whose consumption id is its number.
 */
public class CashierServiceImpl implements CashierService {

    /** One repayment of an order's debt, with the order and customer it belongs to. */
    static final class DebtRepayment implements Serializable {
        private static final long serialVersionUID = 1L;
        final String consumptionNum;
        final String customerId;
        final DebtRepayHistory history;

        DebtRepayment(String consumptionNum, String customerId, DebtRepayHistory history) {
            this.consumptionNum = consumptionNum;
            this.customerId = customerId;
            this.history = history;
        }
    }

    /** A deep copy, so what is returned or filled in never changes what is stored. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(o);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static <T> List<T> copyList(List<T> list) {
        return list == null ? new ArrayList<T>() : copy(new ArrayList<T>(list));
    }

    private static Consumption find(String consumptionNum) throws HttpRPCException {
        Consumption c = consumptionNum == null ? null : ShopStore.current().get(Consumption.class, consumptionNum);
        if (c == null) {
            throw new HttpRPCException("消费单不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        return c;
    }

    /**
     * A copy with its pay types and the customer's name and mobile filled in from the stored customer, who comes
     * with his current cards and consigned goods (CustomerImpl.detail); a walk-in customer is one with no member
     * level, of the order's name and mobile.
     */
    static Consumption withCustomer(Consumption stored) {
        Consumption c = copy(stored);
        if (c.getConsumptionItems() == null) {
            StringBuilder items = new StringBuilder();
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                String name = s.getServerName() != null ? s.getServerName() : s.getServerInfo() != null ? s.getServerInfo().getName() : null;
                items.append(name == null ? "" : (items.length() > 0 ? "、" : "") + name);
            }
            for (TakeOutProductRecord t : items(c.getTakeOutProductRecords())) {
                items.append(t.getProductName() == null ? "" : (items.length() > 0 ? "、" : "") + t.getProductName());
            }
            c.setConsumptionItems(items.length() > 0 ? items.toString() : null);
        }
        c.setPayType(CustomerDeltailImpl.payType(c));
        Customer customer = c.getCustomerId() == null ? null : ShopStore.current().get(Customer.class, c.getCustomerId());
        if (customer == null) {
            customer = new Customer();
            customer.setName(c.getCustomerName());
            customer.setMobile(c.getCustomerMobile());
            c.setCustomer(customer);
        } else {
            c.setCustomer(CustomerImpl.detail(customer));
            if (c.getCustomerName() == null) {
                c.setCustomerName(customer.getName());
            }
            if (c.getCustomerMobile() == null) {
                c.setCustomerMobile(customer.getMobile());
            }
        }
        return c;
    }

    private static boolean contains(String s, String keyword) {
        return s != null && s.contains(keyword);
    }

    private static Date endOfDay(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * The record filters: opened in [startDate, the end of endDate's day], the search text in the
     * customer's name, mobile or the order number, printed only, with this service, with this product.
     */
    private static Predicate<Consumption> filter(Date startDate, Date endDate, String keyword, boolean printedOnly,
            String serverNum, String distributorProductId) {
        return c -> {
            Date t = c.getCreateTime();
            if ((startDate != null && (t == null || t.before(startDate))) || (endDate != null && (t == null || t.after(endOfDay(endDate))))) {
                return false;
            }
            if (keyword != null && !keyword.isEmpty()) {
                Customer customer = c.getCustomerId() == null ? null : ShopStore.current().get(Customer.class, c.getCustomerId());
                if (!contains(c.getConsumptionNum(), keyword) && !contains(c.getCustomerName(), keyword) && !contains(c.getCustomerMobile(), keyword)
                        && (customer == null || (!contains(customer.getName(), keyword) && !contains(customer.getMobile(), keyword)))) {
                    return false;
                }
            }
            if (printedOnly && !Boolean.TRUE.equals(c.getPrintTicket())) {
                return false;
            }
            if (serverNum != null && (c.getServerConsumptionRecords() == null
                    || c.getServerConsumptionRecords().stream().noneMatch(s -> serverNum.equals(s.getServerNum())))) {
                return false;
            }
            return distributorProductId == null || (c.getTakeOutProductRecords() != null
                    && c.getTakeOutProductRecords().stream().anyMatch(p -> p.getInventory() != null
                            && distributorProductId.equals(p.getInventory().getDistributorProductId())));
        };
    }

    /** Newest first, each with its customer. */
    private static List<Consumption> records(Predicate<Consumption> filter) {
        List<Consumption> list = ShopStore.current().list(Consumption.class, filter);
        list.sort(Comparator.comparing(Consumption::getCreateTime, Comparator.nullsLast(Comparator.reverseOrder())));
        list.replaceAll(CashierServiceImpl::withCustomer);
        return list;
    }

    private static List<Consumption> active(Date startDate, Date endDate, ConsumptionStatusEnum status, String keyword,
            boolean printedOnly, String serverNum, String distributorProductId, boolean showDeleted) {
        Predicate<Consumption> f = filter(startDate, endDate, keyword, printedOnly, serverNum, distributorProductId);
        return records(c -> (status == null || status == c.getStatus())
                && (showDeleted || c.getRecordState() != RecordState.deleted) && f.test(c));
    }

    private static List<Consumption> deleted(Date startDate, Date endDate, String keyword, boolean printedOnly,
            String serverNum, String distributorProductId) {
        Predicate<Consumption> f = filter(startDate, endDate, keyword, printedOnly, serverNum, distributorProductId);
        return records(c -> c.getRecordState() == RecordState.deleted && f.test(c));
    }

    /**
     * @param keyword the search text
     * @param printedOnly printed tickets only
     * @param distributorProductId the distributor product of a take-out product the order must hold
     * @param showDeleted also the cancelled orders
     */
    @Override
    public PageResult<Consumption> getConsumptionByPage(Date startDate, Date endDate, ConsumptionStatusEnum status,
            String keyword, boolean printedOnly, String serverNum, String distributorProductId, boolean showDeleted, int pageNo,
            int pageSize) throws HttpRPCException {
        return ShopStore.page(active(startDate, endDate, status, keyword, printedOnly, serverNum, distributorProductId, showDeleted),
                pageNo, pageSize);
    }

    @Override
    public PageResult<Consumption> getDeletedConsumptionByPage(Date startDate, Date endDate, String keyword,
            boolean printedOnly, String serverNum, String distributorProductId, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(deleted(startDate, endDate, keyword, printedOnly, serverNum, distributorProductId), pageNo, pageSize);
    }

    @Override
    public Consumption getConsumptionById(String entityId) throws HttpRPCException {
        return withCustomer(find(entityId));
    }

    @Override
    public List<ServerConsumptionRecord> getServerConsumptionRecordByConsumptionNum(String consumptionNum,
            String defaultState) throws HttpRPCException {
        return copyList(find(consumptionNum).getServerConsumptionRecords());
    }

    @Override
    public List<TakeOutProductRecord> getTakeOutProductRecordByConsumptionNum(String consumptionNum, String defaultState)
            throws HttpRPCException {
        return copyList(find(consumptionNum).getTakeOutProductRecords());
    }

    /** @param type null for every type */
    @Override
    public List<WalletConsumptionRecord> getWalletConsumptionRecordByConsumptionNum(String consumptionNum,
            WalletConsumptionEnum type) throws HttpRPCException {
        List<WalletConsumptionRecord> list = copyList(find(consumptionNum).getWalletConsumptionRecords());
        list.removeIf(w -> type != null && type != w.getType());
        return list;
    }

    @Override
    public List<ConsignProductConsumeRecord> getConsignProductConsumeRecordByConsumptionId(String consumptionId)
            throws HttpRPCException {
        return copyList(find(consumptionId).getConsignProductConsumeRecords());
    }

    @Override
    public List<ReferrerInfo> queryReferrerInfoByConsumptionNum(String consumptionNum) throws HttpRPCException {
        return copyList(find(consumptionNum).getReferrerInfos());
    }

    @Override
    public List<ConsumptionPayType> queryConsumptionPayTypeByConsumptionNum(String consumptionNum) throws HttpRPCException {
        return copyList(find(consumptionNum).getConsumptionPayTypes());
    }

    @Override
    public List<WalletConsumptionRecord> getWalletConsumptionRecordByCusId(String cid) throws HttpRPCException {
        List<WalletConsumptionRecord> list = new ArrayList<>();
        for (Consumption c : records(c -> cid != null && cid.equals(c.getCustomerId()) && c.getRecordState() != RecordState.deleted)) {
            if (c.getWalletConsumptionRecords() != null) {
                list.addAll(c.getWalletConsumptionRecords());
            }
        }
        return list;
    }

    /** The customer's orders opened today that are not settled yet. */
    @Override
    public List<Consumption> getCurDayConsumptionsByCustomer(String customerId) throws HttpRPCException {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date today = cal.getTime();
        return records(c -> customerId != null && customerId.equals(c.getCustomerId())
                && c.getRecordState() != RecordState.deleted && c.getCreateTime() != null && !c.getCreateTime().before(today)
                && (c.getStatus() == ConsumptionStatusEnum.temporaryStorage || c.getStatus() == ConsumptionStatusEnum.processing));
    }

    private static <T> List<T> items(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    @Override
    public void addServerConsumptionRecord(ServerConsumptionRecord record) throws HttpRPCException {
        Consumption c = find(record.getConsumptionNum());
        List<ServerConsumptionRecord> list = items(c.getServerConsumptionRecords());
        record.setId(ShopStore.current().nextId(ServerConsumptionRecord.class));
        list.add(record);
        c.setServerConsumptionRecords(list);
    }

    /** Adds a consumable to the order's service of the same service number. */
    @Override
    public void addConsumablesProductRecord(ConsumablesProductRecord record) throws HttpRPCException {
        for (ServerConsumptionRecord s : items(find(record.getConsumptionNum()).getServerConsumptionRecords())) {
            if (record.getServerNum() != null && record.getServerNum().equals(s.getServerNum())) {
                List<ConsumablesProductRecord> list = items(s.getConsumablesProductRecords());
                list.add(record);
                s.setConsumablesProductRecords(list);
                return;
            }
        }
        throw new HttpRPCException("消费单中没有该服务项目", HttpRPCException.ILLEGAL_PARAM);
    }

    @Override
    public void addTakeOutProductRecord(TakeOutProductRecord record) throws HttpRPCException {
        Consumption c = find(record.getConsumptionNum());
        List<TakeOutProductRecord> list = items(c.getTakeOutProductRecords());
        record.setId(ShopStore.current().nextId(TakeOutProductRecord.class));
        list.add(record);
        c.setTakeOutProductRecords(list);
    }

    @Override
    public void updateTakeOutProductRecord(TakeOutProductRecord record) throws HttpRPCException {
        List<TakeOutProductRecord> list = items(find(record.getConsumptionNum()).getTakeOutProductRecords());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() != null && list.get(i).getId().equals(record.getId())) {
                list.set(i, record);
                return;
            }
        }
        throw new HttpRPCException("外卖产品记录不存在", HttpRPCException.ILLEGAL_PARAM);
    }

    /** Adds the card opened or recharged to the wallet records of its order. */
    @Override
    public void createMemberAndSupplementCard(WalletConsumptionRecord record) throws HttpRPCException {
        Consumption c = find(record.getConsumptionNum());
        List<WalletConsumptionRecord> list = items(c.getWalletConsumptionRecords());
        record.setId(ShopStore.current().nextId(WalletConsumptionRecord.class));
        if (record.getCustomerId() == null) {
            record.setCustomerId(c.getCustomerId());
        }
        list.add(record);
        c.setWalletConsumptionRecords(list);
    }

    /** Replaces the stored order; item lists the given order leaves out are kept. */
    @Override
    public void updateConsumption(Consumption entity) throws HttpRPCException {
        Consumption stored = find(entity.getConsumptionNum());
        if (entity.getServerConsumptionRecords() == null) {
            entity.setServerConsumptionRecords(stored.getServerConsumptionRecords());
        }
        if (entity.getTakeOutProductRecords() == null) {
            entity.setTakeOutProductRecords(stored.getTakeOutProductRecords());
        }
        if (entity.getWalletConsumptionRecords() == null) {
            entity.setWalletConsumptionRecords(stored.getWalletConsumptionRecords());
        }
        if (entity.getConsignProductConsumeRecords() == null) {
            entity.setConsignProductConsumeRecords(stored.getConsignProductConsumeRecords());
        }
        if (entity.getConsumptionPayTypes() == null) {
            entity.setConsumptionPayTypes(stored.getConsumptionPayTypes());
        }
        if (entity.getReferrerInfos() == null) {
            entity.setReferrerInfos(stored.getReferrerInfos());
        }
        entity.setModifyTime(new Date());
        entity.setModifier(OrderBrandCategoryServiceImpl.operator());
        ShopStore.current().update(Consumption.class, entity.getConsumptionNum(), entity);
    }

    /** A waiting order starts: it is in service from now on. */
    @Override
    public void markConsumptionProcessing(String entityId) throws HttpRPCException {
        Consumption c = find(entityId);
        if (c.getStatus() != ConsumptionStatusEnum.temporaryStorage || c.getRecordState() == RecordState.deleted) {
            throw new HttpRPCException("该服务单不是等待状态", HttpRPCException.ILLEGAL_PARAM);
        }
        c.setStatus(ConsumptionStatusEnum.processing);
        c.setStartTime(new Date());
        c.setModifyTime(new Date());
    }

    /** Cancels an order that is not paid yet; it stays among the cancelled records. */
    @Override
    public void deleteConsumptionByNum(String consumptionNum) throws HttpRPCException {
        Consumption c = find(consumptionNum);
        if (c.getRecordState() == RecordState.deleted) {
            throw new HttpRPCException("该服务单已取消", HttpRPCException.ILLEGAL_PARAM);
        }
        if (c.getStatus() != ConsumptionStatusEnum.temporaryStorage && c.getStatus() != ConsumptionStatusEnum.processing) {
            throw new HttpRPCException("已结算的消费单不能取消", HttpRPCException.ILLEGAL_PARAM);
        }
        c.setRecordState(RecordState.deleted);
        c.setModifyTime(new Date());
        c.setModifier(OrderBrandCategoryServiceImpl.operator());
    }

    /** Opens the order as given, with a new number unless it has one. */
    @Override
    public Consumption accountsConsumption(Consumption consumption, AppointmentInfo appointmentInfo, ReferrerInfo referrer,
            boolean deductible, Map<String, Double> payRecords, List<CustomerDiscountConfig> configs) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        if (consumption.getConsumptionNum() == null) {
            consumption.setConsumptionNum(new SimpleDateFormat("yyyyMMdd").format(new Date()) + store.nextId(Consumption.class));
        }
        consumption.setCreateTime(new Date());
        consumption.setCreater(OrderBrandCategoryServiceImpl.operator());
        consumption.setRecordState(RecordState.normal);
        if (referrer != null) {
            consumption.setReferrerInfos(new ArrayList<>(Collections.singletonList(referrer)));
        }
        if (!store.add(Consumption.class, consumption.getConsumptionNum(), consumption)) {
            throw new HttpRPCException("消费单号已存在", HttpRPCException.ILLEGAL_PARAM);
        }
        return withCustomer(consumption);
    }

    @Override
    public Consumption changeConsumption(Consumption consumption, AppointmentInfo appointmentInfo, ReferrerInfo referrer,
            boolean deductible, Map<String, Double> payRecords, List<CustomerDiscountConfig> configs) throws HttpRPCException {
        if (referrer != null) {
            consumption.setReferrerInfos(new ArrayList<>(Collections.singletonList(referrer)));
        }
        updateConsumption(consumption);
        return withCustomer(consumption);
    }

    private static double remainingDebt(Consumption c) {
        double debt = c.getDebtPrice() == null ? 0 : c.getDebtPrice();
        return debt - (c.getRepayDebtPrice() == null ? 0 : c.getRepayDebtPrice());
    }

    /**
     * Records a repayment of an order's debt; once nothing is owed the order is settled.
     */
    @Override
    public DebtRepayHistory debtRepaymentsByConsumptionNum(String consumptionNum, double amount) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Consumption c = find(consumptionNum);
        if (c.getStatus() != ConsumptionStatusEnum.debt) {
            throw new HttpRPCException("该消费单没有挂账", HttpRPCException.ILLEGAL_PARAM);
        }
        double left = remainingDebt(c);
        if (amount <= 0 || amount > left + 0.001) {
            throw new HttpRPCException("还款金额应大于0且不超过剩余挂账金额" + left + "元", HttpRPCException.ILLEGAL_PARAM);
        }
        c.setRepayDebtPrice((c.getRepayDebtPrice() == null ? 0 : c.getRepayDebtPrice()) + amount);
        if (remainingDebt(c) < 0.001) {
            c.setStatus(ConsumptionStatusEnum.totalpayamount);
        }
        c.setModifyTime(new Date());
        DebtRepayHistory history = new DebtRepayHistory();
        history.setCreateTime(new Date());
        history.setRepayPrice(amount);
        history.setCreater(OrderBrandCategoryServiceImpl.operator());
        store.add(DebtRepayment.class, store.nextId(DebtRepayment.class), new DebtRepayment(consumptionNum, c.getCustomerId(), history));
        return history;
    }

    /** The customer's repayments, newest first. */
    private static List<DebtRepayHistory> repayments(String customerId) {
        List<DebtRepayHistory> list = new ArrayList<>();
        for (DebtRepayment r : ShopStore.current().list(DebtRepayment.class, r -> customerId != null && customerId.equals(r.customerId))) {
            list.add(0, r.history);
        }
        return list;
    }

    /** The newest repayments, their count and what the customer still owes. */
    @Override
    public DebtRepayHistoryWrap getDebtRepayHistorysByCustomerIdAndTopCount(String customerId, int top) throws HttpRPCException {
        List<DebtRepayHistory> all = repayments(customerId);
        double owed = 0;
        for (Consumption c : ShopStore.current().list(Consumption.class, c -> customerId != null && customerId.equals(c.getCustomerId())
                && c.getStatus() == ConsumptionStatusEnum.debt && c.getRecordState() != RecordState.deleted)) {
            owed += remainingDebt(c);
        }
        DebtRepayHistoryWrap wrap = new DebtRepayHistoryWrap();
        wrap.setTotalCount(all.size());
        wrap.setLatestRecords(new ArrayList<>(all.subList(0, Math.min(Math.max(top, 0), all.size()))));
        wrap.setDebtPrice(owed);
        return wrap;
    }

    @Override
    public PageResult<DebtRepayHistory> getDebtRepayHistorysByCustomerIdAndPage(String customerId, int pageNo, int pageSize)
            throws HttpRPCException {
        return ShopStore.page(repayments(customerId), pageNo, pageSize);
    }

    /** Each service that some order holds, once, in the order first met. */
    @Override
    public List<ServerInfo> getServerInfoByConsumption() throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Map<String, ServerInfo> services = new LinkedHashMap<>();
        for (Consumption c : store.list(Consumption.class, null)) {
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                if (s.getServerNum() != null && !services.containsKey(s.getServerNum())) {
                    ServerInfo info = store.get(ServerInfo.class, s.getServerNum());
                    if (info == null) {
                        info = s.getServerInfo() != null ? s.getServerInfo() : new ServerInfo();
                        info.setServerNum(s.getServerNum());
                        if (info.getName() == null) {
                            info.setName(s.getServerName());
                        }
                    }
                    services.put(s.getServerNum(), info);
                }
            }
        }
        return copy(new ArrayList<>(services.values()));
    }

    /** Each employee's commissions earned by this order, with the employee. */
    @Override
    public List<StatMonthEmployeePerformance> getEmployeePerformanceByConsumptionNum(String consumptionNum)
            throws HttpRPCException {
        ShopStore store = ShopStore.current();
        List<StatMonthEmployeePerformance> result = new ArrayList<>();
        for (StatMonthEmployeePerformance p : store.list(StatMonthEmployeePerformance.class, null)) {
            StatMonthEmployeePerformance copy = copy(p);
            List<StatEmployeePerformanceItem> list = items(copy.getEmpPerformanceItems());
            list.removeIf(i -> consumptionNum == null || !consumptionNum.equals(i.getConsumptionId()));
            Employee e = OrderBrandCategoryServiceImpl.employee(store, copy.getEmpJobNumber());
            copy.setEmployee(e);
            for (StatEmployeePerformanceItem i : list) {
                i.setEmployee(e);
                i.setEmpName(e == null ? null : e.getName());
            }
            if (!list.isEmpty()) {
                copy.setEmpPerformanceItems(list);
                result.add(copy);
            }
        }
        return result;
    }

    @Override
    public List<AppendTimesRecord> getAppendTimesRecordByConsumptionNum(String consumptionNum) throws HttpRPCException {
        return copy(ShopStore.current().list(AppendTimesRecord.class, r -> consumptionNum != null && consumptionNum.equals(r.getConsumptionNum())));
    }

    @Override
    public List<DiscountGroupRecordWrap> getDiscountGroupRecordWrapByConsumptionNum(String consumptionNum) throws HttpRPCException {
        return copy(ShopStore.current().list(DiscountGroupRecordWrap.class, w -> w.getDiscountGroupRecord() != null
                && consumptionNum != null && consumptionNum.equals(w.getDiscountGroupRecord().getConsumptionNum())));
    }

    /**
     * The records as an Excel sheet (.xlsx, the name the client saves it under), zipped, which is how the
     * client expects an export.
     */
    private static InputStream export(List<Consumption> list) throws HttpRPCException {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Sheet sheet = book.createSheet("消费记录");
            String[] head = { "消费单号", "顾客姓名", "手机号", "消费项目", "消费总额(元)", "挂账(元)", "已还款(元)", "状态", "开单时间", "结算时间" };
            Row row = sheet.createRow(0);
            for (int i = 0; i < head.length; i++) {
                row.createCell(i).setCellValue(head[i]);
            }
            int r = 1;
            for (Consumption c : list) {
                row = sheet.createRow(r++);
                row.createCell(0).setCellValue(c.getConsumptionNum());
                row.createCell(1).setCellValue(c.getCustomerName() == null ? "" : c.getCustomerName());
                row.createCell(2).setCellValue(c.getCustomerMobile() == null ? "" : c.getCustomerMobile());
                row.createCell(3).setCellValue(c.getConsumptionItems() == null ? "" : c.getConsumptionItems());
                row.createCell(4).setCellValue(c.getAmountPrice() == null ? 0 : c.getAmountPrice());
                row.createCell(5).setCellValue(c.getDebtPrice() == null ? 0 : c.getDebtPrice());
                row.createCell(6).setCellValue(c.getRepayDebtPrice() == null ? 0 : c.getRepayDebtPrice());
                row.createCell(7).setCellValue(c.getRecordState() == RecordState.deleted ? "已取消"
                        : c.getStatus() == null ? "" : c.getStatus().toString());
                row.createCell(8).setCellValue(c.getCreateTime() == null ? "" : time.format(c.getCreateTime()));
                row.createCell(9).setCellValue(c.getSettlementTime() == null ? "" : time.format(c.getSettlementTime()));
            }
            ByteArrayOutputStream sheetBytes = new ByteArrayOutputStream();
            book.write(sheetBytes);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("消费记录.xlsx"));
                sheetBytes.writeTo(zip);
                zip.closeEntry();
            }
            return new ByteArrayInputStream(bytes.toByteArray());
        } catch (IOException ex) {
            throw new HttpRPCException("导出失败", HttpRPCException.ILLEGAL_PARAM);
        }
    }

    /** The records getConsumptionByPage finds with the same filters, all pages. */
    @Override
    public InputStream exportConsumptionRecords(Date startDate, Date endDate, ConsumptionStatusEnum status, String keyword,
            boolean printedOnly, String serverNum, String distributorProductId, boolean showDeleted, FileType fileType)
            throws HttpRPCException {
        return export(active(startDate, endDate, status, keyword, printedOnly, serverNum, distributorProductId, showDeleted));
    }

    @Override
    public InputStream exportDeletedConsumptionRecords(Date startDate, Date endDate, String keyword, boolean printedOnly,
            String serverNum, String distributorProductId, FileType fileType) throws HttpRPCException {
        return export(deleted(startDate, endDate, keyword, printedOnly, serverNum, distributorProductId));
    }

    @Override
    public void updateMemberAndSupplementCard(WalletConsumptionRecord record) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void deleteMemberAndSupplementCard(WalletConsumptionRecord record) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void updateConsumablesProductRecord(ConsumablesProductRecord original, ConsumablesProductRecord updated)
            throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void deleteConsumablesProductRecord(ConsumablesProductRecord record) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void updateServerConsumptionRecord(ServerConsumptionRecord record) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void deleteServerConsumptionRecord(ServerConsumptionRecord record) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void deleteTakeOutProductRecord(TakeOutProductRecord record) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void createConsumption(Consumption entity) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void deleteConsumablesProductRecordByConsIdAndServerId(List<ConsumablesProductRecord> records)
            throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void addConsignProductConsumeRecord(ConsignProductConsumeRecord record) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void updateConsignProductConsumeRecord(ConsignProductConsumeRecord record) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void deleteConsignProductConsumeRecord(ConsignProductConsumeRecord record) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }
}
