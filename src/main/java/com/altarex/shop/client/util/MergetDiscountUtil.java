/*
 * Keeps a static cache of one member's discount configs and filters it for the item being paid.
 * initDiscountByConsumption fills it: it clears both lists, stores clones of the unpaid configs as
 * snapshots, and puts into the working list configs whose counts and stored money have been
 * reduced by what the consumption's records already used. The add, update, remove and
 * pending-change methods then edit the working list. The getters test each config's day window,
 * remaining count and scope against a service, inventory item, consumption number or stored-value
 * flag. All callers share this cache until the next init or clearAll.
 */
package com.altarex.shop.client.util;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.mitavio.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 会员在消费的时候，需要对优惠券进行筛选
 *
 */
public class MergetDiscountUtil {

    //会员剩余优惠券
    private static List<CustomerDiscountConfig> allCustomerDiscountConfigs = new ArrayList<>();
    //会员优惠券初始化
    private static List<CustomerDiscountConfig> originalCustomerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
    /**
     * Used to cut times down to the day: formatting and then parsing a Date gives midnight of that
     * day, so 09:00 and 18:30 on the same day compare equal. Every date rule in this class goes
     * through this round trip.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 初始化消费会员优惠卷
     * @param consumption
     */
    public static void initDiscountByConsumption(Consumption consumption){
        // Clearing first means a second init replaces the cache instead of adding to it; if the
        // consumption has no config list, both lists stay empty.
        clearAll();
        //pending的改变
        if(consumption.getCustomerDiscountConfigs()!=null){
            for(CustomerDiscountConfig customerDiscountConfig : consumption.getCustomerDiscountConfigs()){
                // Only unpaid configs get a snapshot, and a clone is stored so the count and
                // stored-money changes made below do not reach it.
                if(!customerDiscountConfig.isIsPayment()){
                    originalCustomerDiscountConfigs.add(customerDiscountConfig.clone());
                }
            }
            // calculateCustomerDiscountResidue edits and returns the consumption's own list; the
            // new ArrayList is a separate list but holds the same config objects, so later edits
            // to a cached config also show in the consumption.
            allCustomerDiscountConfigs = new ArrayList<CustomerDiscountConfig>(calculateCustomerDiscountResidue(consumption));
        }
    }

    /**
     * 用户改变pending,change事件
     * @param customerDiscountConfigs
     */
    public static void changeCustomerPaidDiscount(List<CustomerDiscountConfig> customerDiscountConfigs){
             //从初始化中清除所有支付的优惠卷
             if(allCustomerDiscountConfigs.size()>0){
                    // Every paid config is taken out of the working list first, and the paid ones
                    // in the argument are then appended, so the paid set is replaced as a whole
                    // rather than merged. A null argument just removes all paid configs; the
                    // snapshots are not touched.
                    for(Iterator<CustomerDiscountConfig> allIte = allCustomerDiscountConfigs.iterator(); allIte.hasNext();){
                        CustomerDiscountConfig customerDiscountConfig = allIte.next();
                        if(customerDiscountConfig.isIsPayment()){
                            allIte.remove();
                        }
                    }
             }
              if(customerDiscountConfigs!=null){
                       for(CustomerDiscountConfig customerDiscountConfig : customerDiscountConfigs){
                           if(customerDiscountConfig.isIsPayment()){
                           //添加支付的优惠卷
                               allCustomerDiscountConfigs.add(customerDiscountConfig);
                           }
                      }
               }
    }


     //删除缓存
    public static void clearAll() {
        // Empties both the working list and the snapshots; nothing else resets the static state.
        allCustomerDiscountConfigs.clear();
        originalCustomerDiscountConfigs.clear();
    }
    //添加优惠券
    public static void addCustomerDiscountConfig(CustomerDiscountConfig config) {
        // The working list gets the object itself and the snapshots get a clone, so the snapshot
        // keeps the values as they were when added.
        allCustomerDiscountConfigs.add(config);
        originalCustomerDiscountConfigs.add(config.clone());
    }
    //更新优惠券
    public static void updateCustomerDiscountConfig(CustomerDiscountConfig config) {
        // Matching uses CustomerDiscountConfig.equals; the first match is replaced at the same
        // index so the list order stays the same. A config that is not found is ignored, and the
        // snapshot is not updated.
        if (allCustomerDiscountConfigs.contains(config)) {
            int idx = allCustomerDiscountConfigs.indexOf(config);
            allCustomerDiscountConfigs.remove(idx);
            allCustomerDiscountConfigs.add(idx, config);
        }
    }
    //删除优惠券
    public static void removeCustomerDiscountConfig(CustomerDiscountConfig config) {
        // List.remove drops only the first equal entry from the working list, while the loop below
        // drops every equal snapshot.
        if (allCustomerDiscountConfigs.contains(config)) {
            allCustomerDiscountConfigs.remove(config);
        }
        for (Iterator<CustomerDiscountConfig> iterator = originalCustomerDiscountConfigs.iterator(); iterator.hasNext();) {
            CustomerDiscountConfig next = iterator.next();
            if (config.equals(next)) {
                iterator.remove();
            }
        }
    }
    //获取原始的优惠券
    public static CustomerDiscountConfig getOriginalCustomerDiscountConfig(CustomerDiscountConfig config) {
        // Returns the first snapshot equal to config, or null when none matches, for example after
        // removeCustomerDiscountConfig.
        for (CustomerDiscountConfig c : originalCustomerDiscountConfigs) {
            if (config.equals(c)) {
                return c;
            }
        }
        return null;
    }

    /**
     * 通过服务置身份查询客户优惠券
     *
     * @param serverInfo 服务置信息
     * @return 优惠券集合
     */
    public static List<CustomerDiscountConfig> getCustomerDiscountConfigByService(ServerInfo serverInfo) throws ParseException {
        // Filters the cached working list for a service. A config passes only if its arrival day,
        // when set, is today; its time limit, when set, is today or later; its count, when set, is
        // above zero; its server number is non-empty and contains "all" or the service's number as
        // a substring; and the service has a sell price not below the config's consumption price.
        // For example, a consumption price of 100 against a sell price of 80 excludes the config.
        // A null serverInfo skips the scope and price tests. Matches are added as clones.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        if (allCustomerDiscountConfigs != null && allCustomerDiscountConfigs.size() > 0) {
            for (CustomerDiscountConfig config : allCustomerDiscountConfigs) {
                if (config != null) {
                    boolean flag = true;
                    if (config.getArrivalTime() != null) {
                        // Day-level equality: an arrival time set for any other day excludes the
                        // config even if the time limit has not passed.
                        if (dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime()
                                != dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getTimeLimit() != null) {
                        // Strictly less, so a config whose limit is today still passes.
                        if ((dateFormat.parse(dateFormat.format(config.getTimeLimit()))).getTime()
                                < dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getNumber() != null) {
                        if (config.getNumber() <= 0) {
                            flag = false;
                        }
                    }
                    if (StringUtil.isEmpty(config.getServerNum())) {
                        flag = false;
                    }
                    if (serverInfo != null) {
                        if (StringUtil.isEmpty(config.getServerNum())
                                || (!config.getServerNum().contains("all") && !config.getServerNum().contains(serverInfo.getServerNum()))) {
                            flag = false;
                        }
                        if (serverInfo.getSellPrice() == null) {
                            flag = false;
                        } else if (config.getConsumptionPrice() != null && config.getConsumptionPrice() > serverInfo.getSellPrice()) {
                            flag = false;
                        }
                    } else {
                        if (StringUtil.isEmpty(config.getServerNum())) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        result.add(config.clone());
                    }
                }
            }
        }
        // A null is always put first, so even with no matches the list has one entry and each real
        // match sits one index higher.
        result.add(0, null);
        return result;
    }

    /**
     * 汇总优惠券
     * @param customerDiscount 会员现有优惠券
     * @param newCustomerDiscount 新的优惠券
     * @return 优惠券信息
     */
    public static List<CustomerDiscountConfig> mergetDiscount(List<CustomerDiscountConfig> customerDiscount
            , List<CustomerDiscountConfig> newCustomerDiscount){
        // The result starts as a new list holding the existing configs themselves, so raising a
        // count below also changes the objects in the caller's customerDiscount list.
        List<CustomerDiscountConfig> mergetCustomerDiscount = new ArrayList<CustomerDiscountConfig>();
        if(customerDiscount!=null&&customerDiscount.size()>0){
            mergetCustomerDiscount.addAll(customerDiscount);
        }
        if(newCustomerDiscount!=null&&newCustomerDiscount.size()>0){
            for(CustomerDiscountConfig config : newCustomerDiscount){
                if(config!=null){
                   boolean find = false;
                   if(mergetCustomerDiscount.size()>0){
                         for(CustomerDiscountConfig cdc : mergetCustomerDiscount){
                               // A new config matches an existing one only by a non-empty, equal
                               // id. A positive count is added to the existing count, so 2 plus 3
                               // gives 5, and a null existing count takes the new count. A null,
                               // zero or negative new count still counts as a match and changes
                               // nothing.
                               if(cdc!=null&&!StringUtil.isEmpty(cdc.getId())&&cdc.getId().equals(config.getId())){
                                     if(config.getNumber()!=null&&config.getNumber()>0){
                                         if(cdc.getNumber()==null){
                                             cdc.setNumber(config.getNumber());
                                         }else{
                                             cdc.setNumber(cdc.getNumber()+config.getNumber());
                                         }
                                     }
                                    find = true;
                                    break;
                               }
                         }
                        // Configs with no id match, including those with an empty id, are appended
                        // as they are.
                        if(!find){
                            mergetCustomerDiscount.add(config);
                        }
                   }else{
                        // With nothing to merge into, the config is added directly; the next new
                        // config then has this one to match against.
                        mergetCustomerDiscount.add(config);
                   }
                }
            }
        }
        return mergetCustomerDiscount;
    }


    /**
     * 通过服务置身份查询客户优惠券
     *
     * @param serverInfo 服务置信息
     * @return 优惠券集合
     */
    public static List<CustomerDiscountConfig> getCustomerDiscountConfigByService(List<CustomerDiscountConfig> mergetCustomerDiscount,ServerInfo serverInfo) throws ParseException {
        // Same rules as the cache-based service filter, but run over a list the caller gives, such
        // as the output of mergetDiscount; matches are cloned and a leading null is added.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        if (mergetCustomerDiscount != null && mergetCustomerDiscount.size() > 0) {
            for (CustomerDiscountConfig config : mergetCustomerDiscount) {
                if (config != null) {
                    boolean flag = true;
                    if (config.getArrivalTime() != null) {
                        if (dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime()
                                != dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getTimeLimit() != null) {
                        if ((dateFormat.parse(dateFormat.format(config.getTimeLimit()))).getTime()
                                < dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getNumber() != null) {
                        if (config.getNumber() <= 0) {
                            flag = false;
                        }
                    }
                    if (StringUtil.isEmpty(config.getServerNum())) {
                        flag = false;
                    }
                    if (serverInfo != null) {
                        if (StringUtil.isEmpty(config.getServerNum())
                                || (!config.getServerNum().contains("all") && !config.getServerNum().contains(serverInfo.getServerNum()))) {
                            flag = false;
                        }
                        if (serverInfo.getSellPrice() == null) {
                            flag = false;
                        } else if (config.getConsumptionPrice() != null && config.getConsumptionPrice() > serverInfo.getSellPrice()) {
                            flag = false;
                        }
                    } else {
                        if (StringUtil.isEmpty(config.getServerNum())) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        result.add(config.clone());
                    }
                }
            }
        }
        result.add(0, null);
        return result;
    }


    /**
     * 通过库存身份查询客户优惠券
     *
     * @param inventory 库存信息
     * @return 优惠券集合
     */
    public static List<CustomerDiscountConfig> getCustomerDiscountConfigByInventory(Inventory inventory) throws ParseException {

        // Same rules as the service filter, with the inventory id in place of the server number
        // and the inventory's sell price as the price limit; it reads the cached working list and
        // returns clones after a leading null.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        if (allCustomerDiscountConfigs != null && allCustomerDiscountConfigs.size() > 0) {
            for (CustomerDiscountConfig config : allCustomerDiscountConfigs) {
                if (config != null) {
                    boolean flag = true;
                    if (config.getArrivalTime() != null) {
                        if (dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime()
                                != dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getTimeLimit() != null) {
                        if ((dateFormat.parse(dateFormat.format(config.getTimeLimit()))).getTime()
                                < dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getNumber() != null) {
                        if (config.getNumber() <= 0) {
                            flag = false;
                        }
                    }
                    if (StringUtil.isEmpty(config.getInventoryId())) {
                        flag = false;
                    }
                    if (inventory != null) {
                        if (StringUtil.isEmpty(config.getInventoryId())
                                || (!config.getInventoryId().contains("all") && !config.getInventoryId().contains(inventory.getInventoryId()))) {
                            flag = false;
                        }
                        if (inventory.getSellPrice() == null) {
                            flag = false;
                        } else if (config.getConsumptionPrice() != null && config.getConsumptionPrice() > inventory.getSellPrice()) {
                            flag = false;
                        }
                    } else {
                        if (StringUtil.isEmpty(config.getInventoryId())) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        result.add(config.clone());
                    }
                }
            }
        }
        result.add(0, null);
        return result;
    }

    /**
     * 通过库存身份查询客户优惠券
     *
     * @param inventory 库存信息
     * @return 优惠券集合
     */
    public static List<CustomerDiscountConfig> getCustomerDiscountConfigByInventory(List<CustomerDiscountConfig> mergetCustomerDiscount,Inventory inventory) throws ParseException {

        // Inventory filter over a caller-supplied list instead of the cache; the rules, cloning
        // and leading null are the same as the cache-based inventory filter.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        if (mergetCustomerDiscount != null && mergetCustomerDiscount.size() > 0) {
            for (CustomerDiscountConfig config : mergetCustomerDiscount) {
                if (config != null) {
                    boolean flag = true;
                    if (config.getArrivalTime() != null) {
                        if (dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime()
                                != dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getTimeLimit() != null) {
                        if ((dateFormat.parse(dateFormat.format(config.getTimeLimit()))).getTime()
                                < dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getNumber() != null) {
                        if (config.getNumber() <= 0) {
                            flag = false;
                        }
                    }
                    if (StringUtil.isEmpty(config.getInventoryId())) {
                        flag = false;
                    }
                    if (inventory != null) {
                        if (StringUtil.isEmpty(config.getInventoryId())
                                || (!config.getInventoryId().contains("all") && !config.getInventoryId().contains(inventory.getInventoryId()))) {
                            flag = false;
                        }
                        if (inventory.getSellPrice() == null) {
                            flag = false;
                        } else if (config.getConsumptionPrice() != null && config.getConsumptionPrice() > inventory.getSellPrice()) {
                            flag = false;
                        }
                    } else {
                        if (StringUtil.isEmpty(config.getInventoryId())) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        result.add(config.clone());
                    }
                }
            }
        }
        result.add(0, null);
        return result;
    }

    /**
     * 通过消费单号筛选优惠券
     */
    public static List<CustomerDiscountConfig> getCustomerDiscountConfig(List<CustomerDiscountConfig> mergetCustomerDiscount,String consumptionNum) throws ParseException{
        // Filters a caller-supplied list for a consumption number. An unpaid config bound to a
        // different consumption number is dropped; paid configs, configs without a number and
        // calls with an empty consumptionNum skip that test. The day and count rules match the
        // other filters, and the scope needs only a server number or an inventory id. Matching
        // objects are added as they are, not cloned, and a null is put first.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        if (mergetCustomerDiscount != null && mergetCustomerDiscount.size() > 0) {
            for (CustomerDiscountConfig config : mergetCustomerDiscount) {
                if (config != null) {
                    boolean flag = true;
                    if(!StringUtil.isEmpty(consumptionNum)&&!StringUtil.isEmpty(config.getConsumptionNum())){
                          if(!config.isIsPayment()){
                                if(!config.getConsumptionNum().equals(consumptionNum)){
                                    flag = false;
                                }
                          }
                    }

                    if (config.getArrivalTime() != null) {
                        if (dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime()
                                != dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getTimeLimit() != null) {
                        if ((dateFormat.parse(dateFormat.format(config.getTimeLimit()))).getTime()
                                < dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getNumber() != null) {
                        if (config.getNumber() <= 0) {
                            flag = false;
                        }
                    }
                    if (StringUtil.isEmpty(config.getServerNum())&&StringUtil.isEmpty(config.getInventoryId())) {
                        flag = false;
                    }
                    if (flag) {
                            result.add(config);
                    }
                }
            }
        }
        result.add(0, null);
        return result;
    }

    /**
     * Tests one config and returns true when it passes. It uses the time limit, count and scope
     * rules but not the arrival day; a null config returns true.
     */
    public static boolean getCustomerDiscountConfig(CustomerDiscountConfig config) throws ParseException {
        boolean flag = true;
            if (config != null) {
                    if (config.getTimeLimit() != null) {
                        if ((dateFormat.parse(dateFormat.format(config.getTimeLimit()))).getTime()
                                < dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getNumber() != null) {
                        if (config.getNumber() <= 0) {
                            flag = false;
                        }
                    }
                    if (StringUtil.isEmpty(config.getServerNum())&&StringUtil.isEmpty(config.getInventoryId())) {
                        flag = false;
                    }
            }
        return flag;
    }

    /**
     * 储值部分优惠券
     * @param mergetCustomerDiscount
     * @return
     * @throws ParseException
     */
    public static List<CustomerDiscountConfig> getCustomerDiscountConfigByStored(List<CustomerDiscountConfig> mergetCustomerDiscount)throws  ParseException{
        // Keeps only stored-value configs that also pass the day, count and either-scope rules.
        // The originals are returned with no leading null, unlike the service and inventory
        // filters.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        if (mergetCustomerDiscount != null && mergetCustomerDiscount.size() > 0) {
            for (CustomerDiscountConfig config : mergetCustomerDiscount) {
                boolean flag = true;
                if (config != null) {
                    if (!config.isStoredValue()) {
                        flag = false;
                    }
                    if (config.getArrivalTime() != null) {
                        if (dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime()
                                != dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getTimeLimit() != null) {
                        if ((dateFormat.parse(dateFormat.format(config.getTimeLimit()))).getTime()
                                < dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getNumber() != null) {
                        if (config.getNumber() <= 0) {
                            flag = false;
                        }
                    }
                    if (StringUtil.isEmpty(config.getServerNum())
                            && StringUtil.isEmpty(config.getInventoryId())) {
                        flag = false;
                    }
                    if (flag) {
                        result.add(config);
                    }
                }
            }
        }
        return result;
    }

    //获取有效的优惠券
    public static List<CustomerDiscountConfig> getValidateCustomerDiscountConfig() throws  ParseException{
        // Applies the day, count and either-scope rules to the cached working list and returns the
        // cached objects themselves, with no leading null.
        List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
        if (allCustomerDiscountConfigs != null && allCustomerDiscountConfigs.size() > 0) {
            for (CustomerDiscountConfig config : allCustomerDiscountConfigs) {
                if (config != null) {
                    boolean flag = true;
                    if (config.getArrivalTime() != null) {
                        if (dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime()
                                != dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getTimeLimit() != null) {
                        if ((dateFormat.parse(dateFormat.format(config.getTimeLimit()))).getTime()
                                < dateFormat.parse(dateFormat.format(new Date())).getTime()) {
                            flag = false;
                        }
                    }
                    if (config.getNumber() != null) {
                        if (config.getNumber() <= 0) {
                            flag = false;
                        }
                    }
                    if (StringUtil.isEmpty(config.getServerNum()) && StringUtil.isEmpty(config.getInventoryId())) {
                        flag = false;
                    }
                    if (flag) {
                        result.add(config);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据paidDiscount来计算discoutResidue
     * @param consumption 消费单
     * @return
     */
    private static List<CustomerDiscountConfig> calculateCustomerDiscountResidue(Consumption consumption) {
        // Works in place on the consumption's own config list and returns that same list. Wallet
        // supplements are added to stored money first, with null stored money counted as 0. Each
        // server record and each take-out record that names a config then lowers its count by 1
        // and, for a stored-value config with stored money, subtracts the record's practical
        // price. For example, count 3 and stored 500 with one server record at 120 and one
        // take-out record at 80 end as count 1 and stored 300.
        List<CustomerDiscountConfig> result = consumption.getCustomerDiscountConfigs();
        //检查补充的wallet消费记录
        if(consumption.getWalletConsumptionRecords()!=null&&!consumption.getWalletConsumptionRecords().isEmpty()){
            for(WalletConsumptionRecord walletConsumptionRecord : consumption.getWalletConsumptionRecords()){
                if(WalletConsumptionEnum.supplement == walletConsumptionRecord.getType()){
                        // Only stored-value configs get the supplement; a record whose id matches
                        // no config, or matches one that is not stored-value, is skipped.
                        CustomerDiscountConfig config = findDiscountConfigById(result,walletConsumptionRecord.getCustomerDiscountConfigId());
                        if(config != null && config.isStoredValue()){
                              config.setStoredMoney((config.getStoredMoney() == null ? 0 : config.getStoredMoney()) + walletConsumptionRecord.getAmount());
                        }
                }
            }
        }

        //检查底下的订单的优惠转单总数
        if(consumption.getServerConsumptionRecords()!=null&&!consumption.getServerConsumptionRecords().isEmpty()){
            for(ServerConsumptionRecord serverConsumptionRecord : consumption.getServerConsumptionRecords()){
                CustomerDiscountConfig config = findDiscountConfigById(result,serverConsumptionRecord.getDiscountCouponId());
                // Records without a coupon id, or with an id not found in the list, do not change
                // anything.
                if(config == null){
                    continue;
                }
                if(config.getNumber()!=null) {
                    config.setNumber(config.getNumber() - 1);
                }
                if(config.isStoredValue()&&config.getStoredMoney()!=null){
                    //减去实际的消费金额
                    config.setStoredMoney(config.getStoredMoney()-serverConsumptionRecord.getPracticalPrice());
                }
            }
        }

        //查询底下零售的
        if(consumption.getTakeOutProductRecords()!=null&&!consumption.getTakeOutProductRecords().isEmpty()){
                for(TakeOutProductRecord takeOutProductRecord : consumption.getTakeOutProductRecords()){
                     CustomerDiscountConfig config = findDiscountConfigById(result,takeOutProductRecord.getDiscountCouponId());
                     if(config == null){
                         continue;
                     }
                     if(config.getNumber()!=null){
                         config.setNumber(config.getNumber()-1);
                     }if(config.isStoredValue()&&config.getStoredMoney()!=null){
                         config.setStoredMoney(config.getStoredMoney() - takeOutProductRecord.getPracticalPrice());
                     }
                }
        }
        return result;
    }

    /**
     * Linear search for the first config whose id equals the given id; a null list or an empty id
     * returns null without searching.
     */
    private static CustomerDiscountConfig findDiscountConfigById(List<CustomerDiscountConfig> list, String customerDiscountConfigId) {
        if(list==null||StringUtil.isEmpty(customerDiscountConfigId)) return null;
        for(CustomerDiscountConfig customerDiscountConfig : list){
            if(customerDiscountConfigId.equals(customerDiscountConfig.getId())){
                return customerDiscountConfig;
            }
        }
        return null;
    }
}
