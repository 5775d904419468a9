package com.altarex.shop.server.rpcimpl;

import com.altarex.shop.common.model.LatestDiscountRecord;
import com.altarex.common.enums.CustomDiscountConsumptionRecordEnum;
import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.StoredValueCardPayRecord;
import com.altarex.common.pojo.SystemConfig;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): a member's details, read from the shop store:
 * his discount cards (CustomerDiscountConfig records, by id), and his settled orders (Consumption records
 * with his customer id) with their service, take-out and wallet items.
 */
public class CustomerDeltailImpl implements CustomerDeltailService {

    private static boolean settled(Consumption c) {
        return SettlementServiceImpl.settled(c.getStatus());
    }

    /** The customer's orders, newest first. */
    private static List<Consumption> orders(String customerId, Predicate<Consumption> filter) {
        List<Consumption> l = ShopStore.current().list(Consumption.class, c -> customerId != null
                && customerId.equals(c.getCustomerId()) && c.getRecordState() != RecordState.deleted && filter.test(describe(c)));
        l.sort(Comparator.comparing(Consumption::getCreateTime, Comparator.nullsLast(Comparator.reverseOrder())));
        return l;
    }

    private static <T> List<T> items(List<T> l) {
        return l == null ? new ArrayList<T>() : l;
    }

    private static void name(Set<String> names, String name) {
        if (name != null && !name.trim().isEmpty()) {
            names.add(name);
        }
    }

    private static void staff(Set<String> names, List<Employee> employees) {
        for (Employee e : items(employees)) {
            name(names, e.getName());
        }
    }

    private static String cardName(String cardId) {
        CustomerDiscountConfig d = cardId == null ? null : ShopStore.current().get(CustomerDiscountConfig.class, cardId);
        return d == null ? null : d.getName();
    }

    /**
     * Fills the order's record columns: what it held, who served it, how it was paid and the cards its
     * items are paid or discounted with (the client sets them per item, not on the order); and the time
     * and card name of each item paid with a card.
     */
    private static Consumption describe(Consumption c) {
        Set<String> things = new LinkedHashSet<String>();
        Set<String> staff = new LinkedHashSet<String>();
        Set<String> cards = new LinkedHashSet<String>();
        name(cards, cardName(c.getDiscountCouponId()));
        for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
            name(things, s.getServerName());
            staff(staff, s.getEmployees());
            s.setCreateTime(c.getCreateTime());
            s.setDiscountCouponName(cardName(s.getDiscountCouponId()));
            name(cards, s.getDiscountCouponName());
        }
        for (TakeOutProductRecord t : items(c.getTakeOutProductRecords())) {
            name(things, t.getProductName());
            staff(staff, t.getEmployees());
            t.setCreateTime(c.getCreateTime());
            t.setDiscountCouponName(cardName(t.getDiscountCouponId()));
            name(cards, t.getDiscountCouponName());
        }
        for (WalletConsumptionRecord w : items(c.getWalletConsumptionRecords())) {
            name(things, w.getCustomerDiscountConfig() != null ? w.getCustomerDiscountConfig().getName()
                    : w.getType() == null ? null : w.getType().toString());
            staff(staff, w.getEmployees());
        }
        c.setConsumptionItems(String.join("，", things));
        c.setEmpName(String.join("，", staff));
        c.setDiscountCouponName(String.join("，", cards));
        c.setPayType(payType(c));
        return c;
    }

    /** How the order was paid, as the record lists show it: each way with its amount. */
    static String payType(Consumption c) {
        List<String> pays = new ArrayList<String>();
        for (ConsumptionPayType pay : items(c.getConsumptionPayTypes())) {
            if (pay.getPayType() != null && pay.getPayPrice() != null && pay.getPayPrice() > 0) {
                pays.add(pay.getPayType() + "（￥" + String.format("%.2f", pay.getPayPrice()) + "）");
            }
        }
        return String.join("；", pays);
    }

    /**
     * The wallet records of the customer's settled orders, and a wallet spend for each order paid from the wallet, each with
     * its order's operator and its staff (a spend: the order's).
     */
    private static List<WalletConsumptionRecord> wallet(String customerId, Predicate<WalletConsumptionRecord> filter) {
        List<WalletConsumptionRecord> l = new ArrayList<WalletConsumptionRecord>();
        for (Consumption c : orders(customerId, CustomerDeltailImpl::settled)) {
            List<WalletConsumptionRecord> records = new ArrayList<WalletConsumptionRecord>(items(c.getWalletConsumptionRecords()));
            for (ConsumptionPayType pay : items(c.getConsumptionPayTypes())) {
                if (pay.getPayType() == PayTypeEnum.wallet) {
                    records.add(spend(c, pay.getPayPrice()));
                }
            }
            for (WalletConsumptionRecord w : records) {
                Set<String> staff = new LinkedHashSet<String>();
                staff(staff, w.getEmployees());
                w.setEmpName(w.getEmployees() == null ? c.getEmpName() : String.join("，", staff));
                w.setCreater(c.getCreater());
                if (filter.test(w)) {
                    l.add(w);
                }
            }
        }
        return l;
    }

    /** What the order took from the wallet: the gift balance its items used, the rest from the cash balance. */
    private static WalletConsumptionRecord spend(Consumption c, Double paid) {
        double present = 0;
        for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
            present += s.getUsePresentAmount() == null ? 0 : s.getUsePresentAmount();
        }
        for (TakeOutProductRecord t : items(c.getTakeOutProductRecords())) {
            present += t.getUsePresentAmount() == null ? 0 : t.getUsePresentAmount();
        }
        WalletConsumptionRecord w = new WalletConsumptionRecord();
        w.setType(WalletConsumptionEnum.wallet);
        w.setCustomerId(c.getCustomerId());
        w.setConsumptionNum(c.getConsumptionNum());
        w.setAmount((paid == null ? 0 : paid) - present);
        w.setPresentAmount(present);
        w.setCreateTime(c.getSettlementTime() != null ? c.getSettlementTime() : c.getCreateTime());
        return w;
    }

    private static boolean spent(WalletConsumptionRecord w) {
        return w.getType() == WalletConsumptionEnum.wallet || w.getType() == WalletConsumptionEnum.consumption;
    }

    /** Money put into the wallet (充值记录): a recharge, or a stored-value card sold, alone or in a package; not another card sold. */
    public static boolean stored(WalletConsumptionRecord w) {
        return w.getType() == WalletConsumptionEnum.supplement || !spent(w) && w.getCustomerDiscountConfig() != null
                && w.getCustomerDiscountConfig().getCouponType() == DiscountCouponTypeEnum.storedValueCard;
    }

    /** The customer's wallet balance (prestore): what is left on his valid stored-value cards. */
    public static double balance(String customerId) {
        double balance = 0;
        for (CustomerDiscountConfig d : cards(customerId)) {
            if (d.getCouponType() == DiscountCouponTypeEnum.storedValueCard && d.isIsValid() && d.getStoredMoney() != null) {
                balance += d.getStoredMoney();
            }
        }
        return balance;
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
        return ShopStore.page(wallet(customerId, CustomerDeltailImpl::stored), pageNo, pageSize);
    }

    /** Settled orders whose number or items contain the keyword, or that served the service of that number. */
    @Override
    public PageResult<Consumption> getConsumptionList(String customerId, String keyword, int pageNo, int pageSize) throws HttpRPCException {
        String k = keyword == null ? "" : keyword.trim();
        return ShopStore.page(orders(customerId, c -> settled(c) && (k.isEmpty()
                || (c.getConsumptionNum() != null && c.getConsumptionNum().contains(k))
                || (c.getConsumptionItems() != null && c.getConsumptionItems().contains(k))
                || items(c.getServerConsumptionRecords()).stream().anyMatch(s -> k.equals(s.getServerNum())))), pageNo, pageSize);
    }

    @Override
    public PageResult<WalletConsumptionRecord> getWalletConsumptionRecordListByConsumption(String customerId, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(wallet(customerId, CustomerDeltailImpl::spent), pageNo, pageSize);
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
    public List<CustomerDiscountConfig> getCustomerDiscountConfigList(String customerId, String recordType, String status, ServerInfo serverInfo, Inventory inventory, Boolean isSupplementCard) throws HttpRPCException {
        List<CustomerDiscountConfig> l = new ArrayList<CustomerDiscountConfig>();
        for (CustomerDiscountConfig d : getAllCustomerDiscountByCustomerId(customerId, isSupplementCard)) {
            if (!d.isIsValid()) {
                continue;
            }
            if (serverInfo != null && d.getServerNum() != null && !d.getServerNum().contains(serverInfo.getServerNum())) {
                continue;
            }
            if (inventory != null && d.getInventoryId() != null && !d.getInventoryId().contains(inventory.getInventoryId())) {
                continue;
            }
            l.add(d);
        }
        return l;
    }

    /** The customer's cards, newest first; stored-value cards are left out when isSupplementCard is false. */
    @Override
    public List<CustomerDiscountConfig> getAllCustomerDiscountByCustomerId(String customerId, Boolean isSupplementCard) throws HttpRPCException {
        List<CustomerDiscountConfig> l = cards(customerId);
        if (Boolean.FALSE.equals(isSupplementCard)) {
            l.removeIf(d -> d.getCouponType() == DiscountCouponTypeEnum.storedValueCard);
        }
        l.sort(Comparator.comparing(CustomerDiscountConfig::getCreateTime, Comparator.nullsLast(Comparator.reverseOrder())));
        l.forEach(CustomerDeltailImpl::scope);
        return l;
    }

    /** The services and products a card applies to, listed and named (适用服务项目, 适用外卖产品) as a coupon's are. */
    private static void scope(CustomerDiscountConfig d) {
        DiscountCoupon c = new DiscountCoupon();
        c.setServerNum(d.getServerNum());
        c.setInventoryId(d.getInventoryId());
        DiscountCouponImpl.linkScope(c);
        if (c.getServerInfoList() != null) {
            d.setServerInfoList(c.getServerInfoList());
            d.setServerName(c.getServerInfoList().stream().map(ServerInfo::getName).collect(Collectors.joining("，")));
        }
        if (c.getSelectInventoryList() != null) {
            d.setSelectInventoryList(c.getSelectInventoryList());
            d.setInventoryName(c.getSelectInventoryList().stream().map(Inventory::getProductName).collect(Collectors.joining("，")));
        }
    }

    /** The latest spends and recharges of the customer's wallet, with its balance. */
    @Override
    public WalletConsumptionRecordWrap getLatestConsumptionByCustomerID(String customerId, int count) throws HttpRPCException {
        List<WalletConsumptionRecord> all = wallet(customerId, w -> spent(w) || w.getType() == WalletConsumptionEnum.supplement);
        WalletConsumptionRecordWrap wrap = new WalletConsumptionRecordWrap();
        wrap.setTotalCount(all.size());
        wrap.setLatestRecords(new ArrayList<WalletConsumptionRecord>(all.subList(0, Math.min(count, all.size()))));
        wrap.setPrestore(balance(customerId));
        // and is shown low below the shop's "余额不足提醒" setting
        new SystemConfigServiceImpl().getAllSystemConfig();
        SystemConfig low = ShopStore.current().get(SystemConfig.class, SystemConfigKey.walletPrestore);
        wrap.setWalletPrestore(low == null || low.getValue() == null ? null : Double.valueOf(low.getValue()));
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

    /** A card given by hand has no type: it is the kind its terms make it. */
    private static void type(CustomerDiscountConfig d) {
        if (d.getCouponType() == null) {
            d.setCouponType(d.isStoredValue() ? DiscountCouponTypeEnum.storedValueCard
                    : d.getDiscount() != null ? DiscountCouponTypeEnum.discountCoupon
                    : d.getAbatement() != null ? DiscountCouponTypeEnum.abatementCoupon
                    : d.getNumber() != null ? DiscountCouponTypeEnum.timesCountCoupon : DiscountCouponTypeEnum.unlimitedTimesCoupon);
        }
    }

    /**
     * A stored-value card given with its balance only (an imported one) holds it as cash and gift in the
     * proportion of its price and gift: price 500, gift 50 and balance 550 give cash 500 and gift 50.
     */
    private static void split(CustomerDiscountConfig d) {
        if (d.getCouponType() == DiscountCouponTypeEnum.storedValueCard && d.getStoredMoney() != null
                && d.getCashBalance() == 0 && d.getPresentBalance() == 0) {
            double price = d.getSellPrice() == null ? 0 : d.getSellPrice();
            double terms = price + d.getGiveAwayAmount();
            double cash = terms <= 0 ? d.getStoredMoney() : Math.round(d.getStoredMoney() * price / terms * 100) / 100.0;
            d.setCashBalance(cash);
            d.setPresentBalance(d.getStoredMoney() - cash);
        }
    }

    @Override
    public CustomerDiscountConfig updateCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) throws HttpRPCException {
        card(customerDiscountConfig.getId());
        type(customerDiscountConfig);
        ShopStore.current().update(CustomerDiscountConfig.class, customerDiscountConfig.getId(), customerDiscountConfig);
        return customerDiscountConfig;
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
        throw new UnsupportedOperationException("called only by unreached screens");
    }

    /** A card, given by hand or opened at checkout, makes an ordinary member a regular one, as the member list shows it. */
    static void raise(Customer c) {
        if (c != null && c.getMemberLevel() == MemberLevelEnum.preparation) {
            c.setMemberLevel(MemberLevelEnum.normal);
        }
    }

    /** A card given to the customer by hand. */
    @Override
    public CustomerDiscountConfig addCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        Customer c = customerDiscountConfig.getCustomerId() == null ? null : store.get(Customer.class, customerDiscountConfig.getCustomerId());
        if (c == null) {
            throw new HttpRPCException("会员不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        raise(c);
        customerDiscountConfig.setId(store.nextId(CustomerDiscountConfig.class));
        customerDiscountConfig.setIsValid(true);
        customerDiscountConfig.setIsPayment(true);
        type(customerDiscountConfig);
        split(customerDiscountConfig);
        if (customerDiscountConfig.getCreateTime() == null) {
            customerDiscountConfig.setCreateTime(new Date());
        }
        store.add(CustomerDiscountConfig.class, customerDiscountConfig.getId(), customerDiscountConfig);
        c.setPrestore(balance(c.getId()));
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
