package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionServiceStaffRecord;
import com.altarex.shop.common.model.StoredValueCardPayWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;
import java.util.Map;

/**
 * Calls are routed by string to the class named in identifier, and every call needs a session
 * token. addConsumption, updateConsumption and addConsumptionByAppointment are each overloaded, so
 * keep their parameter lists distinct. The longer forms also take staff records grouped by String
 * key. They receive stored-value payments as StoredValueCardPayWrap values, unlike the Map of
 * String to Double used by CashierService. Status decides what addConsumption allows. A deleted
 * order cannot be created, a settled order cannot be settled again, and an unprocessed order must
 * first go through an appointment. Only a processed order is created and settled directly.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.SettlementServiceImpl")
public interface SettlementService {
	/**
	 * 新增消费单<br>
	 * 1. 根据消费单生成相关记录<br>
	 * 2. 根据消费单的状态进行相应的操作<br>
	 * 未处理：不能直接创建消费，需要先预约，再结账预约<br>
	 * 已处理：直接创建，进行结账<br>
	 * 已删除：不能创建<br>
	 * 已结账：不能再次结账<br>
	 * @param consumption
	 * @param appoint
	 * @param isPrint
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Consumption addConsumption(Consumption consumption, AppointmentInfo appoint, boolean isPrint) throws HttpRPCException;
	
	/**
	 * 更改消费单的打印状态
	 * @param consumptionNum
	 * @param isPrint
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void changeConsumptionPrintTicket(String consumptionNum, boolean isPrint) throws HttpRPCException;
	
	/**
	 * 根据预约新增消费单，生成相关记录<br>
	 * 
	 * 1. 将预约转为结账，将预约Model里的数据复制，置以新的createTime，状态应为已处理（传进来），创建消费单<br>
	 * 1.1 将消费单的基础信息（如订单号、客户编号、姓名、电话、项目顾问、服务顾问等）存入消费单，将消费状态设为已处理<br>
	 * 1.2 若包含消费服务（项目和产品），则将总价和折扣根据数量和服务、产品含义计算，既消费单的最终金额分摊到服务或产品上<br>
	 * 1.4 将支付信息（支付方式和相应的金额、刷卡手续费、找零、合计金额）存入消费单信息中<br>
	 * 1.5 若消费单的状态为已处理（完成走单时），保存时应根据情况确定相关记录，尚未明确<br>
	 * 1.5.1 消费单中购买卡的类型是否有赠送，有则创建卡次（次数）库存记录，无则不创建<br>
	 * 1.5.2 如若购买卡中有赠送，则创建十二个库存记录（次数卡），剩余天数=有效期 *12<br>
	 * 1.5.3 给所有购买会员卡的员工更新或创建员工消息通知<br>
	 * 2. 创建动态方法，否则回滚，点击继续更新消费单的状态为（已处理），
	 * 2.1 判断是否有预约，有则将预约状态设为（已处理）<br>
	 * 2.1.1 根据其服务人员更新服务人员通知消息，创建虚拟消费<br>
	 * 2.3 更新消费<br>
	 * 2.4 若为会员卡，但消费情况为消耗（消耗预约），则查询会员卡记录<br>
	 * 2.4.1 更新会员卡剩余金额、手续费等<br>
	 * 2.4.1.2 若为消耗，当前状态、总消耗和折扣变化<br>
	 * 2.5 会员卡记录剩余为0，消费情况为完成（完成预约），则将会员卡设为失效<br>
	 * 2.2 若消费单的状态为已处理（完成走单时），则同1.5，尚未明确<br>
	 * -3. 若状态为已结账（已结账走单时），则返回错误信息<br>
	 * 3. 点击放弃，则删除（逻辑删除）消费单，删除动态方法
	 * 
	 * @param appoint
	 * @param status
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Consumption addConsumptionByAppointment(AppointmentInfo appoint, ConsumptionStatusEnum status) throws HttpRPCException;
	
	/**
	 * 更新消费单<br>
	 * 同addConsumption
	 * @param consumption
	 * @param isPrint
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Consumption updateConsumption(Consumption consumption, boolean isPrint) throws HttpRPCException;
	
	/**
	 * 更改消费单状态<br>
	 * 同addConsumptionByAppointment
	 * @param consumption
	 * @param status
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Consumption changeConsumptionStatus(Consumption consumption, ConsumptionStatusEnum status)
			throws HttpRPCException;
	
	/**
	 * 根据消费单编号查询消费单<br>
	 * 从库里取
	 * @param consumptionNum
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	public Consumption getConsumptionByConsumptionNum(String consumptionNum) throws HttpRPCException;

	/**
	 * 结账并新增消费单，<br>
	 * 1. 设置相关的金额、折扣率、抵扣金额（若存在“使用折扣额度”）<br>
	 * 2. 查询项目顾问是否存在，既增减相关的客户关系记录<br>
	 * 3. 根据消费单的状态，创建新的其他记录<br>
	 * 3.1 若为已处理<br>
	 * 3.1.1 若项目顾问不为空，转介绍过来的店务顾问被锁定，则将店务顾问的建档日期设为当前时间<br>
	 * 3.2 若为待结账<br>
	 * 3.2.1 判断储值记录是否大于0，前提记录列表不能为空，若存在，则更新储值卡库存余额、张数和撤销类型<br>
	 * 3.2.2 判断顾问排序<br>
	 * 4. 清除转介绍记录<br>
	 * 5. 调用结账方法，更新消费单状态等
	 * 6. 更新新老客户<br>
	 * 7. 计算相关的金额和提成记录等等<br>
	 * 8. 生成网页Key<br>
	 * 8.1 传自身消费单编号<br>
	 * 9. 更新消费单，异步发送消费单打印任务
	 * @param consumption
	 * @param appointment
	 * @param consSTrecordList
	 * @param isReq
	 * @param storedValueCardPayAmount
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Consumption addConsumption(Consumption consumption, AppointmentInfo appointment,
			Map<String, List<ConsumptionServiceStaffRecord>> consSTrecordList, boolean isReq, Map<String, StoredValueCardPayWrap> storedValueCardPayAmount)
					throws HttpRPCException;
	
	/**
	 * 结账并修改消费单，同addConsumption<br>
	 * <p>1. 若修改时包含变更员工，既
	 * <pre>1.1 遍历所有服务和出差，根据存在的记录累加记录原来项目项目成体验
	 * 2 根据新老对象计算新的提成</pre>
	 * @param consumption
	 * @param consSTrecordList
	 * @param isReq
	 * @param storedValueCardPayAmount
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Consumption updateConsumption(Consumption consumption,
			Map<String, List<ConsumptionServiceStaffRecord>> consSTrecordList, boolean isReq,
			Map<String, StoredValueCardPayWrap> storedValueCardPayAmount) throws HttpRPCException;
	
	/**
	 * 结账并新增消费单<br>
	 * @param appoint
	 * @param status
	 * @param consSTrecordList
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public Consumption addConsumptionByAppointment(AppointmentInfo appoint, ConsumptionStatusEnum status,
			Map<String, List<ConsumptionServiceStaffRecord>> consSTrecordList) throws HttpRPCException;
}
