/*
 * Records a card top-up or card issue against an existing service order, with an optional
 * discount, gift amount, memo and main service employee, and raises the order's totals by the paid
 * amount. Callers set the inputs with one of the two setArguments forms or the setters, then run
 * the agent. doExecute looks the order up, saves one wallet record, and writes the updated order
 * back. If no order is found, nothing is saved and success is still returned.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.List;
import java.util.UUID;

/**
 * 补卡
 *
 */
public class SupplementAgent extends AbstractAgent<String>{

	/**
	 * 服务单号
	 */
	private String consumptionNum;
	/**
	 *客户id
	 */
	private String customerId;
	/**
	 * 金额
	 */
	private Double amount;
	/**
	 * 类型：办卡或补卡
	 */
	private WalletConsumptionEnum type;
	/**
	 * 员工
	 */
	private List<Employee> employees;
	/**
	 * 充值的优惠
	 */
	private CustomerDiscountConfig customerDiscountConfig;
	/**
	 * 赠送金额
	 */
	private Double presentAmount;
	/**
	 * 备注
	 */
	private String memo;
	/**
	 * 主服务人员工号
	 */
	private String mainServiceEmployee;
	
	/**
	 * Sets only the five core inputs and leaves the discount, gift amount, memo and main employee
	 * fields as they were, so a reused agent keeps their earlier values. Employees must be
	 * non-null.
	 */
	public void setArguments(String consumptionNum, String customerId, Double amount, WalletConsumptionEnum type, List<Employee> employees){
		this.consumptionNum = consumptionNum;
		this.customerId = customerId;
		this.amount = amount;
		this.type = type;
		this.employees = employees;
	}
	
	/**
	 * Same as above, and also puts the recharged discount, the gift amount, the memo and the main
	 * service employee's job number on the saved record.
	 */
	public void setArguments(String consumptionNum, String customerId, Double amount, WalletConsumptionEnum type, List<Employee> employees,
			CustomerDiscountConfig customerDiscountConfig, Double presentAmount, String memo, String mainServiceEmployee){
		setArguments(consumptionNum, customerId, amount, type, employees);
		this.customerDiscountConfig = customerDiscountConfig;
		this.presentAmount = presentAmount;
		this.memo = memo;
		this.mainServiceEmployee = mainServiceEmployee;
	}
	
	@Override
	protected String doExecute() throws HttpRPCException {
		CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		//先查询服务单
		Consumption consumption = cashierService.getConsumptionById(!StringUtil.isEmpty(consumptionNum)?consumptionNum:null);
		if(consumption != null) {
			//服务单存在
			//保存补卡记录
			WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
			// Each run creates a fresh random UUID, so repeating a run saves a second record.
			walletConsumptionRecord.setId(UUID.randomUUID().toString());
			walletConsumptionRecord.setConsumptionNum(consumptionNum);
			walletConsumptionRecord.setAmount(amount);
			walletConsumptionRecord.setCustomerId(customerId);
			walletConsumptionRecord.setType(type);
			// Each job number is followed by a semicolon, for example "A01;B02;". The employee
			// list itself is also put on the record.
			String empArray = "";
			for(Employee emp : employees) {
				empArray += (emp.getJobNumber() + ";");
			}
			walletConsumptionRecord.setJobNumber(empArray);
			walletConsumptionRecord.setEmployees(employees);
			// With no discount config, both the id and the config stay null on the record.
			walletConsumptionRecord.setCustomerDiscountConfigId(customerDiscountConfig != null ? customerDiscountConfig.getId() : null);
			walletConsumptionRecord.setCustomerDiscountConfig(customerDiscountConfig);
			walletConsumptionRecord.setPresentAmount(presentAmount);
			walletConsumptionRecord.setMemo(memo);
			walletConsumptionRecord.setMainServiceEmployee(mainServiceEmployee);
			//保存记录
			cashierService.createMemberAndSupplementCard(walletConsumptionRecord);
			//更新服务单
			Double oldAmountPrice = (consumption.getAmountPrice() != null) ? consumption.getAmountPrice() : 0.0;	//原账面金额
			// The record is saved before these totals change, so an exception from the save leaves
			// the order as it was.
			Double oldDiscountAfterPrice = (consumption.getDiscountAfterPrice() != null) ? consumption.getDiscountAfterPrice() : 0.0;	//原优惠后金额
			// Only the paid amount is added, and the gift amount never touches the totals.
			// Example: total 500, amount price 300, discounted 280, amount 200 and gift 50 give
			// 700, 500 and 480.
			Double appendAmountPrice = (amount != null) ? amount :0.0;	//追加账面金额
			//总金额+服务金额
			Double totalPrice = (consumption.getTotalPrice() != null) ? consumption.getTotalPrice() : 0.0;
			consumption.setTotalPrice(totalPrice+appendAmountPrice);
			
			consumption.setAmountPrice(oldAmountPrice + appendAmountPrice);
			consumption.setDiscountAfterPrice(oldDiscountAfterPrice + appendAmountPrice);
			cashierService.updateConsumption(consumption);
		}
		return "SUCCESS";
	}

	public String getConsumptionNum() {
		return consumptionNum;
	}

	public void setConsumptionNum(String consumptionNum) {
		this.consumptionNum = consumptionNum;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public WalletConsumptionEnum getType() {
		return type;
	}

	public void setType(WalletConsumptionEnum type) {
		this.type = type;
	}

	public List<Employee> getEmployees() {
		return employees;
	}

	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}
	
	
}
