/*
 * Works out, from the shared ConsumptionContext, which of the current customer's discount configs
 * and consigned products can still be used in this settlement, and what the settlement totals are.
 * The core step is calculateCustomerDiscountResidue. It clones the customer's configs, adds this
 * settlement's top-ups to stored-value cards, then takes off one use and the spent amounts for
 * each service and product record that names a config. Most lookups pass that residue through
 * isAvailableDiscountByCondition, which applies date, count, scope, threshold and balance rules.
 * The price methods add up practical prices across the context's record lists, and the cash figure
 * subtracts the stored-value share.
 */
package com.altarex.shop.client.ui.settlement.util;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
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

public class SettlementUtil {
	/**
	 * Used to cut dates down to the day: a date is formatted as yyyy-MM-dd and parsed back to
	 * midnight, so only whole days are compared.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Captured once when the class loads, so every static method reads the same context instance.
	 */
	private static ConsumptionContext context = ConsumptionContext
			.getInstance();

	/**
	 * 根据消费项目，获取可用的优惠项目
	 * 
	 * @param server
	 * @return
	 */
	public static List<CustomerDiscountConfig> getCustomerDiscountConfigByService(
			ServerInfo server) {
		// calculateCustomerDiscountResidue always returns a new, non-null list, so the loop always
		// runs; each call rebuilds the whole residue from the context.
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		if (calculateCustomerDiscountResidue() != null) {
			for (CustomerDiscountConfig config : calculateCustomerDiscountResidue()) {
				// Only the service number is passed, with focusArrivalTime false and no price. The
				// arrival-day, threshold and balance checks are therefore skipped, and only
				// expiry, remaining count and service scope can reject a config.
				boolean res = isAvailableDiscountByCondition(config, false,
						server.getServerNum(), null, null,null).isIsAvailable();
				// A config must also be flagged valid, a test that getValidCustomerDiscountConfig
				// does not apply.
				if (res && config.isIsValid()) {
					result.add(config.clone());
				}
			}
		}
		return result;
	}

	/**
	 * 根据消费外卖产品，获取可用的优惠项目
	 * 
	 * @param inventory
	 * @return
	 */
	public static List<CustomerDiscountConfig> getCustomerDiscountConfigByInventory(
			Inventory inventory) {
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		if (calculateCustomerDiscountResidue() != null) {
			for (CustomerDiscountConfig config : calculateCustomerDiscountResidue()) {
				// Same filter as the service lookup, but scoped by inventory id, so only the
				// product scope check applies.
				boolean res = isAvailableDiscountByCondition(config, false,
						null, null, inventory.getInventoryId(),null).isIsAvailable();
				if (res && config.isIsValid()) {
					result.add(config.clone());
				}
			}
		}
		return result;
	}

	/**
	 * 获取所有优惠配置的副本
	 * 
	 * @return
	 */
	public static List<CustomerDiscountConfig> getAllCustomerDiscountConfig() {
		// Unlike calculateCustomerDiscountResidue, this applies top-ups only and does not deduct
		// uses or spending from service and product records.
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		if (context.getCustomer() != null
				&& context.getCustomer().getCustomerDiscountConfigs() != null) {
			for (CustomerDiscountConfig config : context.getCustomer()
					.getCustomerDiscountConfigs()) {
				result.add(config.clone());
			}
		}
		if(context.getSupplementRecordList()!=null){
			for(WalletConsumptionRecord walletConsumptionRecord:context.getSupplementRecordList()){
				CustomerDiscountConfig config = findDiscountConfigById(result,
						walletConsumptionRecord.getCustomerDiscountConfigId());
				/**
				 * 将本次充值的金额累加到对应的储值卡上
				 */
				if(null!=config&&context.getConsumptionBySettlement().getStatus() !=ConsumptionStatusEnum.debt && context.getConsumptionBySettlement().getStatus() !=ConsumptionStatusEnum.totalpayamount){
					if(config!=null&&config.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
						config.setStoredMoney( (config.getStoredMoney()==null?0:config.getStoredMoney())+walletConsumptionRecord.getAmount()+walletConsumptionRecord.getPresentAmount());
						config.setCashBalance(config.getCashBalance()+walletConsumptionRecord.getAmount());
						config.setPresentBalance(config.getPresentBalance()+walletConsumptionRecord.getPresentAmount());
					}
				}
			}
		}
		return result;
	}

	/**
	 * 得到可用的优惠券副本
	 * 
	 * @return
	 */
	public static List<CustomerDiscountConfig> getValidCustomerDiscountConfig() {
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		// No ids and no prices are passed, so a config passes if it is within its expiry, has a
		// count left, and either has a service or inventory scope or is a stored-value card.
		for (CustomerDiscountConfig config : calculateCustomerDiscountResidue()) {
			boolean res = isAvailableDiscountByCondition(config, false, null,
					null, null,null).isIsAvailable();
			if (res) {
				result.add(config.clone());
			}
		}
		return result;
	}

	/**
	 * 得到可用的储值卡优惠副本
	 * 
	 * @return
	 */
	public static List<CustomerDiscountConfig> getCustomerDiscountConfigByStored() {
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		// Starts from configs that already passed the general check, keeps only stored-value
		// cards, and runs the same check again on each clone.
		for (CustomerDiscountConfig config : getValidCustomerDiscountConfig()) {
			if(config.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
				boolean isAvailable = isAvailableDiscountByCondition(config,false,null,null,null,null).isIsAvailable();
				if(isAvailable){
					result.add(config.clone());
				}
			}
		}
		return result;
	}

	/**
	 * 计算每一个优惠项目使用的情况
	 * 
	 * @return
	 */
	public static Map<String, CustomerDiscountUseWrap> calculateCustomerDiscountUse() {
		// Groups by coupon id. Example: two service records using coupon A at 30 and 20, plus one
		// product record using A at 10, add 3 to A's useCount and 60 to its amount. Records with
		// an empty coupon id are ignored.
		Map<String, CustomerDiscountUseWrap> map = new HashMap<String, CustomerDiscountUseWrap>();
		if (context.getServerRecordList() != null) {
			for (ServerConsumptionRecord serverConsumptionRecord : context
					.getServerRecordList()) {
				if (!StringUtil.isEmpty(serverConsumptionRecord
						.getDiscountCouponId())) {
					CustomerDiscountUseWrap warp = map
							.get(serverConsumptionRecord.getDiscountCouponId());
					if (warp == null) {
						warp = new CustomerDiscountUseWrap();
						map.put(serverConsumptionRecord.getDiscountCouponId(),
								warp);
					}
					warp.setUseCount(warp.getUseCount() + 1);
					if (null != serverConsumptionRecord.getPracticalPrice()) {
						warp.setUseAmountPrise(warp.getUseAmountPrise()
								+ serverConsumptionRecord.getPracticalPrice());
					}
				}
			}
		}
		if (context.getProductRecordList() != null) {
			for (TakeOutProductRecord takeOutProductRecord : context
					.getProductRecordList()) {
				if (!StringUtil.isEmpty(takeOutProductRecord
						.getDiscountCouponId())) {
					CustomerDiscountUseWrap warp = map
							.get(takeOutProductRecord.getDiscountCouponId());
					if (warp == null) {
						warp = new CustomerDiscountUseWrap();
						map.put(takeOutProductRecord.getDiscountCouponId(),
								warp);
					}
					warp.setUseCount(warp.getUseCount() + 1);
					if (null != takeOutProductRecord.getPracticalPrice()) {
						warp.setUseAmountPrise(warp.getUseAmountPrise()
								+ takeOutProductRecord.getPracticalPrice());
					}
				}
			}
		}
		return map;
	}

	/**
	 * 判断某一个寄售项目在使用时，是否在剩余数量范围内
	 * 
	 * @param consignProductId
	 * @param useCount
	 * @return
	 */
	public static boolean isAvailableConsignProduct(String consignProductId,
			double useCount) {
		ConsignProduct cp = findConsignProductById(consignProductId);
		// The comparison is strict: a residue of 3 with useCount 3 gives false. An unknown product
		// or a null residue also gives false.
		if (cp != null && cp.getResidue() != null && cp.getResidue() > useCount) {
			return true;
		}
		return false;
	}

	/**
	 * 判断某一个优惠在使用时，是否在适用金额范围内
	 * 
	 * @param discountConfigId
	 * @param servicePrice
	 * @return
	 */
	public static boolean isAvailableDiscountByPrice(String discountConfigId,
			double servicePrice) {
		// The same price is passed as both the service price and the product price, with the
		// arrival-day check on. For a config with a scope, both threshold checks and, for
		// stored-value cards, both balance checks run against this one price.
		List<CustomerDiscountConfig> list = calculateCustomerDiscountResidue();
		CustomerDiscountConfig config = findDiscountConfigById(list,
				discountConfigId);
		if (config != null) {
			return isAvailableDiscountByCondition(config, true, null,
					servicePrice, null,servicePrice).isIsAvailable();
		}
		return false;
	}

	/**
	 * Returns only the first error message. Null does not prove the config is usable: a
	 * non-stored-value config with no scope, or a date parse failure, is rejected without a
	 * message.
	 */
	public static String isAvailableDiscountByServerSellPrice(
			CustomerDiscountConfig config, String serverNum, double servicePrice) {
		return isAvailableDiscountByCondition(config, true, serverNum,
				servicePrice, null,null).getErrorMsg();
	}
	
	/**
	 * Product counterpart of the service check: the arrival-day, product scope, threshold and
	 * balance rules run against the given price.
	 */
	public static String isAvailableDiscountByInventoryId(
			CustomerDiscountConfig config, String inventoryId,double price
			) {
		return isAvailableDiscountByCondition(config, true, null,null, inventoryId, price).getErrorMsg();
	}

	/**
	 * 计算每一个寄售项目使用的情况
	 * 
	 * @return
	 */
	public static Map<String, Double> calculateCustomerConsignProductUse() {
		Map<String, Double> map = new HashMap<String, Double>();
		List<ConsignProductConsumeRecord> list = context
				.getConsignProductRecordList();
		if (list != null) {
			for (ConsignProductConsumeRecord consignProductConsumeRecord : list) {
				// Quantities of records that share a productNum are summed.
				Double used = map.get(consignProductConsumeRecord.getProductNum());
				// Example: records (P1, 2) and (P1, 1.5) map P1 to 3.5.
				map.put(consignProductConsumeRecord.getProductNum(),
						used == null ? consignProductConsumeRecord.getQuantity() : used + consignProductConsumeRecord.getQuantity());
			}
		}
		return map;
	}

	/**
	 * 获取实收价格，包括充值的金额、服务和产品消费的实收价格以及新购优惠的金额
	 * 
	 * @return
	 */
	public static double calculatePracticalPrice() {
		// Adds up top-up amounts (present amounts excluded), practical prices of service and
		// product records, and amounts of newly bought discounts. Null values are skipped.
		double res = 0;
		/**
		 * 充值的钱款
		 */
		if(context.getSupplementRecordList()!=null){
			for(WalletConsumptionRecord walletConsumptionRecord:context.getSupplementRecordList()){
				if(null!=walletConsumptionRecord.getAmount()){
					res+=walletConsumptionRecord.getAmount();
				}
			}
		}
		/**
		 * 服务消费产生的实收价格
		 */
		if (context.getServerRecordList() != null) {
			for (ServerConsumptionRecord serverConsumptionRecord : context
					.getServerRecordList()) {
				if (null != serverConsumptionRecord.getPracticalPrice()) {
					res += serverConsumptionRecord.getPracticalPrice();
				}
			}
		}
		/**
		 * 产品消费产生的实收价格
		 */
		if (context.getProductRecordList() != null) {
			for (TakeOutProductRecord takeOutProductRecord : context
					.getProductRecordList()) {
				if (null != takeOutProductRecord.getPracticalPrice()) {
					res += takeOutProductRecord.getPracticalPrice();
				}
			}
		}
		if(context.getNewDiscountRecordList()!=null){
			for(WalletConsumptionRecord walletConsumptionRecord:context.getNewDiscountRecordList()){
				if(null!=walletConsumptionRecord.getAmount()){
					res+=walletConsumptionRecord.getAmount();
				}
			}
		}
		return res;
	}

	/**
	 * 计算服务或产品消费使用储值卡中的金额
	 * 
	 * @return
	 */
	public static double calculateUseDiscountStoredPrice() {
		// A record counts here only when it has a practical price, a non-empty coupon id, and an
		// attached config that is a stored-value card with non-null storedMoney. The config
		// attached to the record is checked, not the residue.
		double res = 0;
		if (context.getServerRecordList() != null) {
			for (ServerConsumptionRecord serverConsumptionRecord : context
					.getServerRecordList()) {
				if (null != serverConsumptionRecord.getPracticalPrice()
						&& !StringUtil.isEmpty(serverConsumptionRecord
								.getDiscountCouponId())) {

					if (serverConsumptionRecord.getCustomerDiscountConfig() != null
							&& serverConsumptionRecord
									.getCustomerDiscountConfig().getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
						if (serverConsumptionRecord
								.getCustomerDiscountConfig().getStoredMoney() != null) {
							res += serverConsumptionRecord.getPracticalPrice();
						}
					}
				}
			}
		}
		/**
		 * 产品消费使用储值卡的金额
		 */
		if (context.getProductRecordList() != null) {
			for (TakeOutProductRecord takeOutProductRecord : context
					.getProductRecordList()) {
				if (null != takeOutProductRecord.getPracticalPrice()
						&& !StringUtil.isEmpty(takeOutProductRecord
								.getDiscountCouponId())) {
					if (takeOutProductRecord.getCustomerDiscountConfig() != null
							&& takeOutProductRecord
									.getCustomerDiscountConfig().getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
						if (takeOutProductRecord
								.getCustomerDiscountConfig().getStoredMoney() != null) {
							res += takeOutProductRecord.getPracticalPrice();
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * 计算现金金额
	 * 
	 * @return
	 */
	public static double calculateOtherPrice() {
		double practicalPrice = calculatePracticalPrice();
		double useDiscountPrice = calculateUseDiscountStoredPrice();
		// Example: a practical total of 200, of which 70 was paid from stored-value cards, leaves
		// 130 in cash.
		return practicalPrice - useDiscountPrice;
	}

	public static List<ConsignProduct> calculateUsableConsignProduct() {
		List<ConsignProduct> result = new ArrayList<ConsignProduct>();
		if (context.getCustomer() != null
				&& context.getCustomer().getConsignProducts() != null) {
			for (ConsignProduct cp : context.getCustomer().getConsignProducts()) {
				// Only records in the normal state with a positive residue are returned, as
				// clones.
				if (RecordState.normal.equals(cp.getRecordState())) {
					if (cp.getResidue() != null && cp.getResidue() > 0) {
						result.add(cp.clone());
					}
				}
			}
		}
		return result;
	}

	private static ConsignProduct findConsignProductById(String consignProductId) {
		if (context.getCustomer() != null && !StringUtil.isEmpty(consignProductId)
				&& context.getCustomer().getConsignProducts() != null) {
			for (ConsignProduct cp : context.getCustomer().getConsignProducts()) {
				// Matches on productId and returns a clone of the first match, so callers cannot
				// change the customer's product. A null customer, empty id or no match gives null.
				if (consignProductId.equals(cp.getProductId())) {
					return cp.clone();
				}
			}
		}
		return null;
	}

	/**
	 * Order matters: top-ups are credited before consumption is deducted, so a card topped up in
	 * this same settlement can already cover its charges. The returned list holds clones, so the
	 * deductions below do not change the customer's own configs.
	 */
	public static List<CustomerDiscountConfig> calculateCustomerDiscountResidue() {
		List<CustomerDiscountConfig> res = new ArrayList<CustomerDiscountConfig>();
		if (context.getCustomer() != null
				&& context.getCustomer().getCustomerDiscountConfigs() != null) {
			for (CustomerDiscountConfig cdc : context.getCustomer()
					.getCustomerDiscountConfigs()) {
				res.add(cdc.clone());
			}
		}
		if(context.getSupplementRecordList()!=null){
			for(WalletConsumptionRecord walletConsumptionRecord:context.getSupplementRecordList()){
				CustomerDiscountConfig config = findDiscountConfigById(res,
						walletConsumptionRecord.getCustomerDiscountConfigId());
				/**
				 * 将本次充值的金额累加到对应的储值卡上
				 */
				if(null!=config&&context.getConsumptionBySettlement().getStatus() !=ConsumptionStatusEnum.debt &&  context.getConsumptionBySettlement().getStatus() !=ConsumptionStatusEnum.totalpayamount){
					if(config!=null&&config.getCouponType()==DiscountCouponTypeEnum.storedValueCard){
						config.setStoredMoney( (config.getStoredMoney()==null?0:config.getStoredMoney())+walletConsumptionRecord.getAmount()+walletConsumptionRecord.getPresentAmount());
						config.setCashBalance(config.getCashBalance()+walletConsumptionRecord.getAmount());
						config.setPresentBalance(config.getPresentBalance()+walletConsumptionRecord.getPresentAmount());
					}
				}
			}
		}
		if (context.getServerRecordList() != null) {
			for (ServerConsumptionRecord serverConsumptionRecord : context
					.getServerRecordList()) {
				CustomerDiscountConfig config = findDiscountConfigById(res,
						serverConsumptionRecord.getDiscountCouponId());
				if (config != null) {
					// A null number stays null, and the availability check tests the count only
					// when it is non-null.
					if (config.getNumber() != null) {
						config.setNumber(config.getNumber() - 1);
					}
					if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
						if (config.getStoredMoney() != null&&serverConsumptionRecord.getPracticalPrice()!=null) {
							// storedMoney goes down by the practical price, while the cash and
							// present balances go down by the amounts the record took from each.
							// Example: storedMoney 160, practical price 60, cash used 50 and
							// present used 10 leave 100, 130-50 and 30-10.
							config.setStoredMoney(config.getStoredMoney()
									- serverConsumptionRecord
											.getPracticalPrice());
							config.setCashBalance(config.getCashBalance()-serverConsumptionRecord.getUseCashAmount());
							config.setPresentBalance(config.getPresentBalance()-serverConsumptionRecord.getUsePresentAmount());
						}
					}
				}
			}
		}
		if (context.getProductRecordList() != null) {
			for (TakeOutProductRecord takeOutProductRecord : context
					.getProductRecordList()) {
				CustomerDiscountConfig config = findDiscountConfigById(res,
						takeOutProductRecord.getDiscountCouponId());
				if (null != config) {
					if (config.getNumber() != null) {
						// Each product record that uses a config takes one from its count, just as
						// service records do, and stored-value cards are debited the same way.
						config.setNumber(config.getNumber() - 1);
					}
					if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
						if (config.getStoredMoney() != null&&takeOutProductRecord.getPracticalPrice()!=null) {
							config.setStoredMoney(config.getStoredMoney()
									- takeOutProductRecord
											.getPracticalPrice());
							config.setCashBalance(config.getCashBalance()-takeOutProductRecord.getUseCashAmount());
							config.setPresentBalance(config.getPresentBalance()-takeOutProductRecord.getUsePresentAmount());
						}
					}
				}
			}
		}
		return res;
	}

	public static CustomerDiscountConfig findDiscountConfigById(
			List<CustomerDiscountConfig> list, String customerDiscountConfigId) {
		// Returns the matching element itself, not a copy, which is what lets the residue code
		// update entries in place. An empty id returns null, so records without a coupon are
		// skipped.
		if (list != null && !StringUtil.isEmpty(customerDiscountConfigId)) {
			for (CustomerDiscountConfig customerDiscountConfig : list) {
				if (customerDiscountConfigId.equals(customerDiscountConfig
						.getId())) {
					return customerDiscountConfig;
				}
			}
		}
		return null;
	}

	/**
	 * Every rule is checked, not just the first that fails. errorMsg keeps the first message set,
	 * and res ends false if any rule fails, including some that set no message.
	 */
	private static AvailableDiscountWrap isAvailableDiscountByCondition(
			CustomerDiscountConfig config, boolean focusArrivalTime,
			String useServerId, Double serverPrice, String useProductId,Double takeOutProductPrice) {
		AvailableDiscountWrap wrap = new AvailableDiscountWrap();
		boolean res = true;
		String errorMsg = null;
		try {
			// 判断是否可用
			// 可用开始日期
			// 日期按yyyy-MM-dd格式比较，只精确到天
			if (focusArrivalTime&&config.getArrivalTime() != null
					&& ( (dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime() != dateFormat
							.parse( dateFormat.format(ClientContext.getCurrentTime())).getTime()))) {
				if (errorMsg == null) {
					errorMsg = "该优惠只能在"+dateFormat.format(config.getArrivalTime())+"可用，请选择其他优惠";
				}
				res = false;
			}

			// Expired only when the time limit falls on an earlier day; a limit of today still
			// passes.
			if ( config.getTimeLimit() != null
					&&( (dateFormat.parse(dateFormat.format(config.getTimeLimit())).getTime() < dateFormat
							.parse( dateFormat.format(ClientContext.getCurrentTime())).getTime()))) {
				if (errorMsg == null) {
					errorMsg = "该优惠已过期，请选择其他优惠";
				}
				res = false;
			}
			
				// Applies only when number is set; zero or negative means no uses remain.
				if (config.getNumber() != null
						&& config.getNumber() <= 0) {
					if (errorMsg == null) {
						errorMsg = "该优惠剩余次数不足，请选择其他优惠";
					}
					res = false;
				}
			
			// With no service and no inventory scope, a non-stored-value config is rejected
			// without a message. A stored-value card passes and skips every scope, threshold and
			// balance check below.
			if (StringUtil.isEmpty(config.getServerNum())&&StringUtil.isEmpty(config.getInventoryId())) {
				//适用商品和服务项目全部为空
				if(config.getCouponType() != DiscountCouponTypeEnum.storedValueCard){
					res = false;
				}
			} else {
				boolean applicationService = true;
				//判断是否适用于当前服务
				if(!StringUtil.isEmpty(useServerId)){
					// Scope matching checks whether the serverNum string contains "all" or the
					// given id anywhere in it.
					if(StringUtil.isEmpty(config.getServerNum())||!(config.getServerNum().contains("all")||config.getServerNum().contains(useServerId))){
						applicationService = false;
						// A stored-value card is not rejected for being out of scope;
						// applicationService becomes false, so the balance check below uses the
						// full, unreduced price.
						if(config.getCouponType() != DiscountCouponTypeEnum.storedValueCard){
							if (errorMsg == null) {
								errorMsg = "该优惠不适用于服务项目，请选择其他优惠";
							}
							res = false;
						}
					}
				}
				if (serverPrice != null
						&& config.getConsumptionPrice() != null
						&& config.getConsumptionPrice() > serverPrice) {
					if (errorMsg == null) {
						errorMsg = "本服务售价不满足优惠的适用金额，请选择其他优惠";
					}
					res = false;
				}
				if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard&&serverPrice!=null) {
					double discountPrice = serverPrice;
						if(applicationService){
							// Example: sellPrice 1000 and giveAwayAmount 200 scale a price of 120
							// to 100. A discount of 8 then gives 80, because discount is read in
							// tenths. With no discount, an abatement of 10 gives 90 instead. The
							// card needs at least this much storedMoney.
							discountPrice = serverPrice *(config.getSellPrice()/(config.getSellPrice()+config.getGiveAwayAmount()));
							if(config.getDiscount()!=null){
								discountPrice = discountPrice*config.getDiscount()/10;
							}else if(config.getAbatement()!=null){
								discountPrice = discountPrice - config.getAbatement();
							}
						}
					if (config.getStoredMoney() == null
							|| config.getStoredMoney() < discountPrice) {
						if (errorMsg == null) {
							errorMsg = "该优惠余额不足，请选择其他优惠或充值后使用";
						}
						res = false;
					}
				}
				//是否满足商品的要求
				boolean applicationProduct = true;
				//判断是否适用于当前商品
				if(!StringUtil.isEmpty(useProductId)){
					// Same containment rule as for services, applied to the inventory id string.
					if(StringUtil.isEmpty(config.getInventoryId()) ||!(config.getInventoryId().contains("all")||config.getInventoryId().contains(useProductId))){
						applicationProduct = false;
						if(config.getCouponType() != DiscountCouponTypeEnum.storedValueCard){
							if (errorMsg == null) {
								errorMsg = "该优惠不适用于外卖产品，请选择其他优惠";
							}
							res = false;
						}
					}
				}
				// The minimum consumption amount must not exceed the product price.
				if (takeOutProductPrice != null
						&& config.getConsumptionPrice() != null
						&& config.getConsumptionPrice() > takeOutProductPrice) {
					if (errorMsg == null) {
						errorMsg = "外卖产品售价不满足优惠的适用金额，请选择其他优惠";
					}
					res = false;
				}
				if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard&&takeOutProductPrice!=null) {
					double discountPrice = takeOutProductPrice;
					if(applicationProduct){
						// Same proportional share of the product price, then discount or
						// abatement, as on the service side.
						discountPrice = takeOutProductPrice *(config.getSellPrice()/(config.getSellPrice()+config.getGiveAwayAmount()));
						if(config.getDiscount()!=null){
							discountPrice = discountPrice*config.getDiscount()/10;
						}else if(config.getAbatement()!=null){
							discountPrice = discountPrice - config.getAbatement();
						}
					}
					if (config.getStoredMoney() == null
							|| config.getStoredMoney() < discountPrice) {
						if (errorMsg == null) {
							errorMsg = "该优惠余额不足，请选择其他优惠或充值后使用";
						}
						res = false;
					}
				}
			}
		} catch (ParseException ex) {
			// A date that cannot be parsed makes the config unavailable, keeping any message set
			// before the failure.
			res = false;
			ex.printStackTrace();
		}
		// The wrap carries both results: callers read isIsAvailable or getErrorMsg, never both.
		wrap.setErrorMsg(errorMsg);
		wrap.setIsAvailable(res);
		return wrap;
	}

}
