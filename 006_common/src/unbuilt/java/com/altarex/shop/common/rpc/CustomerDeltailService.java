package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Consumption;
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
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * The identifier string must match the implementation class name exactly, spelling included,
 * because nothing checks it at compile time. All calls need a session token. The show filter is a
 * Boolean, so callers can pass null as well as true or false. A null customerId to
 * getCustomerDiscountConfigList makes the other filters count as empty too.
 * delCustomerDiscountConfig leaves a config in place when related records exist, so a caller
 * cannot assume the config is gone after the call returns. invalidateCustomerDiscountConfig is the
 * separate call that marks a config as no longer in effect. The latest-record queries cap their
 * results with topCount, and the page queries take plain int pageNo and pageSize.
 * getConsumptionByPage here has a different parameter list from the method of the same name in
 * CashierService, and the two do not clash because they sit on different interfaces.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.CustomerDeltailImpl")
public interface CustomerDeltailService {
	/**
	 * 根据客户id获得会员卡列表
	 * 
	 * @param customerId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<OpenMemberCardRecordWrap> getMemberCardList(String customerId)
			throws HttpRPCException;

	/**
	 * 根据客户id分页获得补卡记录列表 <br>
	 * 查询所有有关补卡信息：<br>
	 * 1、消费单补卡 CONSUMPTION_CAUSE_SUPPLEMENT <br>
	 * 2、退款补卡 CONSUMPTION_CAUSE_REFUND_SUPPLEMENT <br>
	 * 3、次卡手动补卡 <br>
	 * 4、后台赠送 <br>
	 * 
	 * @param customerId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<WalletConsumptionRecord> getWalletConsumptionRecordListBySupplementPage(
			String customerId, int pageNo, int pageSize)
			throws HttpRPCException;

	/**
	 * 根据客户id、所属服务人员分页人员的工号获得消费记录列表
	 * 
	 * @param customerId
	 * @param serverName
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Consumption> getConsumptionList(String customerId,
			String serverName, int pageNo, int pageSize)
					throws HttpRPCException;

	/**
	 * 根据客户id分页获得消费记录列表
	 * 
	 * @param customerId
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<WalletConsumptionRecord> getWalletConsumptionRecordListByConsumption(
			String customerId, int pageNo, int pageSize)
					throws HttpRPCException;

	/**
	 * 根据客户id分页获得领用记录列表
	 * 
	 * @param customerId
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<TakeOutProductRecord> getTakeOutProductRecordByPage(
			String customerId, int pageNo, int pageSize)
					throws HttpRPCException;

	/**
	 * 根据客户id分页获得消耗记录列表
	 * 
	 * @param customerId
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<ServerConsumptionRecord> getServerConsumptionRecordByPage(
			String customerId, int pageNo, int pageSize)
					throws HttpRPCException;

	/**
	 * 根据客户id分页获得消费单列表
	 * 
	 * @param customerId
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Consumption> getConsumptionByPage(String customerId,
			int pageNo, int pageSize) throws HttpRPCException;

	/**
	 * 根據客戶id、项目id、技师、寄存的實操寄存品查询优惠价格配置<br>
	 * 若客戶id为空，则其他参数也默认为空
	 * 
	 * @param customerId
	 * @param serverId
	 * @param serverCardId
	 * @param serverInfo
	 * @param inventory
	 * @param show
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public List<CustomerDiscountConfig> getCustomerDiscountConfigList(
			String customerId, String serverId, String serverCardId,
			ServerInfo serverInfo, Inventory inventory, Boolean show)
					throws HttpRPCException;

	/**
	 * 新增优惠价格配置<br>
	 * 若服务项目id为空，则判断技师id、产品id和综合折扣是否为空<br> 
	 * 若技师为空，则判断产品id和综合折扣是否为空<br>
	 * 若产品id为空，则判断综合折扣是否为正整数<br>
	 * 若技师为空，则直接将技师id设为null<br>
	 * 
	 * 若产品id为空，则直接将产品id设为null<br>
	 * 若综合折扣为空，则将专项折扣的状态设为否<br>
	 * 若综合折扣为正整数，则将专项折扣的状态设为是<br>
	 * 若综合折扣为负数，则将专项折扣的状态设为否<br>
	 * 
	 * @param model
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public CustomerDiscountConfig addCustomerDiscountConfig(
			CustomerDiscountConfig model) throws HttpRPCException;

	/**
	 * 根据客户id获得专项卡
	 * 
	 * @param customerId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<CustomerDiscountConfig> getAllCustomerDiscountByCustomerId(
			String customerId, Boolean show) throws HttpRPCException;

	/**
	 * 根据客户id获得钱包记录，该记录包括所有的补卡记录，所有的消耗记录，所有的退款记录
	 * @param customerId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public WalletConsumptionRecordWrap getLatestConsumptionByCustomerID(
			String customerId, int topCount) throws HttpRPCException;

	/**
	 * 根据客户id获得折扣记录，包括服务折扣记录和实操寄存记录
	 * @param customerId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public LatestDiscountRecordWrap getLatestDiscountRecordByCustomerID(
			String customerId, int topCount) throws HttpRPCException;

	/**
	 * 更新优惠价格配置<br>
	 * 若服务项目id不为空，则将技师id和产品id设为null<br> 
	 * 若技师id不为空，则将产品id设为null<br>
	 * 若产品id不为空，则将服务项目id和技师id设为null<br>
	 * 若专项折扣的状态为否，则将综合折扣设为null<br>
	 * 若专项折扣的状态为是，则将综合折扣设为0<br>
	 * 
	 * @param info
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public CustomerDiscountConfig updateCustomerDiscountConfig(
			CustomerDiscountConfig info) throws HttpRPCException;

	/**
	 * 根据id删除优惠价格配置 若存在关联信息，则直接不删除该记录
	 * 
	 * @param id
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public MemberLevelEnum delCustomerDiscountConfig(String id)
			throws HttpRPCException;

	/**
	 * 根据服务人员和客户id和项目状态查询消费单
	 * @param customerId
	 * @param serverNum
	 * @param status
	 * @param pageNo
	 * @param pageSize
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Consumption> getConsumptionsByCustomerAndServerNumAndState(String customerId, String serverNum,
			ConsumptionStatusEnum status, int pageNo, int pageSize) throws HttpRPCException;
	
	/**
	 * 根据id设置专属价格失效
	 * @param id
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public CustomerDiscountConfig invalidateCustomerDiscountConfig(String id) throws HttpRPCException;
	
	/**
	 * 根据客户id分页追溯储值支付记录
	 * @param customerId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<StoredValueCardPayRecord> getStoredValueCardPayRecordsByPage(String customerId, int pageNo, int pageSize) throws HttpRPCException;
}
