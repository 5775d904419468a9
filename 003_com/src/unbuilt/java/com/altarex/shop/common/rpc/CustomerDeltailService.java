/*
 * Declares the remote calls behind a customer detail view: member cards, wallet records, and
 * consumptions with their service and take-out rows. It also declares the calls that add, update,
 * invalidate and delete customer discount configs. Paged calls take pageNum and pageSize and
 * return a PageResult; the latest-record calls take a top count and return wrapper models. Every
 * method carries the session-token annotation and declares HttpRPCException.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.common.model.LatestDiscountRecordWrap;
import com.altarex.shop.common.model.OpenMemberCardRecordWrap;
import com.altarex.shop.common.model.WalletConsumptionRecordWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * The identifier is a plain string that the compiler never checks against a real class, so it must
 * be kept in step by hand.
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,
        identifier="com.altarex.shop.server.rpcimpl.CustomerDeltailImpl")
public interface CustomerDeltailService {

	/**
	 * 显示会员卡
	 */
	@HttpRPCSessionTokenRequired
	List<OpenMemberCardRecordWrap> getMemberCardList(String customerId) throws HttpRPCException;



	/**
	 * 查看钱包消费
	 */
	@HttpRPCSessionTokenRequired
	PageResult<WalletConsumptionRecord> getWalletConsumptionRecordListBySupplementPage(
			String VIPCustomerId, int pageNum, int pageSize) throws HttpRPCException;


	/**
	 * 查看消费列表
     */
	@HttpRPCSessionTokenRequired
	PageResult<Consumption> getConsumptionList(String customerId, String serverNumByShop, int pageNum, int pageSize) throws HttpRPCException;



	/**
	 * 查看钱包消费
	 */
	@HttpRPCSessionTokenRequired
	PageResult<WalletConsumptionRecord> getWalletConsumptionRecordListByConsumption(String idConsumption,
			int pageNum, int pageSize) throws HttpRPCException;


	/**
	 * 查询消费外带商品
	 */
	@HttpRPCSessionTokenRequired
	PageResult<TakeOutProductRecord> getTakeOutProductRecordByPage(String idConsumption,
			int pageNum, int pageSize) throws HttpRPCException;





	/**
	 * 查询消费服务记录
	 */
	@HttpRPCSessionTokenRequired
	PageResult<ServerConsumptionRecord> getServerConsumptionRecordByPage(String idConsumption,
			int pageNum, int pageSize) throws HttpRPCException;


	/**
	 * 消费明细
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Consumption> getConsumptionByPage(String customerId,
                                                 int pageNum, int pageSize) throws HttpRPCException;


	/**
	 * 查询项目折扣信息
	 * @param accountsId 客户ID
	 * @param productName 物品名称
	 * @param productType 物品类型；70 项目，71 物品，72 套餐，73 卡券，75 会员费
	 */
	@HttpRPCSessionTokenRequired
	List<CustomerDiscountConfig> getCustomerDiscountConfigList(String accountsId, String productName, String productType,
															   ServerInfo serverInfo, Inventory inventory, Boolean invalidIncluded) throws HttpRPCException;

	/**
	 * 新增显示项目折扣信息
	 * @param customerDiscountConfig 客户折扣设定
	 */
	@HttpRPCSessionTokenRequired
	CustomerDiscountConfig addCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) throws HttpRPCException;

	/**
	 * 查看客户所有折扣设定
	 * @param customerId 客户ID
	 */
	@HttpRPCSessionTokenRequired
	List<CustomerDiscountConfig> getAllCustomerDiscountByCustomerId(String customerId, Boolean invalidIncluded) throws HttpRPCException;

	/**
	 * top bounds how many wallet records come back, and they arrive inside
	 * WalletConsumptionRecordWrap rather than as a bare list.
	 */
	@HttpRPCSessionTokenRequired
	WalletConsumptionRecordWrap getLatestConsumptionByCustomerID(String customerID, int top) throws HttpRPCException;

	/**
	 * Mirrors the call above for discount records, with the same top bound and a wrapper return
	 * type.
	 */
	@HttpRPCSessionTokenRequired
	LatestDiscountRecordWrap getLatestDiscountRecordByCustomerID(String customerID, int top) throws HttpRPCException;


	/**
	 * Returns a CustomerDiscountConfig, so callers can take the server's copy instead of reusing
	 * the one they sent.
	 */
	@HttpRPCSessionTokenRequired
	CustomerDiscountConfig updateCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) throws HttpRPCException;

	/**
	 * Takes a memberLevel string rather than a config object and returns a MemberLevelEnum.
	 */
	@HttpRPCSessionTokenRequired
	MemberLevelEnum delCustomerDiscountConfig(String memberLevel) throws HttpRPCException;

	/**
	 * Filters by customerID, customerName and a ConsumptionStatusEnum; paging works as in the
	 * other list calls here.
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Consumption> getConsumptionsByCustomerAndServerNumAndState(String customerID, String customerName, ConsumptionStatusEnum consumptionStatusEnum, int pageNum, int pageSize) throws HttpRPCException;

	/**
	 * Also keyed by a memberLevel string, but returns a CustomerDiscountConfig, whereas
	 * delCustomerDiscountConfig returns the enum.
	 */
	@HttpRPCSessionTokenRequired
	CustomerDiscountConfig invalidateCustomerDiscountConfig(String memberLevel) throws HttpRPCException;

}
