/*
 * Records a card opening or top-up against an existing service order and raises the order's totals
 * by the same amount. Callers set the inputs through setArgument or the individual setters, then
 * run the agent. doExecute looks the order up, saves one wallet record built from the fields, and
 * writes the updated order back. If no order is found, nothing is saved and the agent still
 * reports success.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.CustomerDeltailService;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.List;
import java.util.UUID;

/**
 * 办卡
 *
 */
public class OpenCardAgent extends AbstractAgent<String>{
	
	/**
	 * 服务单号
	 */
	private String consumptionNum;
	/**
	 * 充值卡id
	 */
	private String cardId;
	/**
	 * 客户id
	 */
	private String customerId;
	/**
	 * 类型：办卡或补卡
	 */
	private WalletConsumptionEnum consumptionEnum;
	/**
	 * 办卡提交的员工
	 */
	private List<Employee> employees;
	/**
	 * 金额
	 */
	private Double amount;
	
	/**
	 * Sets every input in one call. Employees must be non-null because doExecute iterates the list
	 * directly. Amount may be null, in which case the order totals grow by zero.
	 */
	public void setArgument(String consumptionNum, String cardId, String customerId, 
			WalletConsumptionEnum consumptionEnum, List<Employee> employees, Double amount){
		this.consumptionNum = consumptionNum;
		this.cardId = cardId;
		this.customerId = customerId;
		this.consumptionEnum = consumptionEnum;
		this.employees = employees;
		this.amount = amount;
	}
	
	@Override
	protected String doExecute() throws HttpRPCException {
		CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
		DiscountCouponService discountCouponService = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
		CustomerDeltailService customerDeltailService = HttpRPC.getService(CustomerDeltailService.class, ClientContext.getJk2cloudServerRPCURL());
		//先查询服务单
		Consumption consumption = cashierService.getConsumptionById(!StringUtil.isEmpty(consumptionNum)?consumptionNum:null);
		if(consumption != null) {
			//服务单存在
			//保存办卡记录
			WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
			walletConsumptionRecord.setId(UUID.randomUUID().toString());
			walletConsumptionRecord.setConsumptionNum(consumptionNum);
			walletConsumptionRecord.setCardId(cardId);
			walletConsumptionRecord.setCustomerId(customerId);
			walletConsumptionRecord.setType(consumptionEnum);
			walletConsumptionRecord.setAmount(amount);
			// Each job number is followed by a semicolon: employees A01 and B02 give "A01;B02;",
			// and an empty list gives an empty string.
			String empArray = "";
			for(Employee e : employees) {
				empArray += (e.getJobNumber() + ";");
			}
			// The record is saved before the order totals change, so an exception from the save
			// leaves the order untouched.
			walletConsumptionRecord.setJobNumber(empArray);
			//保存记录
			cashierService.createMemberAndSupplementCard(walletConsumptionRecord);
			//更新服务单
			Double oldAmountPrice = (consumption.getAmountPrice() != null) ? consumption.getAmountPrice() : 0.0;	//原账面金额
			Double oldDiscountAfterPrice = (consumption.getDiscountAfterPrice() != null) ? consumption.getDiscountAfterPrice() : 0.0;	//原优惠后金额
			// Missing totals count as zero. Example: total 200, amount price 150, discounted price
			// 120 and an amount of 100 become 300, 250 and 220; all three grow by the full amount,
			// with no discount applied to it.
			Double appendAmountPrice = (amount != null) ? amount :0.0;	//追加账面金额
			//总金额+服务金额
			Double totalPrice = (consumption.getTotalPrice() != null) ? consumption.getTotalPrice() : 0.0;
			consumption.setTotalPrice(totalPrice + appendAmountPrice);
			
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

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public WalletConsumptionEnum getConsumptionEnum() {
		return consumptionEnum;
	}

	public void setConsumptionEnum(WalletConsumptionEnum consumptionEnum) {
		this.consumptionEnum = consumptionEnum;
	}

	public List<Employee> getEmployees() {
		return employees;
	}

	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}
	
	
}
