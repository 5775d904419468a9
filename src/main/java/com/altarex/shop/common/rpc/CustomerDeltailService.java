package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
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
 * The identifier string names the server class these calls are mapped to. It reads
 * CustomerDeltailImpl and does not end in ServiceImpl as the other services here do, so it must
 * match that class name exactly and follow any rename. Every method in this interface requires a
 * session token. Several parameters are Boolean rather than boolean: isSupplementCard,
 * isSupplycmentCard and the status of getDiscountCouponConfig paging. A caller can therefore send
 * null as a third value besides true and false.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier="com.altarex.shop.server.rpcimpl.CustomerDeltailImpl")
public interface CustomerDeltailService {
	/**
	 * 查询customerId会员
	 * @param customerId
	 * @return List<OpenMemberCardRecordWrap>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<OpenMemberCardRecordWrap> getMemberCardList
		(String customerId) throws HttpRPCException;

	/**
	 * 查询消费流水仅限储值记录
	 * @param customerId
	 * @param pageNo
	 * @param pageSize
	 * @return PageResult<WalletConsumptionRecord>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<WalletConsumptionRecord> getWalletConsumptionRecordListBySupplementPage
		(String customerId, int pageNo, int pageSize) throws HttpRPCException;
	
	/**
	 * 查询消费流水仅显示挂账,未结账,已结账
	 * @param customerId
	 * @param keyword
	 * @param pageNo
	 * @param pageSize
	 * @return PageResult<Consumption> 消费记录表
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Consumption> getConsumptionList
		(String customerId, String keyword, int pageNo, int pageSize) 
		throws HttpRPCException;
	
	/**
	 * 获取卡内流水(排除储值记录)使用钱包用于付款的流水
	 * @param customerId
	 * @param pageNo
	 * @param pageSize
	 * @return PageResult<WalletConsumptionRecord>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<WalletConsumptionRecord> getWalletConsumptionRecordListByConsumption
		(String customerId, int pageNo, int pageSize) throws HttpRPCException;
	
	/**
	 * 通过会员编号获取代销产品记录
	 * @param customerId
	 * @param pageNo
	 * @param pageSize
	 * @return PageResult<TakeOutProductRecord>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<TakeOutProductRecord> getTakeOutProductRecordByPage
		(String customerId, int pageNo, int pageSize) throws HttpRPCException;
	
	/**
	 * 通过会员编号获取所有技师服务记录自加车
	 * @param customerId
	 * @param pageNo
	 * @param pageSize
	 * @return PageResult<ServerConsumptionRecord>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<ServerConsumptionRecord> getServerConsumptionRecordByPage
		(String customerId, int pageNo, int pageSize) throws HttpRPCException;
	
	/**
	 * 通过会员编号获取所有消费记录
	 * @param customerId
	 * @param pageNo
	 * @param pageSize
	 * @return PageResult<Consumption>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Consumption> getConsumptionByPage
		(String customerId, int pageNo, int pageSize) throws HttpRPCException;

	/**
	 * 查询会员优惠记录（优惠券、项目会员折扣、全场通用折扣）
	 * 
	 * @return List<CustomerDiscountConfig> 项目会员折扣和优惠券记录视图
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<CustomerDiscountConfig> getCustomerDiscountConfigList
		(String customerId, 
		String recordType, 
		String status, 
		ServerInfo infos, 
		Inventory inventor, 
		Boolean isSupplementCard) 
		throws HttpRPCException;
	
	/**
	 * 新增会员优惠记录（项目会员折扣包）
	 * @param obj
	 * @return CustomerDiscountConfig
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public CustomerDiscountConfig addCustomerDiscountConfig (CustomerDiscountConfig obj) 
		throws HttpRPCException;
	
	/**
	 * 查询该会员的所有的专享权益
	 * @param customerId
	 * @param isSupplycmentCard
	 * @return List<CustomerDiscountConfig>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<CustomerDiscountConfig> getAllCustomerDiscountByCustomerId
		(String customerId,Boolean isSupplycmentCard) throws HttpRPCException;
	
	/**
	 * 根据customerId查询指定数量最近有过消费记录
	 * @param customerId
	 * @param count
	 * @return WalletConsumptionRecordWrap
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public WalletConsumptionRecordWrap getLatestConsumptionByCustomerID
		(String customerId, int count) throws HttpRPCException;
	
	/**
	 * 根据customerId查询指定数量最近discountGroupOrName记录
	 * @param customerId
	 * @param count
	 * @return LatestDiscountRecordWrap
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public LatestDiscountRecordWrap getLatestDiscountRecordByCustomerID
		(String customerId, int count) throws HttpRPCException;
	
	/**
	 * 修改会员优惠记录（项目会员折扣包） 
	 * @param obj
	 * @return CustomerDiscountConfig
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public CustomerDiscountConfig updateCustomerDiscountConfig
		(CustomerDiscountConfig obj) throws HttpRPCException;
	
	/**
	 * 逻辑删除会员优惠记录（项目会员折扣包） 
	 * @param entityId
	 * @return MemberLevelEnum
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public MemberLevelEnum delCustomerDiscountConfig
		(String entityId) throws HttpRPCException;
	
	/**
	 * 查询一个顾客的所有具有服务下钟的和零售且服务完成的记录
	 * @param customerId
	 * @param serverNum
	 * @param state
	 * @param pageNo
	 * @param pageSize
	 * @return PageResult<Consumption>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Consumption> getConsumptionsByCustomerAndServerNumAndState
		(String customerId, String serverNum, ConsumptionStatusEnum state, 
				int pageNo, int pageSize) throws HttpRPCException;
	
	/**
	 * 根据ID将当前优惠失效
	 * @param entityId
	 * @return CustomerDiscountConfig
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public CustomerDiscountConfig invalidateCustomerDiscountConfig
		(String entityId) throws HttpRPCException;
	
	/**
	 * 储值付款记录查询
	 * @param customerId
	 * @param pageNo
	 * @param pageSize
	 * @return PageResult<StoredValueCardPayRecord>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<StoredValueCardPayRecord> getStoredValueCardPayRecordsByPage
		(String customerId, int pageNo, int pageSize) throws HttpRPCException;
	
	/**
	 * 根据客户ID获取折扣分组详情记录
	 * @param customerId
	 * @param status
	 * @param pageNo
	 * @param pageSize
	 * @return PageResult<DiscountGroupRecordWrap>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<DiscountGroupRecordWrap> getDiscountGroupRecordWrapByCustomerId
		(String customerId, Boolean status, int pageNo, int pageSize) 
		throws HttpRPCException;
}
