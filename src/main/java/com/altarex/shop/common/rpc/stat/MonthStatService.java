/*
 * Declares the client-side contract for month-level store statistics fetched over HTTP RPC. Most
 * calls take a single Date naming the month and return one aggregated result object or list. They
 * cover cash register takings, customer flow, stock and spending, sales trend, waiter and takeout
 * sales, debts, member wallets, customer growth, member settlement, staff performance and profit.
 * A separate call with no argument returns a StatMonthDateWrap for the month range. The last four
 * methods work on monthly employee performance rows: two read them, by position or by employee,
 * and two write performance items back in batches, one of them returning a
 * StatMonthEmployeePerformance. The interface holds no state of its own.
 */
package com.altarex.shop.common.rpc.stat;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.model.stat.DebtCustomerInfo;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.common.model.stat.CaisherInfo;
import com.altarex.shop.common.model.stat.CustomerIncreaseInfo;
import com.altarex.shop.common.model.stat.EmployeePerformanceStatInfo;
import com.altarex.shop.common.model.stat.InventoryAndExpendInfo;
import com.altarex.shop.common.model.stat.MemberSettlementStatInfo;
import com.altarex.shop.common.model.stat.MemberWalletInfo;
import com.altarex.shop.common.model.stat.PassengerFlowInfo;
import com.altarex.shop.common.model.stat.ProfitStatInfo;
import com.altarex.shop.common.model.stat.SalesTendencyInfo;
import com.altarex.shop.common.model.stat.ServerSalesInfo;
import com.altarex.shop.common.model.stat.StatMonthDateWrap;
import com.altarex.shop.common.model.stat.TakeoutProductSalesInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;
import java.util.List;

/**
 * SERVICE_MAPPING with this identifier ties the interface to the server class named in the string.
 * Renaming or moving that class means changing this string by hand, since the compiler does not
 * check it. Every method here carries HttpRPCSessionTokenRequired and declares HttpRPCException,
 * including the no-argument range query, so callers need a session and must handle that exception
 * on each call. getEmpPerformanceByMonthAndEmp takes three enums besides the month and employee
 * id: the position scale type, the scale basis and the scale method.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.stat.MonthStatServiceImpl")
public interface MonthStatService {
	//获取时间范围
	@HttpRPCSessionTokenRequired
	StatMonthDateWrap getStatMonthRange() throws HttpRPCException;
	
	//日结查询
	//收银明细查询
	@HttpRPCSessionTokenRequired
	CaisherInfo getCaisherInfoByMonth(Date month) throws HttpRPCException;
	//客流统计
	@HttpRPCSessionTokenRequired
	PassengerFlowInfo getPassengerFlowInfoByMonth(Date month) throws HttpRPCException;
	//库存与支出查询
	@HttpRPCSessionTokenRequired
	InventoryAndExpendInfo getInventoryAndExpendInfoByMonth(Date month) throws HttpRPCException;
	//销售趋势
	@HttpRPCSessionTokenRequired
	SalesTendencyInfo getSalesTendencyInfoByMonth(Date month) throws HttpRPCException;
	//服务员销售查询
	@HttpRPCSessionTokenRequired
	ServerSalesInfo getServerSalesInfoByMonth(Date month) throws HttpRPCException;
	//外卖商品销售查询
	@HttpRPCSessionTokenRequired
	TakeoutProductSalesInfo getTakeoutProductSalesInfoByMonth(Date month) throws HttpRPCException;
	//欠款统计
	@HttpRPCSessionTokenRequired
	List<DebtCustomerInfo> getDebtCustomerInfoByMonth(Date month) throws HttpRPCException;
	
	//会员统计
	//会员钱包统计
	@HttpRPCSessionTokenRequired
	MemberWalletInfo getMemberWalletInfoByMonth(Date month) throws HttpRPCException;
	//客户增长统计
	@HttpRPCSessionTokenRequired
	CustomerIncreaseInfo getCustomerIncreaseInfoByMonth(Date month) throws HttpRPCException;
	//会员结算统计
	@HttpRPCSessionTokenRequired
	MemberSettlementStatInfo getMemberSettlementStatInfoByMonth(Date month) throws HttpRPCException;
	
	//员工绩效
	@HttpRPCSessionTokenRequired
	EmployeePerformanceStatInfo getEmployeePerformanceStatInfoByMonth(Date month) throws HttpRPCException;
	
	//财务统计
	@HttpRPCSessionTokenRequired
	ProfitStatInfo getProfitStatInfoByMonth(Date month) throws HttpRPCException;
	
	/**
	 * select * from tbl_stat_month_emp_performance where month = {0} and pos_id = {1}
	 * @param month
	 * @param posId
	 * @return 
	 * @throws HttpRPCException 
	 */
	@HttpRPCSessionTokenRequired
	List<StatMonthEmployeePerformance> getEmpPerformanceByMonthAndPositionID(Date month, String posId) throws HttpRPCException;
	
	/**
	 * select * from tbl_stat_month_emp_performance  where month ={0} and emp_id = {1}  处理职位为 商品类型的getEmployeePerformanceStatInfoByMonth
	 * 如果需要结算，统计出catalogName，productName
	 * @param month
	 * @param employeeId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<StatEmployeePerformanceItem> getEmpPerformanceByMonthAndEmp(Date month, String employeeId, PositionScaleTypeEnum posType, ScaleBasicEnum sb, ScaleMethodEnum sm) throws HttpRPCException;
	/**
	 * 更新 StatMonthEmployeePerformance的basicValue，commissionValue
	 * 批量创建 tbl_stat_month_emp_performance_item
	 * @param stat
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	StatMonthEmployeePerformance batchUpdateEmpPerformanceItemPayAmount(StatMonthEmployeePerformance stat, List<StatEmployeePerformanceItem> items) throws HttpRPCException;
	/**
	 * @param items
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void batchUpdateEmpPerformanceItem(List<StatEmployeePerformanceItem> items) throws HttpRPCException;
	
}
