package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.common.pojo.ReferrerInfo;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.common.model.DebtRepayHistoryWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,
		identifier = "com.altarex.shop.server.rpcimpl.CashierServiceImpl")
public interface CashierService {
	/**
	 * 分页查询消费单<br>
	 * 查询条件无： 查询所有
	 * @param beginDate
	 * @param endDate
	 * @param orderState
	 * @param receptionistIDNum
	 * @param isAppendTimesService
	 *            是否为加次服务
	 * @param customerName
	 * @param consumptionNum
	 * @param sortByOldConsumptionDealDate
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Consumption> getConsumptionByPage(Date beginDate, Date endDate, ConsumptionStatusEnum orderState,
			String receptionistIDNum, boolean isAppendTimesService, String customerName, String consumptionNum,
			boolean sortByOldConsumptionDealDate, int pageNo, int pageSize) throws HttpRPCException;

	/**
	 * 根据消费单编号查询消费记录
	 * @param consumptionNum
	 * @param source 调用来源<br>
	 * 				若由剩余消耗Service调用，该参数值应为{@link WalletConsumptionRecord#SOURCE_REMAIN_CONSUMPTION_SERVICE}<br>
	 * 				若由剩余领用Service调用，该参数值应为{@link WalletConsumptionRecord#SOURCE_REMAIN_CONSUMABLES_SERVICE}
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public List<ServerConsumptionRecord> getServerConsumptionRecordByConsumptionNum(String consumptionNum, String source)
			throws HttpRPCException;

	/**
	 * 根据消费单编号查询领用记录
	 * @param consumptionNum
	 * @param source 调用来源<br>
	 * 				若由剩余消耗Service调用，该参数值应为{@link WalletConsumptionRecord#SOURCE_REMAIN_CONSUMPTION_SERVICE}<br>
	 * 				若由剩余领用Service调用，该参数值应为{@link WalletConsumptionRecord#SOURCE_REMAIN_CONSUMABLES_SERVICE}
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public List<TakeOutProductRecord> getTakeOutProductRecordByConsumptionNum(String consumptionNum, String source)
			throws HttpRPCException;

	/**
	 * 根据消费单编号查询补差额退款记录
	 * @param consumptionNum
	 * @param source 钱包交易类型
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public List<WalletConsumptionRecord> getWalletConsumptionRecordByConsumptionNum(String consumptionNum, WalletConsumptionEnum source)
			throws HttpRPCException;

	/**
	 * 新建会员或者补卡卡次
	 * @param wallet
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void createMemberAndSupplementCard(WalletConsumptionRecord wallet)
			throws HttpRPCException;

	/**
	 * 修改会员信息与补卡记录
	 * @param wallet
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void updateMemberAndSupplementCard(WalletConsumptionRecord wallet)
			throws HttpRPCException;

	/**
	 * 删除会员信息与补卡记录
	 * @param wallet
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void deleteMemberAndSupplementCard(WalletConsumptionRecord wallet)
			throws HttpRPCException;

	/**
	 * 新增耗材领用记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void addConsumablesProductRecord(ConsumablesProductRecord record)
			throws HttpRPCException;

	/**
	 * 修改耗材领用记录
	 * @param oldRecord
	 * @param newRecord
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void updateConsumablesProductRecord(ConsumablesProductRecord oldRecord, ConsumablesProductRecord newRecord)
			throws HttpRPCException;

	/**
	 * 删除耗材领用记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void deleteConsumablesProductRecord(ConsumablesProductRecord record)
			throws HttpRPCException;
	
	/**
	 * 新增服务项目消耗次数记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void addServerConsumptionRecord(ServerConsumptionRecord record)
			throws HttpRPCException;
	
	/**
	 * 修改服务项目消耗次数记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void updateServerConsumptionRecord(ServerConsumptionRecord record)
			throws HttpRPCException;
	
	/**
	 * 删除服务项目消耗次数记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void deleteServerConsumptionRecord(ServerConsumptionRecord record)
			throws HttpRPCException;
	
	/**
	 * 新增商品领用记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void addTakeOutProductRecord(TakeOutProductRecord record) throws HttpRPCException;

	/**
	 * 修改商品领用记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void updateTakeOutProductRecord(TakeOutProductRecord record) throws HttpRPCException;
	
	/**
	 * 删除商品领用记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void deleteTakeOutProductRecord(TakeOutProductRecord record) throws HttpRPCException;
	
	/**
	 * 创建消费单
	 * @param consumption
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void createConsumption(Consumption consumption) throws HttpRPCException;
	
	/**
	 * 更新消费单
	 * @param consumption
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void updateConsumption(Consumption consumption) throws HttpRPCException;
	
	/**
	 * 根据Id查询消费单
	 * @param id
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Consumption getConsumptionById(String id) throws HttpRPCException;

	/**
	 * 根据服务项目编号和消费单编号删除服务耗材领用记录<br>
	 * 目前在修改消费单时，用于尚没消耗而被删除的服务耗材领用记录
	 * @param records
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void deleteConsumablesProductRecordByConsIdAndServerId(List<ConsumablesProductRecord> records)
			throws HttpRPCException;

	/**
	 * 根据客户消费单id查询寄存商品消耗记录列表
	 * @param consumptionId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<ConsignProductConsumeRecord> getConsignProductConsumeRecordByConsumptionId(String consumptionId)
			throws HttpRPCException;

	/**
	 * 新增寄存商品消费记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void addConsignProductConsumeRecord(ConsignProductConsumeRecord record) throws HttpRPCException;

	/**
	 * 更新寄存商品消费记录
	 * @param record
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void updateConsignProductConsumeRecord(ConsignProductConsumeRecord record) throws HttpRPCException;

	/**
	 * 删除寄存商品消费记录
	 * @param oldRecord
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void deleteConsignProductConsumeRecord(ConsignProductConsumeRecord oldRecord) throws HttpRPCException;
	
	/**
	 * 标记消费单为已结账<br>
	 * 若消费单当前为待结账、已处理，将更改其状态<br>
	 * 若消费单当前为其他状态，将抛出UpdateConstraintBrokenException异常
	 * @param consumptionId
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void markConsumptionProcessing(String consumptionId)
			throws HttpRPCException;

	/**
	 * 结账消费，<br>
	 * 1. 修改消费单状态为已结账<br>
	 * 2. 若消费单存在关联预约信息，更新其预约状态为处理<br>
	 * 3. 保存消费单信息<br>
	 * 4. 创建推荐人记录<br>
	 * 5. 获取会员信息，若不存在则创建<br>
	 * 6. 若为“消耗”服务（消耗预约），则消耗客户选定专项卡<br>
	 * 7. 若消费单关联的客户为会员，则消耗原客钱包，保存钱包交易记录<br>
	 * 8. 若为会员，则查询是否存在“完成”服务（完成预约），存在则结账服务项目和实操寄存商品<br>
	 * 9. 若为会员，根据本次所有的服务项目（“消耗”和“完成”）和实操寄存商品，清除相应的转介绍消息<br>
	 * 10. 更新新老客户<br>
	 * 11. 计算消费单的相关金额并更新<br>
	 * 12. 若有储值支付，获取储值卡支付记录<br>
	 * 13. 获取当前时间，创建URL参数，并生成webAppKey<br>
	 * 14. 修改消费单，异步发送消费单打印任务
	 * @param consumption
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public Consumption accountsConsumption(Consumption consumption, AppointmentInfo appointment, 
			ReferrerInfo referrer, boolean isReq, Map<String, Double> storedValueCardPayAmount, List<CustomerDiscountConfig> customerConfig)
			throws HttpRPCException;

	/**
	 * 变更消费（结账后的再次修改），<br>
	 * 1. 更新消费单<br>
	 * 	1.1 变更关联预约信息<br>
	 * 	1.2 更新推荐人记录<br>
	 * 	1.3 更新消费单本身信息<br>
	 * 	1.4 根据新的折扣规则更新折扣分摊<br>
	 * 2. 计算新的相关金额<br>
	 * 3. 若包含储值卡支付，则更新储值卡支付记录<br>
	 * 4. 更新会员信息（补差校正，红黑冲抵）<br>
	 * 5. 获取当前时间，创建URL参数，并生成webAppKey<br>
	 * 6. 更新消费单，异步发送消费单打印任务
	 * 
	 * @param consumption
	 * @param isReq 是否打印
	 * @param appointment 
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public Consumption changeConsumption(Consumption consumption, AppointmentInfo appointment, ReferrerInfo referrer,
			boolean isReq, Map<String, Double> storedValueCardPayAmount, List<CustomerDiscountConfig> customerConfig)
			throws HttpRPCException;

	/**
	 * 根据客户id获得钱包记录
	 * @param customerId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<WalletConsumptionRecord> getWalletConsumptionRecordByCusId(String customerId)
			throws HttpRPCException;

	/**
	 * 根据消费单编号查询推荐人列表
	 * @param consumptionNum
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<ReferrerInfo> queryReferrerInfoByConsumptionNum(String consumptionNum) throws HttpRPCException;

	/**
	 * 根据消费单编号查询支付方式列表
	 * @param consumptionNum
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<ConsumptionPayType> queryConsumptionPayTypeByConsumptionNum(String consumptionNum) throws HttpRPCException;

	/**
	 * 根据消费单编号删除消费单，<br>
	 * 若删除的是已处理的消费单，会员需回退积分、经验、提成销售，需回退消耗、领用、完成等相关的次数记录，并修改老客户
	 * @param consumptionNum
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void deleteConsumptionByNum(String consumptionNum) throws HttpRPCException;
	
	/**
	 * 分页获得已删除的消费单列表，并附带相关的服务项目次数记录、消耗记录和领用记录
	 * @param beginDate 若为空，默认为90天前
	 * @param endDate 若为空，默认为当前时间
	 * @param receptionistIDNum
	 * @param sortByOldConsumptionDealDate
	 * @param customerName 若为空，默认查询所有客户
	 * @param consumptionNum 若为空，默认查询所有编号
	 * @param pageNo
	 * @param pageSize
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<Consumption> getDeletedConsumptionByPage(Date beginDate, Date endDate, String receptionistIDNum,
			boolean sortByOldConsumptionDealDate, String customerName, String consumptionNum, int pageNo, int pageSize)
			throws HttpRPCException;

	/**
	 * 根据消费单编号还欠款，<br>
	 * 若消费单欠款未大于等于还款总额，抛出异常<br>
	 * 创建DebtRepayHistory<br>
	 * 修改消费消费单<br>
	 * 若还款后消费单状态改为已处理，则清除转介绍提醒，重新计算老新客户
	 * @param consumptionNum
	 * @param repayAmount
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public DebtRepayHistory debtRepaymentsByConsumptionNum(String consumptionNum, double repayAmount)
			throws HttpRPCException;

	/**
	 * 根据客户id获得欠还款记录
	 * @param customerId
	 * @param topCount
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public DebtRepayHistoryWrap getDebtRepayHistorysByCustomerIdAndTopCount(String customerId, int topCount)
			throws HttpRPCException;

	/**
	 * 根据客户id分页获得欠还款记录
	 * @param customerId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<DebtRepayHistory> getDebtRepayHistorysByCustomerIdAndPage(String customerId, int pageNo, int pageSize)
			throws HttpRPCException;

	/**
	 * 获得所有消费单中的员工
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<ServerInfo> getServerInfoByConsumption()
			throws HttpRPCException;

	/**
	 * 根据消费单号查询业绩贡献率
	 * @param cusConsumNum
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public List<StatMonthEmployeePerformance> getEmployeePerformanceByConsumptionNum(
			String cusConsumNum) throws HttpRPCException;

	/**
	 * 获取客户今天的消费单
	 * @param customerId
	 * @return
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	public List<Consumption> getCurDayConsumptionsByCustomer(String customerId) throws HttpRPCException;

	/**
	 * 根据消费单编号查询加次服务记录
	 * @param consumptionNum
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public List<AppendTimesRecord>getAppendTimesRecordByConsumptionNum(
			String consumptionNum) throws HttpRPCException;
}
