package com.altarex.shop.server.rpcimpl;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.util.MsgCountCalculateUtil;
import com.altarex.aspi.server.rpcimpl.MessageServiceImpl;
import com.altarex.aspi.server.rpcimpl.OrderServerImpl;
import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.enums.WorkingQueueState;
import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.AppointmentServerInfo;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.common.pojo.DiscountGroupRecordItem;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.OrderBrandCategory;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.common.pojo.ReferrerInfo;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.common.model.AppendTimesRecordWrap;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.altarex.shop.common.model.SupplementRecordWrap;
import com.altarex.shop.common.rpc.SettlementService;
import com.altarex.stubs.AccountServer;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in shop server (see README, "Stand-ins"): opening, changing and settling service
 * orders. An order is kept in the shop store under its consumption number, with its items inside it
 * (CashierServiceImpl reads them there). Settling an order works on the stored data: its amount is the sum
 * of its items, its payments and debt must cover it, the customer cards its items are paid with lose the
 * times and the cash and gift balance used, cards it sells are stored for the customer, recharges add to
 * the card (the customer's balance follows his cards), times topped up (充次) add to the count card, a
 * package (套餐) sold is stored with its cards, the stored-value cards it is paid from (储值卡支付) lose
 * what is paid from them, consigned goods and stock it uses (or the goods issued, 领用, it sells from) are taken off,
 * and each employee's commission is computed from the rates (PositionScaleConfig) of his position and
 * stored as a StatMonthEmployeePerformance item of the order; the order's referrer is given the referral coupon
 * chosen for him. The coupon of each card it sells counts one 办理, and that of the card each of its items is paid or
 * discounted with one 使用 (优惠统计). Changing or cancelling a settled order first undoes all of that. What its
 * stored-value and times cards paid is kept with the order for 消费记账, worked out anew each time it is saved.
 */
public class SettlementServiceImpl implements SettlementService {

    private static final double CENT = 0.005;

    static boolean settled(ConsumptionStatusEnum status) {
        return status == ConsumptionStatusEnum.totalpayamount || status == ConsumptionStatusEnum.debt;
    }

    private static double d(Double v) {
        return v == null ? 0 : v;
    }

    private static <T> List<T> items(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    @Override
    public Consumption addConsumption(Consumption consumption, AppointmentInfo appointmentInfo, boolean sendMsg) throws HttpRPCException {
        return save(consumption, appointmentInfo, null, true, sendMsg);
    }

    @Override
    public Consumption addConsumption(Consumption consumption, AppointmentInfo appointmentInfo,
            Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords, boolean sendMsg) throws HttpRPCException {
        return save(consumption, appointmentInfo, consumptionServiceStaffRecords, true, sendMsg);
    }

    @Override
    public Consumption addConsumption(Consumption consumption, AppointmentInfo appointmentInfo,
            Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords, boolean sendMsg,
            Map<String, StoredValueCardPayWrap> cardPays) throws HttpRPCException {
        return save(consumption, appointmentInfo, consumptionServiceStaffRecords, true, sendMsg, cardPays);
    }

    @Override
    public Consumption updateConsumption(Consumption consumption, boolean sendMsg) throws HttpRPCException {
        return save(consumption, null, null, false, sendMsg);
    }

    @Override
    public Consumption updateConsumption(Consumption consumption,
            Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords, boolean sendMsg) throws HttpRPCException {
        return save(consumption, null, consumptionServiceStaffRecords, false, sendMsg);
    }

    @Override
    public Consumption updateConsumption(Consumption consumption,
            Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords, boolean sendMsg,
            Map<String, StoredValueCardPayWrap> cardPays) throws HttpRPCException {
        return save(consumption, null, consumptionServiceStaffRecords, false, sendMsg, cardPays);
    }

    private static Consumption find(String consumptionNum) throws HttpRPCException {
        Consumption c = consumptionNum == null ? null : ShopStore.current().get(Consumption.class, consumptionNum);
        if (c == null) {
            throw new HttpRPCException("消费单不存在", HttpRPCException.ILLEGAL_PARAM);
        }
        return c;
    }

    /**
     * Stores a new or changed order. A waiting or serving order is only stored; a settled one is
     * checked and settled (see the class comment), and its customer is sent the SMS notice when
     * sendMsg (the client's 是否发送短信; the interface names it printTicket) is set.
     */
    private Consumption save(Consumption c, AppointmentInfo appointment, Map<String, List<ConsumptionServiceStaffRecord>> queue,
            boolean isNew, boolean sendMsg) throws HttpRPCException {
        return save(c, appointment, queue, isNew, sendMsg, null);
    }

    /** As above; cardPays (none: those kept with the order) are the stored-value cards the order is paid from. */
    private Consumption save(Consumption c, AppointmentInfo appointment, Map<String, List<ConsumptionServiceStaffRecord>> queue,
            boolean isNew, boolean sendMsg, Map<String, StoredValueCardPayWrap> cardPays) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        if (c.getStatus() == null) {
            c.setStatus(ConsumptionStatusEnum.temporaryStorage);
        }
        Consumption old = null;
        if (isNew) {
            if (c.getConsumptionNum() == null) {
                c.setConsumptionNum(new SimpleDateFormat("yyyyMMdd").format(new Date()) + store.nextId(Consumption.class));
            }
            if (store.get(Consumption.class, c.getConsumptionNum()) != null) {
                throw new HttpRPCException("消费单号已存在", HttpRPCException.ILLEGAL_PARAM);
            }
            c.setCreateTime(new Date());
            c.setCreater(OrderBrandCategoryServiceImpl.operator());
        } else {
            old = find(c.getConsumptionNum());
            if (old.getRecordState() == RecordState.deleted) {
                throw new HttpRPCException("该消费单已取消", HttpRPCException.ILLEGAL_PARAM);
            }
            c.setCreateTime(old.getCreateTime());
            c.setCreater(old.getCreater());
            c.setModifyTime(new Date());
            c.setModifier(OrderBrandCategoryServiceImpl.operator());
        }
        c.setRecordState(RecordState.normal);
        if (c.getStatus() == ConsumptionStatusEnum.processing && c.getStartTime() == null) {
            c.setStartTime(new Date());
        }
        prepareItems(store, c);

        if (settled(c.getStatus())) {
            double paid = d(c.getDebtPrice());
            for (ConsumptionPayType pay : items(c.getConsumptionPayTypes())) {
                pay.setConsumptionNum(c.getConsumptionNum());
                paid += d(pay.getPayPrice());
            }
            if (Math.abs(paid - c.getAmountPrice()) > CENT * (1 + items(c.getConsumptionPayTypes()).size())) {
                throw new HttpRPCException("支付金额与应付金额" + c.getAmountPrice() + "元不符", HttpRPCException.ILLEGAL_PARAM);
            }
            if (c.getStatus() == ConsumptionStatusEnum.debt && d(c.getDebtPrice()) <= 0) {
                throw new HttpRPCException("挂账金额应大于0", HttpRPCException.ILLEGAL_PARAM);
            }
            if (c.getStatus() == ConsumptionStatusEnum.totalpayamount) {
                c.setDebtPrice(0d);
            }
            if (c.getSettlementTime() == null) {
                c.setSettlementTime(new Date());
            }
            if (c.getEndTime() == null) {
                c.setEndTime(new Date());
            }
        }
        CustomerImpl.storeWalkIn(store, c.getCustomer());
        if (old != null && settled(old.getStatus())) {
            apply(store, old, -1);
        }
        CardPays oldPays = store.get(CardPays.class, c.getConsumptionNum());
        if (cardPays != null) {
            store.delete(CardPays.class, c.getConsumptionNum());
            store.add(CardPays.class, c.getConsumptionNum(), new CardPays(cardPays));
        }
        if (settled(c.getStatus())) {
            try {
                apply(store, c, 1);
            } catch (HttpRPCException ex) {
                if (cardPays != null) {
                    store.delete(CardPays.class, c.getConsumptionNum());
                    if (oldPays != null) {
                        store.add(CardPays.class, c.getConsumptionNum(), oldPays);
                    }
                }
                if (old != null && settled(old.getStatus())) {
                    apply(store, old, 1);
                }
                throw ex;
            }
        }
        cardUse(store, c);
        prestore(store, c.getCustomerId());
        Customer member = c.getCustomer() == null ? null : store.get(Customer.class, c.getCustomerId());
        if (member != null) { // the 熟悉技师 the order screen picked for him
            member.setFamiliarEmployeeNum(c.getCustomer().getFamiliarEmployeeNum());
        }
        if (sendMsg && settled(c.getStatus())) {
            notice(store, c);
        }
        c.setHasRotate(moveQueue(store, queue));
        if (appointment != null && appointment.getId() != null) {
            AppointmentInfo stored = store.get(AppointmentInfo.class, appointment.getId());
            if (stored != null) {
                stored.setStatus(AppointmentStatusEnum.done);
            }
        }
        Consumption kept = CashierServiceImpl.copy(c);
        kept.setCustomer(null);
        if (isNew) {
            store.add(Consumption.class, kept.getConsumptionNum(), kept);
        } else {
            store.update(Consumption.class, kept.getConsumptionNum(), kept);
        }
        return c;
    }

    /**
     * Gives new items their ids and order number (each use of consigned goods its time), prices them
     * from the stored services and stock where they have no price, sums the order (its total before
     * discounts, a service or take-out at its sell price times its number, as the client's shouldPrice is
     * already the price after its card; and its amount after them) and lists the main employees of the
     * order and its items, whose boards show it.
     */
    private static void prepareItems(ShopStore store, Consumption c) {
        double total = 0;
        double amount = 0;
        List<String> mains = new ArrayList<>();
        if (c.getMainServiceEmployee() != null) {
            mains.add(c.getMainServiceEmployee());
        }
        for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
            if (s.getId() == null) {
                s.setId(store.nextId(ServerConsumptionRecord.class));
            }
            s.setConsumptionNum(c.getConsumptionNum());
            ServerInfo info = s.getServerNum() == null ? null : store.get(ServerInfo.class, s.getServerNum());
            if (s.getSellPrice() == null && info != null) {
                s.setSellPrice(info.getSellPrice());
            }
            int n = s.getNumber() == null ? 1 : s.getNumber();
            if (s.getShouldPrice() == null) {
                s.setShouldPrice(d(s.getSellPrice()) * n);
            }
            if (s.getPracticalPrice() == null) {
                s.setPracticalPrice(s.getShouldPrice());
            }
            total += d(s.getSellPrice()) * n;
            amount += s.getPracticalPrice();
            if (s.getMainServiceEmployee() != null && !mains.contains(s.getMainServiceEmployee())) {
                mains.add(s.getMainServiceEmployee());
            }
        }
        c.setMainServiceEmployeeList(mains);
        for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
            if (p.getId() == null) {
                p.setId(store.nextId(TakeOutProductRecord.class));
            }
            p.setConsumptionNum(c.getConsumptionNum());
            Inventory inv = inventory(store, p.getInventoryId());
            if (p.getSellPrice() == null && inv != null) {
                p.setSellPrice(inv.getSellPrice());
            }
            if (p.getShouldPrice() == null) {
                p.setShouldPrice(d(p.getSellPrice()) * number(p));
            }
            if (p.getPracticalPrice() == null) {
                p.setPracticalPrice(p.getShouldPrice());
            }
            total += d(p.getSellPrice()) * number(p);
            amount += p.getPracticalPrice();
        }
        for (WalletConsumptionRecord w : items(c.getWalletConsumptionRecords())) {
            if (w.getId() == null) {
                w.setId(store.nextId(WalletConsumptionRecord.class));
            }
            w.setConsumptionNum(c.getConsumptionNum());
            if (w.getCustomerId() == null) {
                w.setCustomerId(c.getCustomerId());
            }
            if (w.getCreateTime() == null) {
                w.setCreateTime(new Date());
            }
            if (w.getType() == WalletConsumptionEnum.supplement || w.getType() == WalletConsumptionEnum.createCord) {
                total += d(w.getAmount());
                amount += d(w.getAmount());
            }
        }
        for (AppendTimesRecord a : items(c.getAppendTimesRecords())) {
            if (a.getId() == null) {
                a.setId(store.nextId(AppendTimesRecord.class));
            }
            a.setConsumptionNum(c.getConsumptionNum());
            total += a.getPracticalPrice();
            amount += a.getPracticalPrice();
        }
        for (DiscountGroupRecordWrap g : items(c.getDiscountGroupRecordWraps())) {
            DiscountGroupRecord r = g.getDiscountGroupRecord();
            r.setConsumptionNum(c.getConsumptionNum());
            r.setCustomerId(c.getCustomerId());
            total += d(r.getSellPrice());
            amount += d(r.getPracticalPrice());
        }
        for (ConsignProductConsumeRecord r : items(c.getConsignProductConsumeRecords())) {
            if (r.getCreateTime() == null) {
                r.setCreateTime(new Date());
            }
            r.setConsumptionNum(c.getConsumptionNum());
        }
        c.setTotalPrice(total);
        c.setAmountPrice(amount);
        c.setDiscountAfterPrice(amount);
    }

    /**
     * Keeps with the order what 消费记账 reads of the cards it used: walltePrice, what stored-value cards paid (its
     * items paid with one and its 储值卡支付), which its 实收 leaves out, and nonStoreDiscountAmount, its 计次优惠消耗:
     * what each use of a times card is worth (useCashAmount, the card's price over its uses, as the order screen
     * sets it), which its amount, at 0 for such an item, never held. An order not settled has used neither yet.
     */
    private static void cardUse(ShopStore store, Consumption c) {
        double[] used = new double[2];
        if (settled(c.getStatus())) {
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                cardUse(store, used, s.getDiscountCouponId(), s.getPracticalPrice(), s.getUseCashAmount());
            }
            for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
                cardUse(store, used, p.getDiscountCouponId(), p.getPracticalPrice(), p.getUseCashAmount());
            }
            CardPays pays = store.get(CardPays.class, c.getConsumptionNum());
            for (StoredValueCardPayWrap p : pays == null ? new ArrayList<StoredValueCardPayWrap>() : pays.pays) {
                used[0] += p.getUseCashAmount() + p.getUsePresentAmount();
            }
        }
        c.setWalltePrice(used[0]);
        c.setNonStoreDiscountAmount(used[1]);
    }

    private static void cardUse(ShopStore store, double[] used, String cardId, Double practicalPrice, Double useCash) {
        CustomerDiscountConfig card = card(store, cardId);
        if (card != null && card.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
            used[0] += d(practicalPrice); // what useCard takes from it
        } else if (card != null && card.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
            used[1] += d(useCash);
        }
    }

    /** Keeps the customer's balance (prestore) on the stored customer. */
    private static void prestore(ShopStore store, String customerId) {
        Customer customer = customerId == null ? null : store.get(Customer.class, customerId);
        if (customer != null) {
            customer.setPrestore(CustomerDeltailImpl.balance(customerId));
        }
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

    private static CustomerDiscountConfig card(ShopStore store, String id) {
        return id == null ? null : store.get(CustomerDiscountConfig.class, id);
    }

    /** Uses (sign 1) or gives back (sign -1) one item's part of the card it is paid with. */
    private static void useCard(ShopStore store, String cardId, Double practicalPrice, Double useCash, Double usePresent, int sign)
            throws HttpRPCException {
        CustomerDiscountConfig card = card(store, cardId);
        if (card == null) {
            return;
        }
        if (card.getNumber() != null) {
            if (sign > 0 && card.getNumber() < 1) {
                throw new HttpRPCException("“" + card.getName() + "”剩余次数不足", HttpRPCException.ILLEGAL_PARAM);
            }
            card.setNumber(card.getNumber() - sign);
        }
        if (card.getCouponType() == DiscountCouponTypeEnum.storedValueCard && card.getStoredMoney() != null) {
            if (sign > 0 && card.getStoredMoney() + CENT < d(practicalPrice)) {
                throw new HttpRPCException("“" + card.getName() + "”余额不足", HttpRPCException.ILLEGAL_PARAM);
            }
            card.setStoredMoney(card.getStoredMoney() - sign * d(practicalPrice));
            card.setCashBalance(card.getCashBalance() - sign * d(useCash));
            card.setPresentBalance(card.getPresentBalance() - sign * d(usePresent));
        }
        count(store, card, true, sign);
    }

    /** Adds (sign 1) or takes back (sign -1) one 使用 (use) or 办理 of the coupon the card is of, if it is still there. */
    private static void count(ShopStore store, CustomerDiscountConfig card, boolean use, int sign) {
        DiscountCoupon coupon = card.getDiscountCouponId() == null ? null : store.get(DiscountCoupon.class, card.getDiscountCouponId());
        if (coupon != null && use) {
            coupon.setUseCount(coupon.getUseCount() + sign);
        } else if (coupon != null) {
            coupon.setTransactionCount(coupon.getTransactionCount() + sign);
        }
    }

    /**
     * Applies (sign 1) or undoes (sign -1) what a settled order did to the cards, consigned goods, stock
     * and commissions. A failed check leaves what was applied so far undone.
     */
    private static void apply(ShopStore store, Consumption c, int sign) throws HttpRPCException {
        List<Runnable> undo = new ArrayList<>();
        try {
            // the cards the order sells come first: a recharge in the same order is aimed at the client's id of one,
            // and the items it pays with one are charged to it below
            List<WalletConsumptionRecord> wallet = new ArrayList<>(items(c.getWalletConsumptionRecords()));
            wallet.sort(Comparator.comparing(w -> w.getType() != WalletConsumptionEnum.createCord));
            for (WalletConsumptionRecord w : wallet) {
                if (w.getType() == WalletConsumptionEnum.createCord && w.getCustomerDiscountConfig() != null) {
                    if (sign > 0) {
                        CustomerDiscountConfig card = CashierServiceImpl.copy(w.getCustomerDiscountConfig());
                        if (card.getId() == null || card(store, card.getId()) != null) {
                            card.setId(store.nextId(CustomerDiscountConfig.class));
                        }
                        card.setIsPayment(true);
                        card.setCustomerId(c.getCustomerId());
                        card.setConsumptionNum(c.getConsumptionNum());
                        card.setCreateTime(new Date());
                        card.setCreater(OrderBrandCategoryServiceImpl.operator());
                        card.setCustomer(null);
                        store.add(CustomerDiscountConfig.class, card.getId(), card);
                        CustomerDeltailImpl.raise(store.get(Customer.class, c.getCustomerId()));
                        w.setCustomerDiscountConfigId(card.getId());
                        count(store, card, false, 1);
                        undo.add(() -> {
                            store.delete(CustomerDiscountConfig.class, card.getId());
                            count(store, card, false, -1);
                        });
                    }
                } else if (w.getType() == WalletConsumptionEnum.supplement) {
                    String id = w.getCustomerDiscountConfigId() != null ? w.getCustomerDiscountConfigId()
                            : w.getCustomerDiscountConfig() == null ? null : w.getCustomerDiscountConfig().getId();
                    CustomerDiscountConfig card = card(store, id);
                    if (card != null) {
                        recharge(card, w, sign);
                        undo.add(() -> recharge(card, w, -sign));
                    }
                }
            }
            for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
                useCard(store, s.getDiscountCouponId(), s.getPracticalPrice(), s.getUseCashAmount(), s.getUsePresentAmount(), sign);
                undo.add(() -> quietly(() -> useCard(store, s.getDiscountCouponId(), s.getPracticalPrice(), s.getUseCashAmount(), s.getUsePresentAmount(), -sign)));
            }
            for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
                useCard(store, p.getDiscountCouponId(), p.getPracticalPrice(), p.getUseCashAmount(), p.getUsePresentAmount(), sign);
                undo.add(() -> quietly(() -> useCard(store, p.getDiscountCouponId(), p.getPracticalPrice(), p.getUseCashAmount(), p.getUsePresentAmount(), -sign)));
                Inventory inv = inventory(store, p.getInventoryId());
                if (inv != null && inv.getNewestInventoryNum() != null) {
                    int n = (int) Math.round(number(p));
                    // 减领用 sells it from the goods issued (领用), which have left the stock already; the stock-take
                    // counts it as sold either way, so that its expected stock stays the stock
                    int claimed = "claim".equals(p.getDeductType()) ? n : 0;
                    if (sign > 0 && (claimed > 0 ? InventoryServiceImpl.n(inv.getClaimNum()) : inv.getNewestInventoryNum()) < n) {
                        throw new HttpRPCException("“" + inv.getProductName() + (claimed > 0 ? "”领用剩余量不足" : "”库存不足"), HttpRPCException.ILLEGAL_PARAM);
                    }
                    inv.setNewestInventoryNum(inv.getNewestInventoryNum() - sign * (n - claimed));
                    OutboundInventoryServiceImpl.CLAIM.accept(inv, -sign * claimed);
                    inv.setTakeOutNum(InventoryServiceImpl.n(inv.getTakeOutNum()) + sign * n); // the stock-take's 外卖产品数量
                    undo.add(() -> {
                        inv.setNewestInventoryNum(inv.getNewestInventoryNum() + sign * (n - claimed));
                        OutboundInventoryServiceImpl.CLAIM.accept(inv, sign * claimed);
                        inv.setTakeOutNum(inv.getTakeOutNum() - sign * n);
                    });
                }
            }
            for (ConsignProductConsumeRecord r : items(c.getConsignProductConsumeRecords())) {
                ConsignProduct p = r.getConsignProduct() == null ? null
                        : store.get(ConsignProduct.class, ConsignProductImpl.key(r.getConsignProduct().getCustomerId(), r.getConsignProduct().getProductId()));
                if (p != null) {
                    if (sign > 0 && d(p.getResidue()) + CENT < d(r.getQuantity())) {
                        throw new HttpRPCException("“" + p.getProductName() + "”寄存剩余量不足", HttpRPCException.ILLEGAL_PARAM);
                    }
                    p.setResidue(d(p.getResidue()) - sign * d(r.getQuantity()));
                    if (sign > 0) {
                        r.getConsignProduct().setResidue(p.getResidue()); // the order's ticket shows what is left after this use
                    }
                    p.setLastEmployTime(new Date());
                    undo.add(() -> p.setResidue(d(p.getResidue()) + sign * d(r.getQuantity())));
                }
            }
            for (WalletConsumptionRecord w : items(c.getWalletConsumptionRecords())) {
                if (w.getType() == WalletConsumptionEnum.addGroup && w.getCustomerDiscountConfig() != null) {
                    CustomerDiscountConfig card = CashierServiceImpl.copy(w.getCustomerDiscountConfig());
                    count(store, card, false, sign);
                    if (sign > 0) {
                        card.setIsPayment(true);
                        card.setCustomerId(c.getCustomerId());
                        card.setConsumptionNum(c.getConsumptionNum());
                        card.setCustomer(null);
                        store.add(CustomerDiscountConfig.class, card.getId(), card);
                        undo.add(() -> {
                            store.delete(CustomerDiscountConfig.class, card.getId());
                            count(store, card, false, -1);
                        });
                    } else {
                        store.delete(CustomerDiscountConfig.class, card.getId());
                    }
                } else if (sign < 0 && w.getType() == WalletConsumptionEnum.createCord && w.getCustomerDiscountConfig() != null) {
                    // a card the order sold goes once its items have given it back, so that their uses are taken back too
                    count(store, w.getCustomerDiscountConfig(), false, -1);
                    store.delete(CustomerDiscountConfig.class, w.getCustomerDiscountConfigId());
                }
            }
            for (AppendTimesRecord a : items(c.getAppendTimesRecords())) {
                CustomerDiscountConfig card = card(store, a.getCustomerDiscountID());
                if (card != null) {
                    appendTimes(store, card, a, sign);
                    undo.add(() -> appendTimes(store, card, a, -sign));
                }
            }
            for (DiscountGroupRecordWrap g : items(c.getDiscountGroupRecordWraps())) {
                sellPackage(store, g, sign);
                undo.add(() -> sellPackage(store, g, -sign));
            }
            CardPays pays = store.get(CardPays.class, c.getConsumptionNum());
            for (StoredValueCardPayWrap p : pays == null ? new ArrayList<StoredValueCardPayWrap>() : pays.pays) {
                CustomerDiscountConfig card = card(store, p.getCustomerDiscountID());
                if (card != null) {
                    payFromCard(card, p, sign);
                    undo.add(() -> quietly(() -> payFromCard(card, p, -sign)));
                }
            }
            for (ReferrerInfo r : items(c.getReferrerInfos())) {
                refer(store, c, r, sign);
            }
        } catch (HttpRPCException ex) {
            for (int i = undo.size() - 1; i >= 0; i--) {
                undo.get(i).run();
            }
            throw ex;
        }
        if (sign > 0) {
            commissions(store, c);
        } else {
            for (StatMonthEmployeePerformance p : store.list(StatMonthEmployeePerformance.class, null)) {
                items(p.getEmpPerformanceItems()).removeIf(i -> c.getConsumptionNum().equals(i.getConsumptionId()));
            }
        }
    }

    /**
     * Gives (sign 1) the order's referrer the referral coupon chosen for him, or takes (sign -1) the one
     * the order gave him back.
     */
    private static void refer(ShopStore store, Consumption c, ReferrerInfo r, int sign) {
        String referrerId = r.getReferrer() == null ? null : r.getReferrer().getId();
        DiscountCoupon coupon = r.getDiscountCoupon() == null ? null : store.get(DiscountCoupon.class, r.getDiscountCoupon().getId());
        if (referrerId == null || coupon == null) {
            return;
        }
        if (sign > 0) {
            CustomerDiscountConfig card = DiscountCouponImpl.config(coupon, referrerId);
            card.setId(store.nextId(CustomerDiscountConfig.class));
            card.setConsumptionNum(c.getConsumptionNum());
            store.add(CustomerDiscountConfig.class, card.getId(), card);
        } else {
            for (CustomerDiscountConfig card : store.list(CustomerDiscountConfig.class, d -> referrerId.equals(d.getCustomerId())
                    && c.getConsumptionNum().equals(d.getConsumptionNum()) && coupon.getId().equals(d.getDiscountCouponId()))) {
                store.delete(CustomerDiscountConfig.class, card.getId());
            }
        }
        coupon.setTransactionCount(coupon.getTransactionCount() + sign);
    }

    /**
     * The checkout's SMS notice to the customer, sent under the account server's SMS rules: it is
     * taken from the shop's SMS balance and stored waiting to be sent; a balance too low refuses it
     * (logged), and the order stands.
     */
    private static void notice(ShopStore store, Consumption c) throws HttpRPCException {
        Customer customer = c.getCustomerId() == null ? null : store.get(Customer.class, c.getCustomerId());
        String mobile = customer != null ? customer.getMobile() : c.getCustomerMobile();
        if (mobile == null || mobile.trim().isEmpty()) {
            return;
        }
        String companyId = AccountServer.companyId();
        String content = "【" + AccountServer.company(companyId).getName() + "】尊敬的" + (customer != null ? customer.getName() : c.getCustomerName())
                + "，您本次消费" + String.format("%.2f", c.getAmountPrice()) + "元，谢谢光临！";
        int count = MsgCountCalculateUtil.caculateC123MsgCount(content);
        if (count > OrderServerImpl.smsBalance(companyId)) {
            AccountServer.LOG.info("SMS notice of order " + c.getConsumptionNum() + " to " + mobile + " refused: SMS balance too low");
            return;
        }
        MessageServiceImpl.queue(companyId, customer != null ? customer.getName() : c.getCustomerName(), mobile, content, count);
    }

    private interface Step {
        void run() throws HttpRPCException;
    }

    private static void quietly(Step step) {
        try {
            step.run();
        } catch (HttpRPCException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The stored-value cards an order is paid from at checkout (储值卡支付), kept under its number. */
    private static final class CardPays {
        final List<StoredValueCardPayWrap> pays;

        CardPays(Map<String, StoredValueCardPayWrap> cardPays) {
            pays = new ArrayList<>(cardPays.values());
        }
    }

    /** Takes (sign 1) or gives back (sign -1) what the order pays from the card, its cash and gift parts apart. */
    private static void payFromCard(CustomerDiscountConfig card, StoredValueCardPayWrap p, int sign) throws HttpRPCException {
        double paid = p.getUseCashAmount() + p.getUsePresentAmount();
        if (sign > 0 && d(card.getStoredMoney()) + CENT < paid) {
            throw new HttpRPCException("“" + card.getName() + "”余额不足", HttpRPCException.ILLEGAL_PARAM);
        }
        card.setStoredMoney(d(card.getStoredMoney()) - sign * paid);
        card.setCashBalance(d(card.getCashBalance()) - sign * p.getUseCashAmount());
        card.setPresentBalance(d(card.getPresentBalance()) - sign * p.getUsePresentAmount());
    }

    /** Adds (sign 1) or takes back (sign -1) the times and price of a 充次, whose record the card's top-ups list. */
    private static void appendTimes(ShopStore store, CustomerDiscountConfig card, AppendTimesRecord a, int sign) {
        card.setNumber((card.getNumber() == null ? 0 : card.getNumber()) + sign * a.getAppendTimes());
        card.setTotalDegree((card.getTotalDegree() == null ? 0 : card.getTotalDegree()) + sign * a.getAppendTimes());
        card.setSellPrice(d(card.getSellPrice()) + sign * a.getPracticalPrice());
        if (sign > 0) {
            a.setCustomerDiscountConfig(CashierServiceImpl.copy(card)); // the order's ticket names the card with its times after the top-up
            AppendTimesRecord kept = CashierServiceImpl.copy(a);
            kept.setPayment(true);
            kept.setCreateTime(new Date());
            kept.setCreater(OrderBrandCategoryServiceImpl.operator());
            store.add(AppendTimesRecord.class, kept.getId(), kept);
        } else {
            store.delete(AppendTimesRecord.class, a.getId());
        }
    }

    /** Stores (sign 1) or drops (sign -1) a package sold, with the stock its products take and its 办理次数. */
    private static void sellPackage(ShopStore store, DiscountGroupRecordWrap g, int sign) {
        for (DiscountGroupRecordItemWrap i : items(g.getItemWraps())) {
            DiscountGroupRecordItem item = i.getRecordItem();
            Inventory inv = item.getGroupType() == DiscountGroupTypeEnum.product ? inventory(store, item.getItemID()) : null;
            if (inv != null && inv.getNewestInventoryNum() != null) {
                inv.setNewestInventoryNum(inv.getNewestInventoryNum() - sign * (item.getCount() == null ? 1 : item.getCount()));
            }
        }
        DiscountGroupRecord r = g.getDiscountGroupRecord();
        DiscountGroup group = r.getDiscountGroupId() == null ? null : store.get(DiscountGroup.class, r.getDiscountGroupId());
        if (group != null) {
            group.setDealCount((group.getDealCount() == null ? 0 : group.getDealCount()) + sign);
        }
        if (sign > 0) {
            DiscountGroupRecordWrap kept = CashierServiceImpl.copy(g);
            kept.getDiscountGroupRecord().setIsPayment(true);
            kept.getDiscountGroupRecord().setCreateTime(new Date());
            store.add(DiscountGroupRecordWrap.class, r.getId(), kept);
        } else {
            store.delete(DiscountGroupRecordWrap.class, r.getId());
        }
    }

    private static void recharge(CustomerDiscountConfig card, WalletConsumptionRecord w, int sign) {
        card.setStoredMoney(d(card.getStoredMoney()) + sign * (d(w.getAmount()) + d(w.getPresentAmount())));
        card.setCashBalance(card.getCashBalance() + sign * d(w.getAmount()));
        card.setPresentBalance(card.getPresentBalance() + sign * d(w.getPresentAmount()));
    }

    /**
     * Each employee of an item earns the commission his position's rate for that service, product or
     * card gives on his equal share of the item's price, or of what it takes from the card paying it (or
     * of its profit, that less cost); a recharge earns by the tier of its position whose amount range
     * holds the recharged amount.
     */
    private static void commissions(ShopStore store, Consumption c) {
        for (ServerConsumptionRecord s : items(c.getServerConsumptionRecords())) {
            earn(store, c, PositionScaleTypeEnum.server, s.getServerNum(), s.getServerName(), s.getPracticalPrice(), s.getCost(),
                    s.getEmployees(), s.getMainServiceEmployee(), s);
        }
        for (TakeOutProductRecord p : items(c.getTakeOutProductRecords())) {
            Inventory inv = inventory(store, p.getInventoryId());
            earn(store, c, PositionScaleTypeEnum.product, p.getInventoryId(), p.getProductName(), p.getPracticalPrice(),
                    inv == null ? null : inv.getPurchasePrice(),
                    p.getEmployees(), p.getMainServiceEmployee(), p);
        }
        for (WalletConsumptionRecord w : items(c.getWalletConsumptionRecords())) {
            CustomerDiscountConfig card = w.getCustomerDiscountConfig();
            String couponId = card == null ? null : card.getDiscountCouponId();
            String name = card == null ? null : card.getName();
            if (w.getType() == WalletConsumptionEnum.createCord) {
                earn(store, c, PositionScaleTypeEnum.openActivateCard, couponId, name, w.getAmount(), null, w.getEmployees(), w.getMainServiceEmployee(), w);
            } else if (w.getType() == WalletConsumptionEnum.supplement) {
                earn(store, c, PositionScaleTypeEnum.supplement, couponId, name, w.getAmount(), null, w.getEmployees(), w.getMainServiceEmployee(), w);
            }
        }
        for (AppendTimesRecord a : items(c.getAppendTimesRecords())) {
            CustomerDiscountConfig card = a.getCustomerDiscountConfig();
            earn(store, c, PositionScaleTypeEnum.appendTimes, a.getCustomerDiscountID(), card == null ? null : card.getName(),
                    a.getPracticalPrice(), null, a.getEmployees(), a.getMainServiceEmployee(), a);
        }
        for (DiscountGroupRecordWrap g : items(c.getDiscountGroupRecordWraps())) {
            DiscountGroupRecord r = g.getDiscountGroupRecord();
            double cost = 0;
            for (DiscountGroupRecordItemWrap i : items(g.getItemWraps())) {
                cost += d(i.getRecordItem().getCost()) * (i.getRecordItem().getCount() == null ? 1 : i.getRecordItem().getCount());
            }
            earn(store, c, PositionScaleTypeEnum.discountGroup, r.getDiscountGroupId(), r.getDiscountGroupName(), r.getPracticalPrice(), cost,
                    g.getEmployees(), r.getMainServiceEmployee(), r);
        }
    }

    private static void earn(ShopStore store, Consumption c, PositionScaleTypeEnum type, String targetId, String name,
            Double price, Double cost, List<Employee> employees, String mainJobNumber, Object record) {
        List<String> jobNumbers = new ArrayList<>();
        for (Employee e : items(employees)) {
            if (e != null && e.getJobNumber() != null && !jobNumbers.contains(e.getJobNumber())) {
                jobNumbers.add(e.getJobNumber());
            }
        }
        if (jobNumbers.isEmpty() && mainJobNumber != null) {
            jobNumbers.add(mainJobNumber);
        }
        boolean tier = type == PositionScaleTypeEnum.supplement || type == PositionScaleTypeEnum.appendTimes;
        if (jobNumbers.isEmpty() || targetId == null && !tier) {
            return;
        }
        double share = d(price) / jobNumbers.size();
        double units = record instanceof TakeOutProductRecord ? number((TakeOutProductRecord) record) : 1; // a take-out's cost is of one
        // paid by card, an item earns as 修改绩效 reckons it: on one use of a times card (its price over its uses),
        // on the cash a stored-value card spent, and only the fixed part with an unlimited card
        CustomerDiscountConfig card = paidWith(record);
        DiscountCouponTypeEnum kind = card == null ? null : card.getCouponType();
        double worth = kind == DiscountCouponTypeEnum.timesCountCoupon ? d(card.getSellPrice()) / card.getTotalDegree()
                : kind == DiscountCouponTypeEnum.storedValueCard ? d(record instanceof TakeOutProductRecord
                        ? ((TakeOutProductRecord) record).getUseCashAmount() : ((ServerConsumptionRecord) record).getUseCashAmount())
                : kind == DiscountCouponTypeEnum.unlimitedTimesCoupon ? 0 : d(price);
        double profit = Math.max(0, worth - d(cost) * units) / jobNumbers.size(); // below cost counts as 0, as the client shows it
        for (String jobNumber : jobNumbers) {
            Employee e = OrderBrandCategoryServiceImpl.employee(store, jobNumber);
            if (e == null || e.getPositionId() == null) {
                continue;
            }
            // a recharge or top-up takes the tier its amount falls in; any other item the rate of its kind, stored by key
            PositionScaleConfig rate = !tier ? store.get(PositionScaleConfig.class, EmployeeServerImpl.rateId(e.getPositionId(), type, targetId))
                    : store.list(PositionScaleConfig.class, r -> e.getPositionId().equals(r.getPositionId())
                            && (r.getMinAmount() != null || r.getMaxAmount() != null)
                            && (r.getMinAmount() == null || d(price) >= r.getMinAmount()) && (r.getMaxAmount() == null || d(price) <= r.getMaxAmount()))
                            .stream().findFirst().orElse(null);
            if (rate == null) {
                continue;
            }
            double base = rate.getScaleBasic() == ScaleBasicEnum.profit ? profit : worth / jobNumbers.size();
            // a fixed rate, or an unlimited card, pays the fixed part on each unit of a take-out
            double amount = rate.getScaleMethod() == ScaleMethodEnum.fixation || kind == DiscountCouponTypeEnum.unlimitedTimesCoupon
                    ? d(rate.getFixedScaleNum()) * units : base * d(rate.getScaleNum()) + d(rate.getFixedScaleNum());
            StatEmployeePerformanceItem item = new StatEmployeePerformanceItem();
            item.setId(store.nextId(StatEmployeePerformanceItem.class));
            item.setCalMonth(month(c.getSettlementTime()));
            item.setEmpJobNumber(jobNumber);
            item.setConsumptionId(c.getConsumptionNum());
            item.setConsumptionTime(c.getSettlementTime());
            item.setConsumptionName(name);
            item.setType(type);
            item.setScaleBasic(rate.getScaleBasic());
            item.setScaleMethod(rate.getScaleMethod());
            item.setScaleNum(rate.getScaleNum());
            item.setCost(cost);
            item.setPracticalPrice(share);
            item.setProfit(profit);
            item.setScaleAmount(amount);
            item.setRealPayAmount(amount);
            item.setFixedScaleNum(d(rate.getFixedScaleNum()));
            item.setCustomerUpdate(0d);
            describe(item, record);
            performance(store, e, item.getCalMonth()).getEmpPerformanceItems().add(item);
        }
    }

    /** The card a service or take-out is paid with, as the order sent it and 修改绩效 reads it, or null. */
    private static CustomerDiscountConfig paidWith(Object record) {
        if (record instanceof ServerConsumptionRecord && ((ServerConsumptionRecord) record).getDiscountCouponId() != null) {
            return ((ServerConsumptionRecord) record).getCustomerDiscountConfig();
        }
        return record instanceof TakeOutProductRecord && ((TakeOutProductRecord) record).getDiscountCouponId() != null
                ? ((TakeOutProductRecord) record).getCustomerDiscountConfig() : null;
    }

    /** The item the commission is earned on, and its count, which the commission details show. */
    private static void describe(StatEmployeePerformanceItem item, Object record) {
        item.setCount(1);
        if (record instanceof ServerConsumptionRecord) {
            ServerConsumptionRecord s = (ServerConsumptionRecord) record;
            item.setRecordID(s.getId());
            item.setServerConsumptionRecord(s);
            item.setCount(s.getNumber() == null ? 1 : s.getNumber());
        } else if (record instanceof TakeOutProductRecord) {
            TakeOutProductRecord p = (TakeOutProductRecord) record;
            item.setRecordID(p.getId());
            item.setTakeOutProductRecord(p);
            item.setCount((int) Math.round(number(p)));
        } else if (record instanceof WalletConsumptionRecord) {
            item.setRecordID(((WalletConsumptionRecord) record).getId());
            item.setWalletConsumptionRecord((WalletConsumptionRecord) record);
        } else if (record instanceof AppendTimesRecord) {
            item.setRecordID(((AppendTimesRecord) record).getId());
        } else if (record instanceof DiscountGroupRecord) {
            item.setRecordID(((DiscountGroupRecord) record).getId());
        }
    }

    private static Date month(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d == null ? new Date() : d);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** The employee's performance of that month, made when there is none yet. */
    private static StatMonthEmployeePerformance performance(ShopStore store, Employee e, Date month) {
        String key = e.getJobNumber() + "/" + new SimpleDateFormat("yyyyMM").format(month);
        StatMonthEmployeePerformance p = store.get(StatMonthEmployeePerformance.class, key);
        if (p == null) {
            p = new StatMonthEmployeePerformance();
            p.setId(key);
            p.setCalMonth(month);
            p.setEmpJobNumber(e.getJobNumber());
            p.setPositionID(e.getPositionId());
            p.setSalaryType(e.getSalaryType());
            p.setBasicSalary(e.getBasicSalary());
            store.add(StatMonthEmployeePerformance.class, key, p);
        }
        if (p.getEmpPerformanceItems() == null) {
            p.setEmpPerformanceItems(new ArrayList<>());
        }
        return p;
    }

    /**
     * Stores the turn order the order left each working-queue category in, and logs each category it
     * changed as a rotation (开单轮牌).
     *
     * @return whether any employee changed place
     */
    private static boolean moveQueue(ShopStore store, Map<String, List<ConsumptionServiceStaffRecord>> queue) {
        boolean moved = false;
        if (queue == null) {
            return false;
        }
        for (Map.Entry<String, List<ConsumptionServiceStaffRecord>> entry : queue.entrySet()) {
            List<ConsumptionServiceStaffRecord> order = items(entry.getValue());
            List<OrderBrandEmployee> before = OrderBrandCategoryServiceImpl.queue(store, entry.getKey());
            boolean changed = false;
            for (int i = 0; i < order.size(); i++) {
                String employeeId = order.get(i).getEmployeeId();
                for (OrderBrandEmployee o : store.list(OrderBrandEmployee.class, o -> entry.getKey().equals(o.getOrderBrandCategoryId())
                        && employeeId != null && employeeId.equals(o.getEmployeeId()))) {
                    if (o.getSortOrder() == null || o.getSortOrder() != i) {
                        if (o.getSortOrder() == null || o.getSortOrder() < i) {
                            o.setLatestMoveTime(new Date()); // his wait starts again; those who only move up keep theirs
                        }
                        o.setSortOrder((double) i);
                        changed = true;
                    }
                }
            }
            if (changed) {
                OrderBrandCategoryServiceImpl.log(store, OrderBrandMoveType.rotate, store.get(OrderBrandCategory.class, entry.getKey()),
                        before, OrderBrandCategoryServiceImpl.queue(store, entry.getKey()));
                moved = true;
            }
        }
        return moved;
    }

    @Override
    public void changeConsumptionPrintTicket(String consumptionNum, boolean printTicket) throws HttpRPCException {
        find(consumptionNum).setPrintTicket(printTicket);
    }

    /**
     * Opens an order for an appointment's customer and services, in the given state, as the order screen's
     * 预约开单 builds it: one record a service, priced from the stored service, with the technician and queue
     * category its stored appointment gives it (AppointmentInfoImpl.fileServers) as main employee and an
     * appointed staff record, and empty lists for the items the order screen fills in.
     */
    @Override
    public Consumption addConsumptionByAppointment(AppointmentInfo appointmentInfo, ConsumptionStatusEnum status) throws HttpRPCException {
        return addConsumptionByAppointment(appointmentInfo, status, null);
    }

    @Override
    public Consumption addConsumptionByAppointment(AppointmentInfo appointmentInfo, ConsumptionStatusEnum status,
            Map<String, List<ConsumptionServiceStaffRecord>> consumptionServiceStaffRecords) throws HttpRPCException {
        ShopStore store = ShopStore.current();
        AppointmentInfo booked = appointmentInfo.getId() == null ? null : store.get(AppointmentInfo.class, appointmentInfo.getId());
        Consumption c = new Consumption();
        c.setCustomerId(appointmentInfo.getCustomerId());
        c.setCustomerName(appointmentInfo.getCustomerName());
        c.setCustomerMobile(appointmentInfo.getCustomerMobile());
        c.setStatus(status);
        c.setStartTime(appointmentInfo.getEstimateStartTime()); // the board's own copy of the order takes the appointment's times
        c.setEndTime(appointmentInfo.getEstimateEndTime());
        c.setServerConsumptionRecords(new ArrayList<ServerConsumptionRecord>());
        c.setTakeOutProductRecords(new ArrayList<TakeOutProductRecord>());
        c.setConsignProductConsumeRecords(new ArrayList<ConsignProductConsumeRecord>());
        c.setDiscountGroupRecordWraps(new ArrayList<DiscountGroupRecordWrap>());
        c.setAppendTimesRecords(new ArrayList<AppendTimesRecord>());
        for (AppointmentServerInfo a : items((booked != null ? booked : appointmentInfo).getAppointmentServerInfoList())) {
            if (a.getServerNum() == null || a.getServerInfo() == null) {
                continue; // no service chosen (无指定)
            }
            ServerConsumptionRecord s = new ServerConsumptionRecord();
            s.setServerNum(a.getServerNum());
            s.setServerName(a.getServerInfo().getName());
            s.setServerInfo(a.getServerInfo());
            s.setCustomerId(c.getCustomerId());
            s.setNumber(1);
            s.setJobNumber(a.getJobNumber());
            s.setMainServiceEmployee(a.getJobNumber());
            s.setEmployees(new ArrayList<Employee>());
            s.setServiceStaffRecords(new ArrayList<ConsumptionServiceStaffRecord>());
            if (a.getJobNumber() != null) {
                s.getEmployees().add(a.getEmployee());
                ConsumptionServiceStaffRecord staff = new ConsumptionServiceStaffRecord();
                staff.setEmployeeId(a.getJobNumber());
                staff.setOrderBrandCategoryId(a.getCategory());
                staff.setWorkingQueueState(WorkingQueueState.appoint);
                s.getServiceStaffRecords().add(staff);
            }
            c.getServerConsumptionRecords().add(s);
        }
        return save(c, appointmentInfo, consumptionServiceStaffRecords, true, false);
    }

    @Override
    public Consumption changeConsumptionStatus(Consumption consumption, ConsumptionStatusEnum status) throws HttpRPCException {
        Consumption c = CashierServiceImpl.copy(find(consumption.getConsumptionNum()));
        if (c.getStatus() == ConsumptionStatusEnum.temporaryStorage && status == ConsumptionStatusEnum.processing) {
            // a waiting order that starts is in service from now on
            c.setStartTime(new Date());
        }
        c.setStatus(status);
        return save(c, null, null, false, false);
    }

    @Override
    public Consumption getConsumptionByConsumptionNum(String consumptionNum) throws HttpRPCException {
        return new CashierServiceImpl().getConsumptionById(consumptionNum);
    }

    /** Cancels a settled order: what settling it did is undone, and it stays among the cancelled records. */
    @Override
    public void deletePayedConsumption(String consumptionNum) throws HttpRPCException {
        Consumption c = find(consumptionNum);
        if (c.getRecordState() == RecordState.deleted) {
            throw new HttpRPCException("该消费单已取消", HttpRPCException.ILLEGAL_PARAM);
        }
        if (settled(c.getStatus())) {
            apply(ShopStore.current(), c, -1);
        }
        c.setRecordState(RecordState.deleted);
        prestore(ShopStore.current(), c.getCustomerId());
        c.setModifyTime(new Date());
        c.setModifier(OrderBrandCategoryServiceImpl.operator());
    }

    /** The recharges of the card, oldest first. */
    @Override
    public List<SupplementRecordWrap> getSupplementRecordsByCustomerDiscountConfigID(String customerDiscountConfigId) throws HttpRPCException {
        List<SupplementRecordWrap> list = new ArrayList<>();
        for (WalletConsumptionRecord w : walletRecords(customerDiscountConfigId, WalletConsumptionEnum.supplement)) {
            SupplementRecordWrap wrap = new SupplementRecordWrap();
            wrap.setTime(w.getCreateTime());
            wrap.setSupplementAmount(w.getAmount());
            wrap.setGiveAwayAmount(w.getPresentAmount());
            wrap.setMemo(w.getMemo());
            list.add(wrap);
        }
        return list;
    }

    private static List<WalletConsumptionRecord> walletRecords(String cardId, WalletConsumptionEnum type) {
        List<WalletConsumptionRecord> list = new ArrayList<>();
        for (Consumption c : ShopStore.current().list(Consumption.class, c -> c.getRecordState() != RecordState.deleted && settled(c.getStatus()))) {
            for (WalletConsumptionRecord w : items(c.getWalletConsumptionRecords())) {
                String id = w.getCustomerDiscountConfigId() != null ? w.getCustomerDiscountConfigId()
                        : w.getCustomerDiscountConfig() == null ? null : w.getCustomerDiscountConfig().getId();
                if (w.getType() == type && cardId != null && cardId.equals(id)) {
                    list.add(w);
                }
            }
        }
        return list;
    }

    /** The times added to the card (充次), oldest first. */
    @Override
    public List<AppendTimesRecordWrap> getAppendTimesRecordsByCustomerDiscountConfigID(String customerDiscountConfigId) throws HttpRPCException {
        List<AppendTimesRecordWrap> list = new ArrayList<>();
        for (com.altarex.common.pojo.AppendTimesRecord r : ShopStore.current().list(com.altarex.common.pojo.AppendTimesRecord.class,
                r -> customerDiscountConfigId != null && customerDiscountConfigId.equals(r.getCustomerDiscountID()))) {
            AppendTimesRecordWrap wrap = new AppendTimesRecordWrap();
            wrap.setTime(r.getCreateTime());
            wrap.setCount(r.getAppendTimes());
            wrap.setAmount(r.getPracticalPrice());
            list.add(wrap);
        }
        return list;
    }
}
