/*
 * Works out, for the settlement held in the shared ConsumptionContext, which customer coupons are
 * still usable, their remaining counts and stored balances, how much consigned product has been
 * used, and how the total splits between stored value and other payment.
 * calculateCustomerDiscountResidue feeds getCustomerDiscountConfigByService,
 * getCustomerDiscountConfigByInventory, getValidCustomerDiscountConfig and
 * isAvailableDiscountByPrice. It clones the customer's configs into a new list, credits supplement
 * top-ups, and then takes off one use and the practical price for each service or product record
 * that names a coupon. The selected configs then go through isAvailableDiscountByCondition, which
 * turns date, count, scope, price-floor and balance checks into one flag plus the first failure
 * message. Price totals are sums of practical prices and amounts across the context's record
 * lists.
 */
package com.altarex.shop.client.ui.settlement.util;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.model.AvailableDiscountWrap;
import com.mitavio.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算相关的优惠、寄存产品及金额计算工具
 */
public class SettlementUtil {

    /**
     * Used only to cut timestamps down to their calendar day: formatting to yyyy-MM-dd and parsing
     * back gives midnight of that day, so two times on the same day compare equal.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Fetched once when the class loads; every method reads the customer, the consumption being
     * settled and the record lists from this shared object, so each result reflects its state at
     * the moment of the call.
     */
    private static ConsumptionContext context = ConsumptionContext.getInstance();

    /**
     * 服务项目使用的优惠
     */
    public static List<CustomerDiscountConfig> getCustomerDiscountConfigByService(ServerInfo server) {
        // Candidates come from the residue, so counts and balances already reflect this
        // settlement's records; arrival day is not checked and no price is passed, so only expiry,
        // remaining count and service scope decide.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        // calculateCustomerDiscountResidue rebuilds a new list from the context on every call, so
        // the loop below works on a fresh set of copies.
        if (calculateCustomerDiscountResidue() != null) {
            for (CustomerDiscountConfig config : calculateCustomerDiscountResidue()) {
                boolean res = isAvailableDiscountByCondition(config, false, server.getServerNum(), null,
                        null, null).isIsAvailable();
                if (res) {
                    // Adds the result of clone() rather than the residue object itself.
                    result.add(config.clone());
                }
            }
        }
        return result;
    }

    /**
     * 外卖产品使用的优惠
     */
    public static List<CustomerDiscountConfig> getCustomerDiscountConfigByInventory(Inventory inventory) {
        // Same filtering as the service variant, but the scope test runs on the inventory id: a
        // config whose inventory scope contains neither that id nor "all" is dropped.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        if (calculateCustomerDiscountResidue() != null) {
            for (CustomerDiscountConfig config : calculateCustomerDiscountResidue()) {
                boolean res = isAvailableDiscountByCondition(config, false, null, null,
                        inventory.getInventoryId(), null).isIsAvailable();
                if (res) {
                    result.add(config.clone());
                }
            }
        }
        return result;
    }

    /**
     * 该顾客拥有的优惠
     */
    public static List<CustomerDiscountConfig> getAllCustomerDiscountConfig() {
        // Unlike the residue calculation, this credits supplement top-ups but takes off nothing
        // for service or product records already using a coupon, so counts and balances are those
        // before this settlement's uses.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        if (context.getCustomer() != null && context.getCustomer().getCustomerDiscountConfigs() != null) {
            for (CustomerDiscountConfig config : context.getCustomer().getCustomerDiscountConfigs()) {
                result.add(config.clone());
            }
        }
        if (context.getSupplementRecordList() != null) {
            for (WalletConsumptionRecord walletConsumptionRecord : context.getSupplementRecordList()) {
                // Returns the list entry itself, so the setStoredMoney below changes the copy held
                // in result.
                CustomerDiscountConfig config = findDiscountConfigById(result, walletConsumptionRecord.getCustomerDiscountConfigId());
                if (null != config) {
                    // Top-ups are credited only while the settlement status is neither debt nor
                    // totalpayamount; in those two states the balance is left as loaded.
                    if (context.getConsumptionBySettlement().getStatus() != ConsumptionStatusEnum.debt &&
                            context.getConsumptionBySettlement().getStatus() != ConsumptionStatusEnum.totalpayamount) {
                        if (config != null) {
                            if (config.isStoredValue()) {
                                // A null balance counts as 0, so a null balance plus a 50 top-up
                                // gives 50.
                                config.setStoredMoney((config.getStoredMoney() == null ? 0 : config.getStoredMoney()) + walletConsumptionRecord.getAmount());
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取当前可用的优惠券信息。
     */
    public static List<CustomerDiscountConfig> getValidCustomerDiscountConfig() {
        // With no ids or prices passed, only expiry, remaining count and the rule that a config
        // must name a service or inventory scope apply; scope matching and balance checks are
        // skipped.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        for (CustomerDiscountConfig config : calculateCustomerDiscountResidue()) {
            boolean res = isAvailableDiscountByCondition(config, false, null, null, null, null).isIsAvailable();
            if (res) {
                result.add(config.clone());
            }
        }
        return result;
    }

    /**
     * 可用的随店金额类型的优惠信息
     */
    public static List<CustomerDiscountConfig> getCustomerDiscountConfigByStored() {
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        // Keeps the stored-value configs among the currently valid ones; because no price is
        // passed, the result does not depend on the stored balance.
        for (CustomerDiscountConfig config : getValidCustomerDiscountConfig()) {
            if (config.isStoredValue()) {
                boolean isAvailable = isAvailableDiscountByCondition(config, false, null, null, null, null).isIsAvailable();
                if (isAvailable) {
                    result.add(config.clone());
                }
            }
        }
        return result;
    }

    /**
     * 计算优惠券的使用信息。(次数，使用金额)
     */
    public static Map<String, CustomerDiscountUseWrap> calculateCustomerDiscountUse() {
        // Groups service and take-out product records by coupon id, skipping records without one;
        // each record adds one use and, if set, its practical price. Example: records on one
        // coupon priced 30, 20 and 10 add 3 uses and 60.
        Map<String, CustomerDiscountUseWrap> map = new HashMap<String, CustomerDiscountUseWrap>();
        if (context.getServerRecordList() != null) {
            for (ServerConsumptionRecord serverConsumptionRecord : context.getServerRecordList()) {
                if (!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())) {
                    CustomerDiscountUseWrap warp = map.get(serverConsumptionRecord.getDiscountCouponId());
                    if (warp == null) {
                        warp = new CustomerDiscountUseWrap();
                        map.put(serverConsumptionRecord.getDiscountCouponId(), warp);
                    }
                    warp.setUseCount(warp.getUseCount() + 1);
                    if (null != serverConsumptionRecord.getPracticalPrice()) {
                        warp.setUseAmountPrise(warp.getUseAmountPrise() + serverConsumptionRecord.getPracticalPrice());
                    }
                }
            }
        }
        if (context.getProductRecordList() != null) {
            for (TakeOutProductRecord takeOutProductRecord : context.getProductRecordList()) {
                if (!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())) {
                    CustomerDiscountUseWrap warp = map.get(takeOutProductRecord.getDiscountCouponId());
                    if (warp == null) {
                        warp = new CustomerDiscountUseWrap();
                        map.put(takeOutProductRecord.getDiscountCouponId(), warp);
                    }
                    warp.setUseCount(warp.getUseCount() + 1);
                    if (null != takeOutProductRecord.getPracticalPrice()) {
                        warp.setUseAmountPrise(warp.getUseAmountPrise() + takeOutProductRecord.getPracticalPrice());
                    }
                }
            }
        }
        return map;
    }

    /**
     * 判断所选择的寄存的外卖产品剩余数量是否大于使用数量。
     */
    public static boolean isAvailableConsignProduct(String consignProductId, double useCount) {
        // Looks up by product id; a missing id, missing product or null residue gives false.
        // Residue must strictly exceed useCount: residue 3 with useCount 2 is true, residue 2 with
        // useCount 2 is false.
        ConsignProduct cp = findConsignProductById(consignProductId);
        if (cp != null && cp.getResidue() != null && cp.getResidue() > useCount) {
            return true;
        }
        return false;
    }

    /**
     * 判断计次、随店金额类型优惠券在所选择的开单项目中，是否可以使用。
     */
    public static boolean isAvailableDiscountByPrice(String discountConfigId, double servicePrice) {
        // The config is looked up in the recomputed residue, so counts and balances already
        // subtract this settlement's records. The same price is passed as service and product
        // price, so floor and balance checks run twice, no scope check runs, and arrival day is
        // checked.
        List<CustomerDiscountConfig> list = calculateCustomerDiscountResidue();
        CustomerDiscountConfig config = findDiscountConfigById(list, discountConfigId);
        if (config != null) {
            return isAvailableDiscountByCondition(config, true, null, servicePrice, null, servicePrice).isIsAvailable();
        }
        return false;
    }

    /**
     * 判断该优惠卷在服务项目，固定售价的情况下，是否可以使用。
     *
     * @return 不可使用的原因，可使用时为null
     */
    public static String isAvailableDiscountByServerSellPrice(CustomerDiscountConfig config, String serverNum, double sellPrice) {
        // Checks arrival day, expiry, count, service scope, price floor and, for stored value, the
        // balance against sellPrice after the coupon's rate; only the first failing reason is
        // returned.
        return isAvailableDiscountByCondition(config, true, serverNum,
                sellPrice, null, null).getErrorMsg();
    }

    /**
     * 判断该优惠卷在外卖产品，产品id的情况下，是否可以使用。
     *
     * @return 不可使用的原因，可使用时为null
     */
    public static String isAvailableDiscountByInventoryId(CustomerDiscountConfig config, String inventoryId, double sellPrice) {
        // Mirror of the service check: the product scope and the product price drive the floor and
        // balance tests.
        return isAvailableDiscountByCondition(config, true, null,
                null, inventoryId, sellPrice).getErrorMsg();
    }

    /**
     * 计算寄存的外卖产品的使用情况。
     */
    public static Map<String, Double> calculateCustomerConsignProductUse() {
        // Returns an empty map when the context has no consign records.
        Map<String, Double> map = new HashMap<String, Double>();
        List<ConsignProductConsumeRecord> list = context.getConsignProductRecordList();
        if (list != null) {
            for (ConsignProductConsumeRecord consignProductConsumeRecord : list) {
                // Keyed by product number; quantities of records with the same number are summed.
                Double used = map.get(consignProductConsumeRecord.getProductNum());
                map.put(consignProductConsumeRecord.getProductNum(), used == null ? consignProductConsumeRecord.getQuantity() : used + consignProductConsumeRecord.getQuantity());
            }
        }
        return map;
    }

    /**
     * 计算本次消费的总额：补充记录金额+服务项目实际计算价格+外卖产品价格+新优惠记录金额
     */
    public static double calculatePracticalPrice() {
        // Null lists and null amounts are skipped, so an empty settlement yields 0. Example:
        // supplement 100, service 50, product 20 and no new discount records give 170.
        double res = 0;
        if (context.getSupplementRecordList() != null) {
            for (WalletConsumptionRecord walletConsumptionRecord : context.getSupplementRecordList()) {
                if (null != walletConsumptionRecord.getAmount()) {
                    res += walletConsumptionRecord.getAmount();
                }
            }
        }
        if (context.getServerRecordList() != null) {
            for (ServerConsumptionRecord serverConsumptionRecord : context.getServerRecordList()) {
                if (null != serverConsumptionRecord.getPracticalPrice()) {
                    res += serverConsumptionRecord.getPracticalPrice();
                }
            }
        }
        if (context.getProductRecordList() != null) {
            for (TakeOutProductRecord takeOutProductRecord : context.getProductRecordList()) {
                if (null != takeOutProductRecord.getPracticalPrice()) {
                    res += takeOutProductRecord.getPracticalPrice();
                }
            }
        }
        if (context.getNewDiscountRecordList() != null) {
            for (WalletConsumptionRecord walletConsumptionRecord : context.getNewDiscountRecordList()) {
                if (null != walletConsumptionRecord.getAmount()) {
                    res += walletConsumptionRecord.getAmount();
                }
            }
        }
        return res;
    }

    /**
     * 计算本次消费使用随店金额支付的总额 的外卖价格+服务项目实际计算价格（两者的绑定优惠都是随店金额的优惠方式）
     */
    public static double calculateUseDiscountStoredPrice() {
        // A record counts only when it has a coupon id, its attached config is stored value and
        // that config's balance is set; this reads the config attached to the record, not the
        // residue list. Example: a 40 service and a 15 product on stored-value coupons give 55.
        double res = 0;
        if (context.getServerRecordList() != null) {
            for (ServerConsumptionRecord serverConsumptionRecord : context.getServerRecordList()) {
                if (null != serverConsumptionRecord.getPracticalPrice() && !StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
                        && serverConsumptionRecord.getCustomerDiscountConfig() != null && serverConsumptionRecord.getCustomerDiscountConfig().isStoredValue()) {
                    if (serverConsumptionRecord.getCustomerDiscountConfig().getStoredMoney() != null) {
                        res += serverConsumptionRecord.getPracticalPrice();
                    }
                }
            }
        }
        if (context.getProductRecordList() != null) {
            for (TakeOutProductRecord takeOutProductRecord : context.getProductRecordList()) {
                if (null != takeOutProductRecord.getPracticalPrice() && !StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
                        && takeOutProductRecord.getCustomerDiscountConfig() != null && takeOutProductRecord.getCustomerDiscountConfig().isStoredValue()) {
                    if (takeOutProductRecord.getCustomerDiscountConfig().getStoredMoney() != null) {
                        res += takeOutProductRecord.getPracticalPrice();
                    }
                }
            }
        }
        return res;
    }

    /**
     * 计算本次消费使用随店金额以外方式支付的总额：消费总额-使用随店金额支付的价格
     */
    public static double calculateOtherPrice() {
        // Example: a total of 170 with 55 paid from stored value leaves 115 for other payment
        // methods.
        double practicalPrice = calculatePracticalPrice();
        double useDiscountPrice = calculateUseDiscountStoredPrice();
        return practicalPrice - useDiscountPrice;
    }


    /**
     * 顾客当前可用的寄存的外卖产品
     */
    public static List<ConsignProduct> calculateUsableConsignProduct() {
        // Kept only when the record state is normal and the residue is positive; a zero or null
        // residue is dropped.
        List<ConsignProduct> result = new ArrayList<ConsignProduct>();
        if (context.getCustomer() != null && context.getCustomer().getConsignProducts() != null) {
            for (ConsignProduct cp : context.getCustomer().getConsignProducts()) {
                if (RecordState.normal == cp.getRecordState() && cp.getResidue() != null && cp.getResidue() > 0) {
                    result.add(cp.clone());
                }
            }
        }
        return result;
    }

    /**
     * Returns a clone of the first consigned product whose product id equals the argument, or null
     * when there is no customer, the id is empty or nothing matches.
     */
    private static ConsignProduct findConsignProductById(String consignProductId) {
        if (context.getCustomer() != null && !StringUtil.isEmpty(consignProductId) && context.getCustomer().getConsignProducts() != null) {
            for (ConsignProduct cp : context.getCustomer().getConsignProducts()) {
                if (consignProductId.equals(cp.getProductId())) {
                    return cp.clone();
                }
            }
        }
        return null;
    }

    /**
     * 计算可用优惠券的余额信息（已使用的余额已挂载到优惠券相关的结算记录中）
     */
    public static List<CustomerDiscountConfig> calculateCustomerDiscountResidue() {
        // Example: a coupon with count 3 and balance 100, a 50 top-up, and two records at 30 and
        // 20 ends with count 1 and balance 100.
        List<CustomerDiscountConfig> res = new ArrayList<CustomerDiscountConfig>();
        if (context.getCustomer() != null && context.getCustomer().getCustomerDiscountConfigs() != null) {
            for (CustomerDiscountConfig cdc : context.getCustomer().getCustomerDiscountConfigs()) {
                res.add(cdc.clone());
            }
        }
        if (context.getSupplementRecordList() != null) {
            for (WalletConsumptionRecord walletConsumptionRecord : context.getSupplementRecordList()) {
                CustomerDiscountConfig config = findDiscountConfigById(res, walletConsumptionRecord.getCustomerDiscountConfigId());
                if (null != config) {
                    // Same top-up rule as getAllCustomerDiscountConfig: skipped when the status is
                    // debt or totalpayamount.
                    if (context.getConsumptionBySettlement().getStatus() != ConsumptionStatusEnum.debt &&
                            context.getConsumptionBySettlement().getStatus() != ConsumptionStatusEnum.totalpayamount) {
                        if (config != null) {
                            if (config.isStoredValue()) {
                                config.setStoredMoney((config.getStoredMoney() == null ? 0 : config.getStoredMoney()) + walletConsumptionRecord.getAmount());
                            }
                        }
                    }
                }
            }
        }
        if (context.getServerRecordList() != null) {
            for (ServerConsumptionRecord serverConsumptionRecord : context.getServerRecordList()) {
                CustomerDiscountConfig config = findDiscountConfigById(res, serverConsumptionRecord.getDiscountCouponId());
                if (config != null) {
                    // A null count stays null; otherwise it is decremented even below zero, and
                    // the condition check then rejects any count of 0 or less.
                    if (config.getNumber() != null) {
                        config.setNumber(config.getNumber() - 1);
                    }
                    if (config.isStoredValue()) {
                        // The balance is reduced only when both the balance and the price are set;
                        // a null balance stays null.
                        if (config.getStoredMoney() != null && null != serverConsumptionRecord.getPracticalPrice()) {
                            config.setStoredMoney(config.getStoredMoney() - serverConsumptionRecord.getPracticalPrice());
                        }
                    }
                }
            }
        }
        if (context.getProductRecordList() != null) {
            for (TakeOutProductRecord takeOutProductRecord : context.getProductRecordList()) {
                CustomerDiscountConfig config = findDiscountConfigById(res, takeOutProductRecord.getDiscountCouponId());
                if (null != config) {
                    if (config.getNumber() != null) {
                        config.setNumber(config.getNumber() - 1);
                    }
                    if (config.isStoredValue()) {
                        if (config.getStoredMoney() != null && null != takeOutProductRecord.getPracticalPrice()) {
                            config.setStoredMoney(config.getStoredMoney() - takeOutProductRecord.getPracticalPrice());
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Linear search returning the list's own element, not a copy, so callers that change it change
     * the list; the first match wins, and a null list or empty id yields null.
     */
    public static CustomerDiscountConfig findDiscountConfigById(List<CustomerDiscountConfig> list, String customerDiscountConfigId) {
        if (list != null && !StringUtil.isEmpty(customerDiscountConfigId)) {
            for (CustomerDiscountConfig customerDiscountConfig : list) {
                if (customerDiscountConfigId.equals(customerDiscountConfig.getId())) {
                    return customerDiscountConfig;
                }
            }
        }
        return null;
    }

    /**
     * 用于判断该优惠是否可以在这个情下使用。 返回的数据中，当可以使用时，error为null，用来表示不可使用的原因
     *
     * @param config              优惠配置
     * @param focusArrivalTime    是否关注抵用日期，若是页面的可选优惠券，选择优惠时，则为true，结算后优惠是否可用则为false。
     */
    private static AvailableDiscountWrap isAvailableDiscountByCondition(CustomerDiscountConfig config, boolean focusArrivalTime,
                                                                        String useServerId, Double serverPrice,
                                                                        String useProductId, Double productPrice) {
        // Every check runs in turn and any failure sets res to false, but errorMsg keeps the first
        // message written, so the reported reason is the earliest failed check.
        AvailableDiscountWrap wrap = new AvailableDiscountWrap();
        boolean res = true;
        String errorMsg = null;
        try {
            // Only when focusArrivalTime is set: the coupon is usable only on its arrival day,
            // compared at day precision.
            if (focusArrivalTime && config.getArrivalTime() != null) {
                if (dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime() !=
                        dateFormat.parse(dateFormat.format(ClientContext.getCurrentTime())).getTime()) {
                    if (errorMsg == null) {
                        errorMsg = "该优惠只能在" + dateFormat.format(config.getArrivalTime()) + "可用，请选择其他优惠";
                    }
                    res = false;
                }
            }
            //判断优惠卷是否过期
            if (config.getTimeLimit() != null) {
                // Expired only when the limit's day is before today's; a coupon whose limit falls
                // on today still passes.
                if (dateFormat.parse(dateFormat.format(config.getTimeLimit())).getTime() <
                        dateFormat.parse(dateFormat.format(ClientContext.getCurrentTime())).getTime()) {
                    if (errorMsg == null) {
                        errorMsg = "该优惠已过期，请选择其他优惠";
                    }
                    res = false;
                }
            }
            //判断是否有剩余次数
            if (config.getNumber() != null && config.getNumber() <= 0) {
                if (errorMsg == null) {
                    errorMsg = "该优惠剩余次数不足，请选择其他优惠";
                }
                res = false;
            }
            // A config scoped to neither services nor inventory is unusable anywhere, and the
            // scope, price and balance checks below are skipped.
            if (StringUtil.isEmpty(config.getServerNum()) && StringUtil.isEmpty(config.getInventoryId())) {
                res = false;
            } else {
                //判断是否适用于当前服务项目
                if (!StringUtil.isEmpty(useServerId)) {
                    // Substring test on the config's server string: it matches when the string
                    // contains "all" or the id anywhere in it.
                    if (StringUtil.isEmpty(config.getServerNum()) ||
                            !(config.getServerNum().contains("all") || config.getServerNum().contains(useServerId))) {
                        if (errorMsg == null) {
                            errorMsg = "该优惠不适用于服务项目，请选择其他优惠";
                        }
                        res = false;
                    }
                }
                //在服务项目内使用，判断优惠适用金额是否大于实际售价
                if (serverPrice != null && config.getConsumptionPrice() != null && config.getConsumptionPrice() > serverPrice) {
                    if (errorMsg == null) {
                        errorMsg = "本服务售价不满足优惠的适用金额，请选择其他优惠";
                    }
                    res = false;
                }
                //使用随店金额，判断余额是否不足
                if (config.isStoredValue() && serverPrice != null) {
                    // The balance needed is the price after the coupon's rate: discount is in
                    // tenths, so price 100 with discount 8 needs 80; without a discount, abatement
                    // 20 on 100 also needs 80. Discount wins when both are set, and a null balance
                    // fails.
                    double discountPrice = serverPrice.doubleValue();
                    if (config.getDiscount() != null) {
                        discountPrice = discountPrice * config.getDiscount() / 10;
                    } else if (config.getAbatement() != null) {
                        discountPrice = discountPrice - config.getAbatement();
                    }
                    if (config.getStoredMoney() == null || config.getStoredMoney() < discountPrice) {
                        if (errorMsg == null) {
                            errorMsg = "该优惠余额不足，请选择其他优惠或充值后使用";
                        }
                        res = false;
                    }
                }

                //判断是否适用于当前外卖产品
                if (!StringUtil.isEmpty(useProductId)) {
                    // Same substring matching, applied to the config's inventory string.
                    if (StringUtil.isEmpty(config.getInventoryId()) ||
                            !(config.getInventoryId().contains("all") || config.getInventoryId().contains(useProductId))) {
                        if (errorMsg == null) {
                            errorMsg = "该优惠不适用于外卖产品，请选择其他优惠";
                        }
                        res = false;
                    }
                }
                //在外卖产品内使用，判断优惠适用金额是否大于实际售价
                if (productPrice != null && config.getConsumptionPrice() != null && config.getConsumptionPrice() > productPrice) {
                    if (errorMsg == null) {
                        errorMsg = "外卖产品售价不满足优惠的适用金额，请选择其他优惠";
                    }
                    res = false;
                }
                //使用随店金额，判断余额是否不足
                if (config.isStoredValue() && productPrice != null) {
                    // Same balance rule as for services, applied to the product price.
                    double discountPrice = productPrice.doubleValue();
                    if (config.getDiscount() != null) {
                        discountPrice = discountPrice * config.getDiscount() / 10;
                    } else if (config.getAbatement() != null) {
                        discountPrice = discountPrice - config.getAbatement();
                    }
                    if (config.getStoredMoney() == null || config.getStoredMoney() < discountPrice) {
                        if (errorMsg == null) {
                            errorMsg = "该优惠余额不足，请选择其他优惠或充值后使用";
                        }
                        res = false;
                    }
                }
            }

        } catch (ParseException e) {
            // A date that fails to parse marks the coupon unavailable; errorMsg keeps whatever an
            // earlier step set, possibly null.
            res = false;
            e.printStackTrace();
        }
        wrap.setErrorMsg(errorMsg);
        wrap.setIsAvailable(res);
        return wrap;
    }
}
