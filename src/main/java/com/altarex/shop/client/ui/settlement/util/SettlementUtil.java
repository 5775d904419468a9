/*
 * Works out, for the settlement screen, which of a customer's discount configs (coupons,
 * times-count cards, stored-value cards) and consign products can still be used, and sums the
 * order's prices. Every method reads the shared ConsumptionContext captured once in a static
 * field: the customer's base configs, pending top-ups and append-times records, and the service,
 * take-out product and consign records of the current order. calculateCustomerDiscountResidue
 * rebuilds the configs from clone() results with those records applied. The list filters pass each
 * result through isAvailableDiscountByCondition, which collects an availability flag and the first
 * error message. The price methods only add up record amounts.
 */
package com.altarex.shop.client.ui.settlement.util;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountGroupRecord;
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
	 * Formatting a date with this pattern and parsing it back drops the time of day, so the
	 * availability checks compare calendar days only.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Captured once when the class loads; every method reads the current order and customer
	 * through this one instance.
	 */
	private static ConsumptionContext context = ConsumptionContext.getInstance();
	
	/**
	 * 获取可通过服务项目使用的所有可用优惠<br>
	 * 包括储值优惠
	 * <li> 已启用
	 * <li> 没过期
	 * <li> 剩余次数大于0
	 * @param server
	 * @return
	 */
	public static List<CustomerDiscountConfig> getCustomerDiscountConfigByService(ServerInfo server) {
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		// calculateCustomerDiscountResidue builds a new list on each call, so this test and the
		// loop below each rebuild it from the context.
		if (calculateCustomerDiscountResidue() != null) {
			for (CustomerDiscountConfig config : calculateCustomerDiscountResidue()) {
				// With focusArrivalTime false and both prices null, only expiry, remaining count
				// and whether the service number is in scope are checked. A times-count card at
				// zero uses still passes, since its count check needs a price.
				boolean res = isAvailableDiscountByCondition(config, false, server.getServerNum(), null,null, null).isIsAvailable();
				// isIsValid is an extra filter here beside the condition result.
				if (res && config.isIsValid()) {
					result.add(config.clone());
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取可通过外卖产品使用的所有可用优惠<br>
	 * 包括储值优惠
	 * <li> 已启用
	 * <li> 没过期
	 * <li> 剩余次数大于0
	 * @param inventory
	 * @return
	 */
	public static List<CustomerDiscountConfig> getCustomerDiscountConfigByInventory(Inventory inventory) {
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		if (calculateCustomerDiscountResidue() != null) {
			for (CustomerDiscountConfig config : calculateCustomerDiscountResidue()) {
				// Same as the service case but the inventory id is passed as the product id, so
				// the product scope branch decides instead of the service one.
				boolean res = isAvailableDiscountByCondition(config, false, null,null,inventory.getInventoryId(), null).isIsAvailable();
				if (res && config.isIsValid()) {
					result.add(config.clone());
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns clone() results of the customer's configs with pending top-ups and append-times
	 * records added. Unlike calculateCustomerDiscountResidue, it subtracts no uses by this order's
	 * services or products.
	 */
	public static List<CustomerDiscountConfig> getAllCustomerDiscountConfig() {
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		if (context.getCustomer() != null && context.getCustomer().getCustomerDiscountConfigs() != null) {
			for (CustomerDiscountConfig config : context.getCustomer().getCustomerDiscountConfigs()) {
				result.add(config.clone());
			}
		}
		if (context.getSupplementRecordList() != null) {
			for (WalletConsumptionRecord walletConsumptionRecord : context.getSupplementRecordList()) {
				CustomerDiscountConfig config = findDiscountConfigById(result,walletConsumptionRecord.getCustomerDiscountConfigId());
				//已结账的状态
				if(null!=config){
				// Top-ups only count when the settlement's consumption status is neither debt nor
				// totalpayamount, and only for stored-value cards.
				if (context.getConsumptionBySettlement().getStatus()!=ConsumptionStatusEnum.debt&&
						context.getConsumptionBySettlement().getStatus()!=ConsumptionStatusEnum.totalpayamount
						&&config != null
						&& config.getCouponType() == DiscountCouponTypeEnum.storedValueCard
						) {
					// Example: storedMoney 100 and a top-up of amount 50 with presentAmount 10
					// give storedMoney 160, cashBalance up by 50 and presentBalance up by 10; a
					// null storedMoney starts from 0.
					config.setStoredMoney((config.getStoredMoney() == null ? 0 : config.getStoredMoney())	+ walletConsumptionRecord.getAmount()+ walletConsumptionRecord.getPresentAmount());
					config.setCashBalance(config.getCashBalance() + walletConsumptionRecord.getAmount());
					config.setPresentBalance(config.getPresentBalance() + walletConsumptionRecord.getPresentAmount());
				}
				}

			}
		}
		
		if (context.getAppendTimesReocrds() != null) {
			for (AppendTimesRecord appendTimesRecord : context.getAppendTimesReocrds()) {
				CustomerDiscountConfig config = findDiscountConfigById(result,appendTimesRecord.getCustomerDiscountID());
				if(null!=config){
				if (context.getConsumptionBySettlement().getStatus()!=ConsumptionStatusEnum.debt&&
						context.getConsumptionBySettlement().getStatus()!=ConsumptionStatusEnum.totalpayamount
						&&config != null
						&& config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
					// Example: a times-count card with totalDegree 10 and number 2 and an append
					// of 5 times becomes 15 and 7, and the append's practical price is added to
					// sellPrice.
					config.setTotalDegree(config.getTotalDegree().intValue()+ appendTimesRecord.getAppendTimes());
					config.setNumber(config.getNumber().intValue()+ appendTimesRecord.getAppendTimes());
					config.setSellPrice(config.getSellPrice()+appendTimesRecord.getPracticalPrice());
				}
			  }
			}
		}
		
		return result;
	}
	
	/**
	 * Filters the residue list without any price, service or product, so only expiry, remaining
	 * count and the empty-scope rule apply; isIsValid is not checked here.
	 */
	public static List<CustomerDiscountConfig> getValidCustomerDiscountConfig() {
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		for (CustomerDiscountConfig config : calculateCustomerDiscountResidue()) {
			boolean res = isAvailableDiscountByCondition(config, false, null, null,null, null).isIsAvailable();
			if (res) {
				result.add(config.clone());
			}
		}
		return result;
	}
	
	public static List<CustomerDiscountConfig> getCustomerDiscountConfigByStored() {
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		for (CustomerDiscountConfig config : getValidCustomerDiscountConfig()) {
			if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
				// Repeats the condition call already passed in getValidCustomerDiscountConfig, so
				// the result only narrows that list by type.
				boolean isAvailable = isAvailableDiscountByCondition(config, false,null,null,null, null).isIsAvailable();
				if(isAvailable){
					result.add(config.clone());
				}
			}
		}
		return result;
	}
	
	/**
	 * Keyed by the record's discountCouponId. Each service or product record using a coupon adds
	 * one to useCount and, when present, adds its practical price to the amount. Example: two
	 * service records on coupon A priced 30 and 20 give useCount 2 and amount 50. Records without
	 * a coupon id are skipped.
	 */
	public static Map<String,CustomerDiscountUseWrap> calculateCustomerDiscountUse() {
		Map<String,CustomerDiscountUseWrap> map = new HashMap<String,CustomerDiscountUseWrap>();
		if (context.getServerRecordList() != null) {
			for (ServerConsumptionRecord serverConsumptionRecord : context.getServerRecordList()) {
				if(!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())){
					CustomerDiscountUseWrap warp = map.get(serverConsumptionRecord.getDiscountCouponId());
					if(warp==null){
						warp = new CustomerDiscountUseWrap();
						map.put(serverConsumptionRecord.getDiscountCouponId(), warp);
					}
					warp.setUseCount(warp.getUseCount()+1);
					if(null!=serverConsumptionRecord.getPracticalPrice()){
						warp.setUseAmountPrise(warp.getUseAmountPrise()+serverConsumptionRecord.getPracticalPrice());
					}
				}
			}
		}
		if (context.getProductRecordList() != null) {
			for (TakeOutProductRecord takeOutProductRecord : context.getProductRecordList()) {
				if(!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())){
					CustomerDiscountUseWrap warp = map.get(takeOutProductRecord.getDiscountCouponId());
					if(warp==null){
						warp = new CustomerDiscountUseWrap();
						map.put(takeOutProductRecord.getDiscountCouponId(), warp);
					}
					warp.setUseCount(warp.getUseCount()+1);
					if(null!=takeOutProductRecord.getPracticalPrice()){
						warp.setUseAmountPrise(warp.getUseAmountPrise()+takeOutProductRecord.getPracticalPrice());
					}
				}
			}
		}
		return map;
	}
	
	/**
	 * The residue must be strictly greater than useCount: residue 2 with useCount 2 returns false,
	 * as do an unknown id and a null residue.
	 */
	public static boolean isAvailableConsignProduct(String consignProductId,double useCount) {
		ConsignProduct cp = findConsignProductById(consignProductId);
		if (cp != null && cp.getResidue()!=null&&cp.getResidue() > useCount) {
			return true;
		}
		return false;
	}
	
	/**
	 * The price is passed as both service and product price with no service or product id, so the
	 * scope checks are skipped. The threshold and stored-value balance checks run for both prices,
	 * and an arrival day, if set, must be today.
	 */
	public static boolean isAvailableDiscountByPrice(String discountConfigId,double servicePrice) {
		List<CustomerDiscountConfig> list = calculateCustomerDiscountResidue();
		CustomerDiscountConfig config = findDiscountConfigById(list, discountConfigId);
		if (config != null) {
     	  return isAvailableDiscountByCondition(config,true,null, servicePrice,null,servicePrice).isIsAvailable();
		}
		return false;
	}

	/**
	 * Only the message is returned. A null message does not prove availability, since the
	 * empty-scope rule can make a coupon unavailable without setting one.
	 */
	public static String isAvailableDiscountByServerSellPrice(CustomerDiscountConfig config,String serverNum, double sellPrice) {
		return isAvailableDiscountByCondition(config,true,serverNum, sellPrice,null,null).getErrorMsg();
	}
	
	
	/**
	 * Product counterpart of the method above: the inventory id and price drive the product
	 * checks, and the service checks are skipped.
	 */
	public static String isAvailableDiscountByInventoryId(CustomerDiscountConfig config,String inventoryId, double sellPrice) {
		return isAvailableDiscountByCondition(config,true, null, null,inventoryId,sellPrice).getErrorMsg();
	}
	
	public static Map<String,Double> calculateCustomerConsignProductUse() {
		// <productNum,useQuantity>
		Map<String,Double> map = new HashMap<String,Double>();
		List<ConsignProductConsumeRecord> list = context.getConsignProductRecordList();
		if (list != null) {
			for (ConsignProductConsumeRecord consignProductConsumeRecord : list) {
				// Quantities of records with the same product number are summed.
				Double used = map.get(consignProductConsumeRecord.getProductNum());
				if (used == null) {
					map.put(consignProductConsumeRecord.getProductNum(), consignProductConsumeRecord.getQuantity());
				} else {
					map.put(consignProductConsumeRecord.getProductNum(), used + consignProductConsumeRecord.getQuantity());
				}
			}
		}
		return map;
	}
	
	/**
	 * Total of the order: top-up amounts, service and product practical prices, new-discount
	 * wallet amounts, append-times prices and discount-group record prices. Null values in the
	 * first four lists are skipped; append-times and group prices are added as they are.
	 */
	public static double calculatePracticalPrice() {
		double res = 0;
		if (context.getSupplementRecordList() != null) {
			for (WalletConsumptionRecord walletConsumptionRecord : context.getSupplementRecordList()) {
				if(null!=walletConsumptionRecord.getAmount()){
					res += walletConsumptionRecord.getAmount().doubleValue();
				}
			}
		}
		
		if (context.getServerRecordList() != null) {
			for (ServerConsumptionRecord serverConsumptionRecord : context.getServerRecordList()) {
				if (null!=serverConsumptionRecord.getPracticalPrice())
					res += serverConsumptionRecord.getPracticalPrice();
			}
		}
		if (context.getProductRecordList() != null) {
			for (TakeOutProductRecord takeOutProductRecord : context.getProductRecordList()) {
				if (null!=takeOutProductRecord.getPracticalPrice()) {
					res += takeOutProductRecord.getPracticalPrice();
				}
			}
		}
		if (context.getNewDiscountRecordList() != null) {
			for (WalletConsumptionRecord walletConsumptionRecord : context.getNewDiscountRecordList()) {
				if(null!=walletConsumptionRecord.getAmount()){
					res += walletConsumptionRecord.getAmount().doubleValue();
				}
			}
		}
		if (context.getAppendTimesReocrds() != null) {
			for (AppendTimesRecord ar : context.getAppendTimesReocrds()) {
				res += ar.getPracticalPrice();
			}
		}
		if (context.getDiscountGroupRecordWraps() != null) {
			for (DiscountGroupRecordWrap wrap : context.getDiscountGroupRecordWraps()) {
				DiscountGroupRecord record = wrap.getDiscountGroupRecord();
				if (record != null) {
					res += record.getPracticalPrice();
				}
			}
		}
		return res;
	}
	
	/**
	 * Adds only the practical prices of service and product records paid with a stored-value card.
	 * The record must carry a coupon id and an attached config whose type is storedValueCard and
	 * whose storedMoney is not null.
	 */
	public static double calculateUseDiscountStoredPrice() {
		double res = 0;
		if (context.getServerRecordList() != null) {
			for (ServerConsumptionRecord serverConsumptionRecord : context.getServerRecordList()) {
				if (null!=serverConsumptionRecord.getPracticalPrice() 
						&&!StringUtil.isEmpty(serverConsumptionRecord.getDiscountCouponId())
						&&serverConsumptionRecord.getCustomerDiscountConfig()!=null
						&&serverConsumptionRecord.getCustomerDiscountConfig().getCouponType() == DiscountCouponTypeEnum.storedValueCard
						&& serverConsumptionRecord.getCustomerDiscountConfig().getStoredMoney() != null)
					res += serverConsumptionRecord.getPracticalPrice();
			}
		}
		if (context.getProductRecordList() != null) {
			for (TakeOutProductRecord takeOutProductRecord : context.getProductRecordList()) {
				if (null!=takeOutProductRecord.getPracticalPrice()
						&&!StringUtil.isEmpty(takeOutProductRecord.getDiscountCouponId())
						&&takeOutProductRecord.getCustomerDiscountConfig()!=null
						&&takeOutProductRecord.getCustomerDiscountConfig().getCouponType() == DiscountCouponTypeEnum.storedValueCard
						&& takeOutProductRecord.getCustomerDiscountConfig().getStoredMoney() != null)
					res += takeOutProductRecord.getPracticalPrice();
			}
		}
		return res;
	}
	
	/**
	 * Example: a total practical price of 300 with 120 paid from stored-value cards leaves 180 for
	 * other payment.
	 */
	public static double calculateOtherPrice() {
		double practicalPrice = calculatePracticalPrice();
		double useDiscountPrice = calculateUseDiscountStoredPrice();
		return practicalPrice - useDiscountPrice;
	}
	
	/**
	 * Keeps consign products in the normal record state with a residue above zero; a null residue
	 * is left out.
	 */
	public static List<ConsignProduct> calculateUsableConsignProduct() {
		List<ConsignProduct> result = new ArrayList<ConsignProduct>();
		if (context.getCustomer() != null && context.getCustomer().getConsignProducts() != null) {
			for (ConsignProduct cp : context.getCustomer().getConsignProducts()) {
				if (RecordState.normal == cp.getRecordState() && cp.getResidue()!=null&&cp.getResidue() > 0) {
					result.add(cp.clone());
				}
			}
		}
		return result;
	}
	/**
	 * 获取选择寄存产品
	 * @param consignProductId
	 * @return
	 */
	private static ConsignProduct findConsignProductById(String consignProductId) {
		// Returns a clone of the first product whose productId matches; null when there is no
		// customer, the id is empty or nothing matches.
		if (context.getCustomer() != null&&!StringUtil.isEmpty(consignProductId) && context.getCustomer().getConsignProducts() != null) {
			for (ConsignProduct cp : context.getCustomer().getConsignProducts()) {
				if (consignProductId.equals(cp.getProductId())) {
					return cp.clone();
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * 计算各个优惠券的剩余金额或次数
	 */
	public static List<CustomerDiscountConfig> calculateCustomerDiscountResidue() {
		// Order of steps: clone the base configs, add pending top-ups and appended times, then
		// subtract each use by this order's service and product records. Edits go through
		// findDiscountConfigById, which returns the list's own entries, so they change the entries
		// of the returned list. Example: a times-count card with number 3, an append of 2 and two
		// service records using it ends at 3.
		List<CustomerDiscountConfig> res = new ArrayList<CustomerDiscountConfig>();
		if (context.getCustomer() != null && context.getCustomer().getCustomerDiscountConfigs() != null) {
			for (CustomerDiscountConfig cdc : context.getCustomer().getCustomerDiscountConfigs()) {
				res.add(cdc.clone());
			}
         
		}
		
		if (context.getSupplementRecordList() != null) {
			for (WalletConsumptionRecord walletConsumptionRecord : context.getSupplementRecordList()) {
				CustomerDiscountConfig config = findDiscountConfigById(res,walletConsumptionRecord.getCustomerDiscountConfigId());
				//已结账的状态
				if(null!=config){
				// Same status and type rules as in getAllCustomerDiscountConfig.
				if (context.getConsumptionBySettlement().getStatus()!=ConsumptionStatusEnum.debt&&
						context.getConsumptionBySettlement().getStatus()!=ConsumptionStatusEnum.totalpayamount
						&&config != null
						&& config.getCouponType() == DiscountCouponTypeEnum.storedValueCard
						) {
					config.setStoredMoney((config.getStoredMoney() == null ? 0 : config.getStoredMoney())	+ walletConsumptionRecord.getAmount()+ walletConsumptionRecord.getPresentAmount());
					config.setCashBalance(config.getCashBalance() + walletConsumptionRecord.getAmount());
					config.setPresentBalance(config.getPresentBalance() + walletConsumptionRecord.getPresentAmount());
				}
				}
			}
		}
		
		
		if (context.getAppendTimesReocrds() != null) {
			for (AppendTimesRecord appendTimesRecord : context.getAppendTimesReocrds()) {
				CustomerDiscountConfig config = findDiscountConfigById(res,appendTimesRecord.getCustomerDiscountID());
				if(null!=config){
				if (context.getConsumptionBySettlement().getStatus()!=ConsumptionStatusEnum.debt&&
						context.getConsumptionBySettlement().getStatus()!=ConsumptionStatusEnum.totalpayamount
						&&config != null
						&& config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
					config.setTotalDegree(config.getTotalDegree().intValue()+ appendTimesRecord.getAppendTimes());
					config.setNumber(config.getNumber().intValue()+ appendTimesRecord.getAppendTimes());
					config.setSellPrice(config.getSellPrice()+appendTimesRecord.getPracticalPrice());
				}
			  }
			}
		}
		
		
		if (context.getServerRecordList() != null) {
			for (ServerConsumptionRecord serverConsumptionRecord : context.getServerRecordList()) {
				// Matches on the record's coupon id; records with no coupon get null and are
				// skipped.
				CustomerDiscountConfig config = findDiscountConfigById(res,serverConsumptionRecord.getDiscountCouponId());
				if (config != null) {
					// Each use takes one from number when it is set, whatever the coupon type.
					if (config.getNumber() != null) {
						config.setNumber(config.getNumber().intValue() - 1);
					}
					if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard
							&& config.getStoredMoney() != null
							&& null!=serverConsumptionRecord.getPracticalPrice()) {
						// Example: storedMoney 120 and a service priced 30, paid with 25 cash and
						// 5 present, leave storedMoney 90, and the two balances drop by 25 and 5.
						config.setStoredMoney(config.getStoredMoney()	- serverConsumptionRecord.getPracticalPrice());
						config.setCashBalance(config.getCashBalance()	- serverConsumptionRecord.getUseCashAmount());
						config.setPresentBalance(config.getPresentBalance()	- serverConsumptionRecord.getUsePresentAmount());
					}
				}
			}
		}
		if (context.getProductRecordList() != null) {
			for (TakeOutProductRecord takeOutProductRecord : context.getProductRecordList()) {
				CustomerDiscountConfig config = findDiscountConfigById(res,takeOutProductRecord.getDiscountCouponId());
				if (null!=config) {
					if (config.getNumber() != null) {
						config.setNumber(config.getNumber().intValue() - 1);
					}
					if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard
							&& config.getStoredMoney() != null
							&& null!=takeOutProductRecord.getPracticalPrice()) {
						config.setStoredMoney(config.getStoredMoney()	- takeOutProductRecord.getPracticalPrice());
						config.setCashBalance(config.getCashBalance()	- takeOutProductRecord.getUseCashAmount());
						config.setPresentBalance(config.getPresentBalance()	- takeOutProductRecord.getUsePresentAmount());
					}
				}
			}
		}
		
		return res;
	}
	/**
	 * 获取客户优惠信息
	 * @param list
	 * @param customerDiscountConfigId
	 * @return
	 */
	public static CustomerDiscountConfig findDiscountConfigById(List<CustomerDiscountConfig> list,String customerDiscountConfigId) {
		// Returns the list's own element, not a clone, so callers edit it in place; null for a
		// null list, an empty id or no match.
		if (list != null&&!StringUtil.isEmpty(customerDiscountConfigId) ) {
			for (CustomerDiscountConfig customerDiscountConfig : list) {
				if (customerDiscountConfigId.equals(customerDiscountConfig.getId())) {
					return customerDiscountConfig;
				}
			}
		}
		return null;
	}
	/**
	 * 判断优惠券是否可用
	 * @param config
	 * @param focusArrivalTime
	 * @param useServerId
	 * @param serverPrice
	 * @param useProductId
	 * @param productPrice
	 * @return
	 */
	private static AvailableDiscountWrap isAvailableDiscountByCondition(CustomerDiscountConfig config,boolean focusArrivalTime,String useServerId, Double serverPrice,String useProductId, Double productPrice) {
		AvailableDiscountWrap wrap= new AvailableDiscountWrap();
		// Each failed check clears res, but errorMsg keeps only the first message set, so later
		// failures never overwrite it.
		boolean res = true; // 是否可用
		String errorMsg =null;
		try {
			// 判断到达时间
			if (focusArrivalTime&&config.getArrivalTime() != null
					&& dateFormat.parse(dateFormat.format(config.getArrivalTime())).getTime() != dateFormat.parse(dateFormat.format(ClientContext.getCurrentTime())).getTime()) {
				// With focusArrivalTime set, a config with an arrival time is only usable on that
				// exact calendar day.
				if(errorMsg== null)errorMsg = "该优惠只能在" + dateFormat.format(config.getArrivalTime())+ "可用，请选择其他优惠";
				res = false;
			}
			// 判断过期时间
			if (config.getTimeLimit() != null&& dateFormat.parse(dateFormat.format(config.getTimeLimit())).getTime() < dateFormat.parse(dateFormat.format(ClientContext.getCurrentTime())).getTime()) {
				// Only a limit day earlier than today fails; a config that expires today still
				// passes.
				if(errorMsg== null)errorMsg = "该优惠已过期，请选择其他优惠";
				res = false;
			}
			
			// 判断剩余次数
			if (config.getNumber() != null && config.getNumber().intValue() <= 0) {
				// 次数卡
				if (config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
					// A times-count card at zero or fewer uses fails only when a service or
					// product price is given. Any other coupon type at zero or fewer fails at
					// once.
					if (serverPrice != null || productPrice != null) {
						// 当选择服务项目或外卖产品时次数为0 优惠券不可用
						if(errorMsg== null)errorMsg = "该优惠剩余次数不足，请选择其他优惠或充次后使用";
						res = false;
					}
				} else {
					if(errorMsg== null)errorMsg = "该优惠剩余次数不足，请选择其他优惠";
					res = false;
				}
			}
			
			// 判断是否满足适用商品条件
			if(StringUtil.isEmpty(config.getServerNum())&&StringUtil.isEmpty(config.getInventoryId())){
				// 适用服务和产品都为空时，只有储值卡可用
				if(config.getCouponType() != DiscountCouponTypeEnum.storedValueCard)res = false;
			}else{
				
				// Reached only when the config names a service or inventory scope. When both are
				// empty, the branch above leaves only stored-value cards available and sets no
				// message.
				boolean applicationService = true;
				// 判断适用服务项目
				if(!StringUtil.isEmpty(useServerId)&&(StringUtil.isEmpty(config.getServerNum())	|| (!config.getServerNum().contains("all") && !config.getServerNum().contains(useServerId)))){
					applicationService = false;
					if(config.getCouponType() != DiscountCouponTypeEnum.storedValueCard){
						if(errorMsg== null)errorMsg = "该优惠不适用于服务项目，请选择其他优惠";
						res = false;
					}
				}
				
				// A consumptionPrice above the service price fails, e.g. a threshold of 50 against
				// a price of 40.
				if (serverPrice != null && config.getConsumptionPrice() != null	&& config.getConsumptionPrice() > serverPrice) {
					if(errorMsg== null)errorMsg = "本服务售价不满足优惠的适用金额，请选择其他优惠";
					res = false;
				}
				
				if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard && serverPrice != null) {
					// Example: service price 100, sellPrice 1000 and giveAwayAmount 250 give 100 ×
					// 0.8 = 80. A discount of 9 then gives 72, which fails against storedMoney 70.
					// A discount takes precedence over an abatement; an abatement is subtracted
					// instead.
					double discountPrice = serverPrice;
					// 根据售价计算可使用金额
					if(applicationService){
						// 本单充值中有储值规则中的赠送金额，赠送金额不可充当门槛金额
						discountPrice = serverPrice*(config.getSellPrice()/(config.getSellPrice()+ config.getGiveAwayAmount()));
						// 根据售价计算可使用金额
						if (config.getDiscount() != null) {
							discountPrice = discountPrice * config.getDiscount()/ 10;
						} else if (config.getAbatement() != null) {
							discountPrice = discountPrice - config.getAbatement();
						}
					}
					// 储值卡判断存量是否充足
					if (config.getStoredMoney() == null|| config.getStoredMoney() < discountPrice) {
						// A null storedMoney fails as well as one below the computed amount.
						if(errorMsg== null)errorMsg = "该优惠余额不足，请选择其他优惠或充值后使用";
						res = false;
					}
				}
				
				boolean applicationProduct = true;
				// 产品
				if(!StringUtil.isEmpty(useProductId)&&(StringUtil.isEmpty(config.getInventoryId())	|| (!config.getInventoryId().contains("all") && !config.getInventoryId().contains(useProductId)))){
					// Same substring rule as for services, applied to inventoryId.
					applicationProduct = false;
					// 储值卡未判断
					if(config.getCouponType() != DiscountCouponTypeEnum.storedValueCard){
						if(errorMsg== null)errorMsg = "该优惠不适用于外卖产品，请选择其他优惠";
						res = false;
					}
				}
				
				if (productPrice != null  && config.getConsumptionPrice() != null	&& config.getConsumptionPrice() > productPrice) {
					if(errorMsg== null)errorMsg = "外卖产品售价不满足优惠的适用金额，请选择其他优惠";
					res = false;
				}
				// 储值卡判断余额是否充足
				if (config.getCouponType() == DiscountCouponTypeEnum.storedValueCard&& productPrice != null) {
					// Same proportion, discount and abatement steps as for the service price,
					// applied to the product price.
					double discountPrice = productPrice;
					// 根据售价计算可使用金额
					if(applicationProduct){
						// 本单充值中有储值规则中的赠送金额，赠送金额不可充当门槛金额
						discountPrice = productPrice *(config.getSellPrice() / (config.getSellPrice() + config.getGiveAwayAmount()));
						// 根据售价计算可使用金额
						
						if (config.getDiscount() != null) {
							discountPrice = discountPrice * config.getDiscount()/ 10;
						} else if (config.getAbatement() != null) {
							discountPrice = discountPrice - config.getAbatement();
						}
					}
					if (config.getStoredMoney() == null|| config.getStoredMoney() < discountPrice) {
						if(errorMsg== null)errorMsg = "该优惠余额不足，请选择其他优惠或充值后使用";
						res = false;
					}
				}
			}
		} catch (ParseException ex) {
			// A parse failure marks the config unavailable and leaves any message already set.
			res = false;
			ex.printStackTrace();
		}
		wrap.setErrorMsg(errorMsg);
		wrap.setIsAvailable(res);
		return wrap;
	}
	/**
	 * 获取可用次数卡
	 * @return
	 */
	public static List<CustomerDiscountConfig> getCustomerDiscountConfigByTimeCount() {
		// Times-count cards from the valid list; since no price is given, a card at zero uses
		// still passes.
		List<CustomerDiscountConfig> result = new ArrayList<CustomerDiscountConfig>();
		for (CustomerDiscountConfig config : getValidCustomerDiscountConfig()) {
			if (config.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
				boolean isAvailable = isAvailableDiscountByCondition(config, false,null,null,null, null).isIsAvailable();
				if(isAvailable)result.add(config.clone());
			}
		}
		return result;
	}
	
	public static CustomerDiscountConfig getOldCustomerDiscountConfig(CustomerDiscountConfig config){
		// Looks up the customer's base config with the same id, without pending top-ups or uses.
		// The loop does not stop at a match, so the last match is kept, and null is returned when
		// none matches.
		CustomerDiscountConfig oldConfig=null;
		if (context.getCustomer() != null && context.getCustomer().getCustomerDiscountConfigs() != null) {
			for (CustomerDiscountConfig cdc : context.getCustomer().getCustomerDiscountConfigs()) {
				if(cdc.getId().equals(config.getId()))
					oldConfig=cdc.clone();
			}
         
		}
		return oldConfig;
	}
	
}
