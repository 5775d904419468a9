package com.altarex.shop.server.rpcimpl;

import com.altarex.shop.common.model.LatestDiscountRecord;
import com.altarex.common.enums.CustomDiscountConsumptionRecordEnum;
import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.StoredValueCardPayRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.common.model.LatestDiscountRecordWrap;
import com.altarex.shop.common.model.OpenMemberCardRecordWrap;
import com.altarex.shop.common.model.WalletConsumptionRecordWrap;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): a member's details, read from the shop store:
 * his discount cards (CustomerDiscountConfig records, by id), and his settled orders (Consumption records
 * with his customer id) with their service, take-out and wallet items.
 */
public class CustomerDeltailImpl implements CustomerDeltailService {

    private static boolean settled(Consumption c) {
        return c.getStatus() == ConsumptionStatusEnum.totalpayamount || c.getStatus() == ConsumptionStatusEnum.debt;
    }

    /** The customer's orders, newest first. */
    private static List<Consumption> orders(String customerId, Predicate<Consumption> filter) {
        List<Consumption> l = ShopStore.current().list(Consumption.class, c -> customerId != null
                && customerId.equals(c.getCustomerId()) && c.getRecordState() != RecordState.deleted && filter.test(c));
        l.sort(Comparator.comparing(Consumption::getCreateTime, Comparator.nullsLast(Comparator.reverseOrder())));
        return l;
    }

    private static <T> List<T> items(List<T> l) {
        return l == null ? new ArrayList<T>() : l;
    }

    private static List<WalletConsumptionRecord> wallet(String customerId, Predicate<WalletConsumptionRecord> filter) {
        List<WalletConsumptionRecord> l = new ArrayList<WalletConsumptionRecord>();
        for (Consumption c : orders(customerId, CustomerDeltailImpl::settled)) {
            for (WalletConsumptionRecord w : items(c.getWalletConsumptionRecords())) {
                if (filter.test(w)) {
                    l.add(w);
                }
            }
        }
        return l;
    }

    private static List<CustomerDiscountConfig> cards(String customerId) {
        return ShopStore.current().list(CustomerDiscountConfig.class, d -> customerId != null && customerId.equals(d.getCustomerId()));
    }

    private static CustomerDiscountConfig card(String id) throws HttpRPCException {
        CustomerDiscountConfig d = id == null ? null : ShopStore.current().get(CustomerDiscountConfig.class, id);
        if (d == null) {
            throw new HttpRPCException("会员优惠不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        return d;
    }

    /** Cards opened on the customer, newest first. */
    @Override
    public List<OpenMemberCardRecordWrap> getMemberCardList(String customerId) throws HttpRPCException {
        List<OpenMemberCardRecordWrap> l = new ArrayList<OpenMemberCardRecordWrap>();
        for (CustomerDiscountConfig d : cards(customerId)) {
            OpenMemberCardRecordWrap w = new OpenMemberCardRecordWrap();
            w.setOpenTime(d.getCreateTime());
            w.setMemberCardNum(d.getMemberCardId());
            w.setMemberCardName(d.getName());
            w.setPrice(d.getSellPrice());
            w.setEmpName(d.getEmployeeName());
            w.setOperationName(d.getOperationName());
            l.add(w);
        }
        l.sort(Comparator.comparing(OpenMemberCardRecordWrap::getOpenTime, Comparator.nullsLast(Comparator.reverseOrder())));
        return l;
    }

    @Override
    public PageResult<WalletConsumptionRecord> getWalletConsumptionRecordListBySupplementPage(String customerId, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(wallet(customerId, w -> w.getType() != WalletConsumptionEnum.consumption), pageNo, pageSize);
    }

    /** Settled orders whose number or items contain the keyword. */
    @Override
    public PageResult<Consumption> getConsumptionList(String customerId, String keyword, int pageNo, int pageSize) throws HttpRPCException {
        String k = keyword == null ? "" : keyword.trim();
        return ShopStore.page(orders(customerId, c -> settled(c) && (k.isEmpty()
                || (c.getConsumptionNum() != null && c.getConsumptionNum().contains(k))
                || (c.getConsumptionItems() != null && c.getConsumptionItems().contains(k)))), pageNo, pageSize);
    }

    @Override
    public PageResult<WalletConsumptionRecord> getWalletConsumptionRecordListByConsumption(String customerId, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(wallet(customerId, w -> w.getType() == WalletConsumptionEnum.consumption), pageNo, pageSize);
    }

    /** Take-out items bought with a discount card. */
    @Override
    public PageResult<TakeOutProductRecord> getTakeOutProductRecordByPage(String customerId, int pageNo, int pageSize) throws HttpRPCException {
        List<TakeOutProductRecord> l = new ArrayList<TakeOutProductRecord>();
        for (Consumption c : orders(customerId, CustomerDeltailImpl::settled)) {
            for (TakeOutProductRecord t : items(c.getTakeOutProductRecords())) {
                if (t.getDiscountCouponId() != null) {
                    l.add(t);
                }
            }
        }
        return ShopStore.page(l, pageNo, pageSize);
    }

    /** Services served with a discount card. */
    @Override
    public PageResult<ServerConsumptionRecord> getServerConsumptionRecordByPage(String customerId, int pageNo, int pageSize) throws HttpRPCException {
        List<ServerConsumptionRecord> l = new ArrayList<ServerConsumptionRecord>();
        for (Consumption c : orders(customerId, CustomerDeltailImpl::settled)) {
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                if (s.getDiscountCouponId() != null) {
                    l.add(s);
                }
            }
        }
        return ShopStore.page(l, pageNo, pageSize);
    }

    /** Settled orders that used a discount card. */
    @Override
    public PageResult<Consumption> getConsumptionByPage(String customerId, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(orders(customerId, c -> settled(c) && (c.getDiscountCouponId() != null
                || items(c.getServerConsumptionRecords()).stream().anyMatch(s -> s.getDiscountCouponId() != null)
                || items(c.getTakeOutProductRecords()).stream().anyMatch(t -> t.getDiscountCouponId() != null))), pageNo, pageSize);
    }

    /** The customer's valid cards that apply to the service or product (all of them when neither is given). */
    @Override
    public List<CustomerDiscountConfig> getCustomerDiscountConfigList(String customerId, String recordType, String status, ServerInfo infos, Inventory inventor, Boolean isSupplementCard) throws HttpRPCException {
        List<CustomerDiscountConfig> l = new ArrayList<CustomerDiscountConfig>();
        for (CustomerDiscountConfig d : getAllCustomerDiscountByCustomerId(customerId, isSupplementCard)) {
            if (!d.isIsValid()) {
                continue;
            }
            if (infos != null && d.getServerNum() != null && !d.getServerNum().contains(infos.getServerNum())) {
                continue;
            }
            if (inventor != null && d.getInventoryId() != null && !d.getInventoryId().contains(inventor.getInventoryId())) {
                continue;
            }
            l.add(d);
        }
        return l;
    }

    /** The customer's cards, newest first; only stored-value cards when isSupplycmentCard is true. */
    @Override
    public List<CustomerDiscountConfig> getAllCustomerDiscountByCustomerId(String customerId, Boolean isSupplycmentCard) throws HttpRPCException {
        List<CustomerDiscountConfig> l = cards(customerId);
        if (Boolean.TRUE.equals(isSupplycmentCard)) {
            l.removeIf(d -> !d.isStoredValue());
        }
        l.sort(Comparator.comparing(CustomerDiscountConfig::getCreateTime, Comparator.nullsLast(Comparator.reverseOrder())));
        return l;
    }

    /** The latest wallet records of the customer with his balances. */
    @Override
    public WalletConsumptionRecordWrap getLatestConsumptionByCustomerID(String customerId, int count) throws HttpRPCException {
        List<WalletConsumptionRecord> all = wallet(customerId, w -> true);
        WalletConsumptionRecordWrap wrap = new WalletConsumptionRecordWrap();
        wrap.setTotalCount(all.size());
        wrap.setLatestRecords(new ArrayList<WalletConsumptionRecord>(all.subList(0, Math.min(count, all.size()))));
        Customer c = customerId == null ? null : ShopStore.current().get(Customer.class, customerId);
        wrap.setPrestore(c == null ? null : c.getPrestore());
        double balance = 0;
        for (CustomerDiscountConfig d : cards(customerId)) {
            if (d.isStoredValue() && d.isIsValid()) {
                balance += d.getCashBalance() + d.getPresentBalance();
            }
        }
        wrap.setWalletPrestore(balance);
        return wrap;
    }

    @Override
    public LatestDiscountRecordWrap getLatestDiscountRecordByCustomerID(String customerId, int count) throws HttpRPCException {
        List<LatestDiscountRecord> all = new ArrayList<LatestDiscountRecord>();
        for (Consumption c : orders(customerId, CustomerDeltailImpl::settled)) {
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                if (s.getDiscountCouponId() != null) {
                    all.add(record(CustomDiscountConsumptionRecordEnum.serverProject, s.getServerName(), s.getPracticalPrice(),
                            s.getSellPrice(), s.getNumber() == null ? null : s.getNumber().doubleValue(), c.getCreateTime()));
                }
            }
            for (TakeOutProductRecord t : items(c.getTakeOutProductRecords())) {
                if (t.getDiscountCouponId() != null) {
                    all.add(record(CustomDiscountConsumptionRecordEnum.sellInventory, t.getProductName(), t.getPracticalPrice(),
                            t.getSellPrice(), t.getNumber() == null ? null : Double.valueOf(t.getNumber()), c.getCreateTime()));
                }
            }
        }
        LatestDiscountRecordWrap wrap = new LatestDiscountRecordWrap();
        wrap.setTotalCount(all.size());
        wrap.setLatestRecords(new ArrayList<LatestDiscountRecord>(all.subList(0, Math.min(count, all.size()))));
        return wrap;
    }

    @Override
    public CustomerDiscountConfig updateCustomerDiscountConfig(CustomerDiscountConfig obj) throws HttpRPCException {
        card(obj.getId());
        ShopStore.current().update(CustomerDiscountConfig.class, obj.getId(), obj);
        return obj;
    }

    /** @return the customer's member level */
    @Override
    public MemberLevelEnum delCustomerDiscountConfig(String entityId) throws HttpRPCException {
        CustomerDiscountConfig d = card(entityId);
        ShopStore.current().delete(CustomerDiscountConfig.class, entityId);
        Customer c = d.getCustomerId() == null ? null : ShopStore.current().get(Customer.class, d.getCustomerId());
        return c == null ? null : c.getMemberLevel();
    }

    @Override
    public PageResult<Consumption> getConsumptionsByCustomerAndServerNumAndState(String customerId, String serverNum, ConsumptionStatusEnum state, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(orders(customerId, c -> (state == null || state == c.getStatus()) && (serverNum == null
                || items(c.getServerConsumptionRecords()).stream().anyMatch(s -> serverNum.equals(s.getServerNum())))), pageNo, pageSize);
    }

    @Override
    public CustomerDiscountConfig invalidateCustomerDiscountConfig(String entityId) throws HttpRPCException {
        CustomerDiscountConfig d = card(entityId);
        d.setIsValid(false);
        return d;
    }

    @Override
    public PageResult<StoredValueCardPayRecord> getStoredValueCardPayRecordsByPage(String customerId, int pageNo, int pageSize) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public PageResult<DiscountGroupRecordWrap> getDiscountGroupRecordWrapByCustomerId(String customerId, Boolean status, int pageNo, int pageSize) throws HttpRPCException {
        throw new UnsupportedOperationException("called only by unreached screens (J88)");
    }

    /** A card given to the customer by hand. */
    @Override
    public CustomerDiscountConfig addCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        if (customerDiscountConfig.getCustomerId() == null || store.get(Customer.class, customerDiscountConfig.getCustomerId()) == null) {
            throw new HttpRPCException("会员不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        customerDiscountConfig.setId(store.nextId(CustomerDiscountConfig.class));
        customerDiscountConfig.setIsValid(true);
        if (customerDiscountConfig.getCreateTime() == null) {
            customerDiscountConfig.setCreateTime(new Date());
        }
        store.add(CustomerDiscountConfig.class, customerDiscountConfig.getId(), customerDiscountConfig);
        return customerDiscountConfig;
    }

    private static LatestDiscountRecord record(CustomDiscountConsumptionRecordEnum type, String name, Double practicalPrice,
            Double sellPrice, Double number, Date time) {
        LatestDiscountRecord r = new LatestDiscountRecord();
        r.setType(type);
        r.setTypeName(type.toString());
        r.setName(name);
        r.setPracticalPrice(practicalPrice);
        r.setSellPrice(sellPrice);
        r.setNumber(number);
        r.setTime(time);
        return r;
    }
}
