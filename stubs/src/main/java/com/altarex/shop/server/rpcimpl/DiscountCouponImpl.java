/*
 * Serves the coupon calls from DiscountCoupon records in the current ShopStore. The list, count
 * and page calls run the two coupons filters and page the result with ShopStore.page. A coupon
 * that is added or updated gets its audit fields. It then passes through linkRegulation and
 * linkScope, which point its share regulation at its id and resolve its server and inventory lists
 * from the numbers it carries. An update keeps the stored coupon's creation data, record state,
 * share infos and counters. Sending builds one CustomerDiscountConfig per customer through config
 * and raises the transaction count. When isSend is set, it checks the SMS balance and splits
 * needCount across the customers' queued notices.
 */
package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.consts.AspiErrorCode;
import com.altarex.aspi.server.rpcimpl.MessageServiceImpl;
import com.altarex.aspi.server.rpcimpl.OrderServerImpl;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.ShopStore;
import java.util.ArrayList;
import java.util.Date;
import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareInfo;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;
import java.util.List;
import com.altarex.shop.common.rpc.DiscountCouponService;

/**
 * Stand-in shop server (see README, "Stand-ins"): the shop's coupons, stored by id. The methods every login
 * calls and the coupon screens' methods are here. Deleting a coupon marks it deleted; a coupon given to a customer
 * is stored as a CustomerDiscountConfig of the customer.
 */
public class DiscountCouponImpl implements DiscountCouponService {

    /**
     * @return the coupons whose name holds the keyword, in the record state and status; a null argument
     *         does not filter
     */
    static List<DiscountCoupon> coupons(String keyword, RecordState recordState, DiscountCouponStatusEnum status) {
        return ShopStore.current().list(DiscountCoupon.class, c -> (keyword == null || (c.getName() != null && c.getName().contains(keyword)))
                && (recordState == null || recordState == c.getRecordState()) && (status == null || status == c.getStatus()));
    }

    /**
     * @return the coupons as coupons(keyword, recordState, status) does, that also can (or cannot) be given,
     *         shared, and are of the type; a null argument does not filter
     */
    static List<DiscountCoupon> coupons(String keyword, RecordState recordState, Boolean canTransaction, Boolean canShare,
            DiscountCouponStatusEnum status, DiscountCouponTypeEnum type) {
        List<DiscountCoupon> l = new ArrayList<DiscountCoupon>();
        for (DiscountCoupon c : coupons(keyword, recordState, status)) {
            if ((canTransaction == null || canTransaction == c.isCanTransaction()) && (canShare == null || canShare == c.isCanShare())
                    && (type == null || type == c.getCouponType())) {
                l.add(c);
            }
        }
        return l;
    }

    private static DiscountCoupon stored(String id) throws HttpRPCException {
        DiscountCoupon c = id == null ? null : ShopStore.current().get(DiscountCoupon.class, id);
        if (c == null) {
            throw new HttpRPCException("该优惠不存在", Jk2cloudErrorCode.OBJECT_NOT_EXIST);
        }
        return c;
    }

    /**
     * The services and take-out products the coupon applies to, from the numbers the client sends: "all",
     * "" (none) or numbers joined by ";"; null leaves the list as it was.
     */
    static void linkScope(DiscountCoupon c) {
        ShopStore store = ShopStore.current();
        if (c.getServerNum() != null) {
            List<ServerInfo> l = new ArrayList<ServerInfo>();
            if (c.getServerNum().isEmpty() || c.getServerNum().equals("all")) {
                ServerInfo s = new ServerInfo(c.getServerNum().isEmpty() ? null : "all");
                s.setName(c.getServerNum().isEmpty() ? "不适用" : "全适用");
                l.add(s);
            } else {
                for (String num : c.getServerNum().split(";")) {
                    if (store.get(ServerInfo.class, num) != null) {
                        l.add(store.get(ServerInfo.class, num));
                    }
                }
            }
            c.setServerInfoList(l);
        }
        if (c.getInventoryId() != null) {
            List<Inventory> l = new ArrayList<Inventory>();
            if (c.getInventoryId().isEmpty() || c.getInventoryId().equals("all")) {
                Inventory i = new Inventory();
                i.setInventoryId(c.getInventoryId().isEmpty() ? null : "all");
                i.setProductName(c.getInventoryId().isEmpty() ? "不适用" : "全适用");
                l.add(i);
            } else {
                for (String id : c.getInventoryId().split(";")) {
                    if (store.get(Inventory.class, id) != null) {
                        l.add(store.get(Inventory.class, id));
                    }
                }
            }
            c.setSelectInventoryList(l);
        }
    }

    private static void linkRegulation(DiscountCoupon c) {
        if (c.getShareRegulation() != null) {
            c.getShareRegulation().setDiscountCouponId(c.getId());
        }
    }

    /**
     * @return the coupon as given to the customer (paid for: no order still has to collect for it): its terms,
     *         with the times still to use for a times-count coupon
     */
    static CustomerDiscountConfig config(DiscountCoupon coupon, String customerId) {
        CustomerDiscountConfig d = new CustomerDiscountConfig();
        d.setCustomerId(customerId);
        d.setDiscountCouponId(coupon.getId());
        d.setName(coupon.getName());
        d.setCouponType(coupon.getCouponType());
        d.setTimeLimit(coupon.getTimeLimit());
        d.setTimeLimitStatus(coupon.getTimeLimitStatus());
        d.setNumber(coupon.getNumber());
        d.setTotalDegree(coupon.getNumber());
        d.setDiscount(coupon.getDiscount());
        d.setAbatement(coupon.getAbatement());
        d.setConsumptionPrice(coupon.getConsumptionPrice());
        d.setServerNum(coupon.getServerNum());
        d.setServerInfoList(coupon.getServerInfoList());
        d.setInventoryId(coupon.getInventoryId());
        d.setSelectInventoryList(coupon.getSelectInventoryList());
        d.setSellPrice(coupon.getSellPrice());
        d.setStoredValue(coupon.isStoredValue());
        d.setStoredMoney(coupon.getStoredMoney());
        d.setMinRechargeMoney(coupon.getMinRechargeMoney());
        d.setGiveAwayAmount(coupon.getGiveAwayAmount());
        d.setWarmTip(coupon.getWarmTip());
        d.setIsCanShare(coupon.isCanShare());
        d.setMemo(coupon.getMemo());
        d.setIsValid(true);
        d.setIsPayment(true);
        d.setCreateTime(new Date());
        d.setCreater(BasicDataServiceImpl.operator());
        return d;
    }

    @Override
    public PageResult<DiscountCoupon> getDiscountCouponByPage(String keyword, RecordState recordState, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(coupons(keyword, recordState, null), pageNo, pageSize);
    }

    @Override
    public PageResult<DiscountCoupon> getDiscountCouponByPage(String keyword, RecordState recordState, Boolean canTransaction, Boolean canShare, DiscountCouponStatusEnum status, DiscountCouponTypeEnum type, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(coupons(keyword, recordState, canTransaction, canShare, status, type), pageNo, pageSize);
    }

    @Override
    public PageResult<DiscountCoupon> getDiscountCouponsByPage(String keyword, RecordState recordState, Boolean canTransaction, Boolean canShare, DiscountCouponStatusEnum status, DiscountCouponTypeEnum type, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(coupons(keyword, recordState, canTransaction, canShare, status, type), pageNo, pageSize);
    }

    @Override
    public List<DiscountCoupon> getDiscountCouponByList() throws HttpRPCException {
        return coupons(null, RecordState.normal, DiscountCouponStatusEnum.normal);
    }

    @Override
    public void addDiscountCoupon(DiscountCoupon discountCoupon) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        if (discountCoupon.getId() == null || discountCoupon.getId().isEmpty()) {
            discountCoupon.setId(store.nextId(DiscountCoupon.class));
        }
        Date now = new Date();
        discountCoupon.setCreateTime(now);
        discountCoupon.setModifyTime(now);
        discountCoupon.setCreater(BasicDataServiceImpl.operator());
        discountCoupon.setModifier(BasicDataServiceImpl.operator());
        discountCoupon.setRecordState(RecordState.normal);
        // a new coupon is offered in the order's 追加优惠 list until 批量设置不可办理 takes it off
        discountCoupon.setCanTransaction(true);
        if (discountCoupon.getStatus() == null) {
            discountCoupon.setStatus(DiscountCouponStatusEnum.normal);
        }
        linkRegulation(discountCoupon);
        linkScope(discountCoupon);
        if (!store.add(DiscountCoupon.class, discountCoupon.getId(), discountCoupon)) {
            throw new HttpRPCException("优惠编号已存在", Jk2cloudErrorCode.OBJECT_EXIST);
        }
    }

    @Override
    public void updateDiscountCoupon(DiscountCoupon discountcoupon) throws HttpRPCException {
        DiscountCoupon old = stored(discountcoupon.getId());
        discountcoupon.setCreateTime(old.getCreateTime());
        discountcoupon.setCreater(old.getCreater());
        discountcoupon.setModifyTime(new Date());
        discountcoupon.setModifier(BasicDataServiceImpl.operator());
        discountcoupon.setRecordState(old.getRecordState());
        if (discountcoupon.getStatus() == null) {
            discountcoupon.setStatus(old.getStatus());
        }
        discountcoupon.setDiscountCouponShareInfos(old.getDiscountCouponShareInfos());
        discountcoupon.setTransactionCount(old.getTransactionCount());
        discountcoupon.setUseCount(old.getUseCount());
        linkRegulation(discountcoupon);
        linkScope(discountcoupon);
        ShopStore.current().update(DiscountCoupon.class, discountcoupon.getId(), discountcoupon);
    }

    @Override
    public DiscountCoupon getDiscountCouponById(String discountCouponId) throws HttpRPCException {
        return discountCouponId == null ? null : ShopStore.current().get(DiscountCoupon.class, discountCouponId);
    }

    @Override
    public List<ServerInfo> getComboxServerInfo() throws HttpRPCException {
        return ServerProjectServiceImpl.servers(null, null, null);
    }

    @Override
    public List<Inventory> getSelectInventoryList() throws HttpRPCException {
        return SellInventoryServiceImpl.inventories(null, null, null, true, null);
    }

    @Override
    public void delDiscountCoupon(String discountCouponId) throws HttpRPCException {
        DiscountCoupon c = stored(discountCouponId);
        c.setRecordState(RecordState.deleted);
        c.setModifyTime(new Date());
        c.setModifier(BasicDataServiceImpl.operator());
    }

    @Override
    public List<DiscountCoupon> getDiscountCouponList() throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public List<DiscountCoupon> getDiscountCouponListByCardId(String card) throws HttpRPCException {
        throw new UnsupportedOperationException("not called by the client");
    }

    @Override
    public void sendDiscountCouponToCustomers(DiscountCoupon discountCoupon, List<Customer> customers) throws HttpRPCException {
        sendDiscountCouponToCustomers(discountCoupon, customers, false, 0);
    }

    @Override
    public void sendDiscountCouponToCustomers(DiscountCoupon discountCoupon, List<Customer> customers, boolean isSend, int needCount) throws HttpRPCException {
        DiscountCoupon coupon = stored(discountCoupon.getId());
        ShopStore store = ShopStore.current();
        for (Customer customer : customers) {
            CustomerDiscountConfig config = config(coupon, customer.getId());
            config.setId(store.nextId(CustomerDiscountConfig.class));
            store.add(CustomerDiscountConfig.class, config.getId(), config);
        }
        coupon.setTransactionCount(coupon.getTransactionCount() + customers.size());
        if (isSend) {
            // the notice: needCount messages in all, taken from the shop's SMS balance on the account
            // server; the coupons above are given whether or not the balance covers them
            String companyId = AccountServer.companyId();
            if (needCount > OrderServerImpl.smsBalance(companyId)) {
                throw new HttpRPCException("短信余额不足，优惠已派发，通知未发送", AspiErrorCode.MSG_NOT_ENOUGH);
            }
            for (int i = 0; i < customers.size(); i++) {
                MessageServiceImpl.queue(companyId, customers.get(i).getName(), customers.get(i).getMobile(), "您获得了优惠：" + coupon.getName(),
                        needCount / customers.size() + (i < needCount % customers.size() ? 1 : 0));
            }
        }
    }

    @Override
    public void batchUpdateDiscountCouponTransaction(List<DiscountCoupon> discountcoupons,boolean canTransaction) throws HttpRPCException {
        for (DiscountCoupon c : discountcoupons) {
            stored(c.getId()).setCanTransaction(canTransaction);
        }
    }

    @Override
    public void batchUpdateDiscountCouponStatus(List<DiscountCoupon> discountcoupons, DiscountCouponStatusEnum status) throws HttpRPCException {
        for (DiscountCoupon c : discountcoupons) {
            stored(c.getId()).setStatus(status);
        }
    }

    @Override
    public List<DiscountCouponShareInfo> getAllDiscountCouponShareInfo(String discountCouponId, String keyword) throws HttpRPCException {
        List<DiscountCouponShareInfo> l = new ArrayList<DiscountCouponShareInfo>();
        DiscountCoupon c = stored(discountCouponId);
        if (c.getDiscountCouponShareInfos() != null) {
            for (DiscountCouponShareInfo info : c.getDiscountCouponShareInfos()) {
                if (keyword == null || keyword.isEmpty() || String.valueOf(info.getShareCustomerName()).contains(keyword)) {
                    l.add(info);
                }
            }
        }
        return l;
    }

    @Override
    public PageResult<DiscountCoupon> getShareDiscountCouponByPage(boolean isShare, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(coupons(null, RecordState.normal, null, isShare, null, null), pageNo, pageSize);
    }

    @Override
    public void updateDiscountCouponWarmTip(String id, String content) throws HttpRPCException {
        stored(id).setWarmTip(content);
    }

    @Override
    public int getDiscountCouponCount(String keyword, RecordState recordState, Boolean ious, Boolean searchStartDate, DiscountCouponStatusEnum status) throws HttpRPCException {
        return coupons(keyword, recordState, status).size();
    }

    @Override
    public PageResult<DiscountCoupon> getDiscountCouponWithoutDetailByPage(String keyword, RecordState recordState, Boolean ious, Boolean searchStartDate, DiscountCouponStatusEnum status, int pageNo, int pageSize) throws HttpRPCException {
        List<DiscountCoupon> l = new ArrayList<DiscountCoupon>();
        for (DiscountCoupon c : coupons(keyword, recordState, status)) {
            DiscountCoupon copy = c.clone();
            copy.setServerInfoList(null);
            copy.setSelectInventoryList(null);
            copy.setDiscountCouponShareInfos(null);
            l.add(copy);
        }
        return ShopStore.page(l, pageNo, pageSize);
    }

    @Override
    public int getDiscountCouponCountByType(DiscountCouponTypeEnum type) throws HttpRPCException {
        return coupons(null, RecordState.normal, true, null, null, type).size();
    }

    @Override
    public PageResult<DiscountCoupon> getDiscountCouponByTypeAndPage(DiscountCouponTypeEnum type, String keyword, int pageNo, int pageSize) throws HttpRPCException {
        return ShopStore.page(coupons(keyword, RecordState.normal, true, null, null, type), pageNo, pageSize);
    }

}
