/*
 * Adds a product line to an existing consumption order and raises the order's running totals by
 * that line's prices. doExecute first loads the order by consumptionNum. Only when the server
 * returns an order does it build a TakeOutProductRecord from the stored fields and save it. It
 * then rewrites totalPrice, amountPrice and discountAfterPrice on the loaded order and sends the
 * order back with updateConsumption. When no order is found nothing is written, yet the result is
 * still "SUCCESS", so the return value does not tell callers whether the product was added. The
 * record is saved before the totals are updated.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.List;

/**
 * 消费信息页面增加商品
 */
public class AddProductAgent extends AbstractAgent<String> {
  /**
   * A null or blank order number is sent as null, both for the lookup and on the saved record.
   */
  private String consumptionNum;
  private String customerId;
  private Inventory inventory;
  // 所使用的优惠券
  private CustomerDiscountConfig customerDiscountConfig;
  // 本单应该收取的价格
  private Double shouldPrice;
  // 实收金额
  private Double practicalPrice;
  // 服务人员
  private List<Employee> employees;
  // 数量
  private String number;

  /**
   * Replaces all eight fields. employees must be a non-null list and inventory must be non-null,
   * because doExecute iterates the list and reads inventory without checking either.
   */
  public void setArguments(
      String consumptionNum,
      String customerId,
      Inventory inventory,
      CustomerDiscountConfig customerDiscountConfig,
      Double shouldPrice,
      Double practicalPrice,
      List<Employee> employees,
      String number) {
    this.consumptionNum = consumptionNum;
    this.customerId = customerId;
    this.inventory = inventory;
    this.customerDiscountConfig = customerDiscountConfig;
    this.shouldPrice = shouldPrice;
    this.practicalPrice = practicalPrice;
    this.employees = employees;
    this.number = number;
  }

  @Override
  protected String doExecute() throws HttpRPCException {
    CashierService cashierService =
        HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());

    // isEmpty turns a blank number into null before the lookup; a null result skips every write
    // below.
    Consumption consumption =
        cashierService.getConsumptionById(StringUtil.isEmpty(consumptionNum) ? null : consumptionNum);
    if (consumption != null) {
      TakeOutProductRecord takeOutProductRecord = new TakeOutProductRecord();
      takeOutProductRecord.setConsumptionNum(StringUtil.isEmpty(consumptionNum) ? null : consumptionNum);
      takeOutProductRecord.setCustomerId(StringUtil.isEmpty(customerId) ? null : customerId);
      // The inventory id is stored as null when it is blank, while inventory itself is
      // dereferenced directly, so a null inventory throws here.
      takeOutProductRecord.setInventoryId(StringUtil.isEmpty(inventory.getInventoryId()) ? null : inventory.getInventoryId());
      // The coupon id is set only when a config is present and its id is non-blank; otherwise the
      // record gets null.
      takeOutProductRecord.setDiscountCouponId((customerDiscountConfig != null && !StringUtil.isEmpty(customerDiscountConfig.getId()))? customerDiscountConfig.getId() : null);
      takeOutProductRecord.setNumber(StringUtil.isEmpty(number) ? null : number);
      // The discount is copied from the chosen coupon and is null when there is no coupon or the
      // coupon has no discount.
      takeOutProductRecord.setDiscount(customerDiscountConfig == null || customerDiscountConfig.getDiscount() == null ? null : customerDiscountConfig.getDiscount());
      takeOutProductRecord.setPracticalPrice(practicalPrice != null ? practicalPrice : null);
      // The sell price is taken from the inventory item, whereas the should and practical prices
      // come from the caller.
      takeOutProductRecord.setSellPrice(inventory.getSellPrice());
      takeOutProductRecord.setShouldPrice(shouldPrice != null ? shouldPrice : null);
      takeOutProductRecord.setInventory(inventory);

      // Each job number is followed by ";". Employees with job numbers A1 and B2 give "A1;B2;", an
      // empty list gives "", and a null job number appears as "null;" through string
      // concatenation.
      String empArray = "";
      for (Employee emp : employees) {
        empArray += emp.getJobNumber() + ";";
      }
      takeOutProductRecord.setJobNumber(empArray);

      // The full Employee list is attached alongside the joined job-number string.
      takeOutProductRecord.setEmployees(employees);
      cashierService.addTakeOutProductRecord(takeOutProductRecord);

      // 增加之前实收
      Double oldAmountPrice = consumption.getAmountPrice() != null ? consumption.getAmountPrice(): 0.0;
      // 增加之前应收
      Double oldDiscountAfterPrice = consumption.getDiscountAfterPrice() != null ? consumption.getDiscountAfterPrice(): 0.0;

      // 增加应收
      Double appendDiscountAfterPrice = (shouldPrice != null) ? shouldPrice : 0.0;
      // 增加实收
      Double appendAmountPrice = (practicalPrice != null) ? practicalPrice : 0.0;

      // Missing totals on the loaded order count as 0.0, so the sums below never unbox a null.
      Double totalPrice = consumption.getTotalPrice() != null ? consumption.getTotalPrice(): 0.0;

      // 更新总价并保存
      consumption.setTotalPrice(totalPrice + appendAmountPrice);
      // totalPrice and amountPrice both grow by the practical price, while discountAfterPrice
      // grows by the should price. For example, total 100.0, amount 80.0 and discounted 90.0 plus
      // a line with should 30.0 and practical 25.0 give 125.0, 105.0 and 120.0.
      consumption.setAmountPrice(oldAmountPrice + appendAmountPrice);
      consumption.setDiscountAfterPrice(oldDiscountAfterPrice + appendDiscountAfterPrice);
      // Sends back the whole order object that getConsumptionById returned, so all of its other
      // fields go back exactly as they were loaded.
      cashierService.updateConsumption(consumption);
    }
    // Returned whether or not the order was found.
    return "SUCCESS";
  }

  /**
   * @return the customerDiscountConfig
   */
  public CustomerDiscountConfig getCustomerDiscountConfig() {
    return customerDiscountConfig;
  }

  /**
   * @param customerDiscountConfig the customerDiscountConfig to set
   */
  public void setCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) {
    this.customerDiscountConfig = customerDiscountConfig;
  }

  /**
   * @return the shouldPrice
   */
  public Double getShouldPrice() {
    return shouldPrice;
  }

  /**
   * @param shouldPrice the shouldPrice to set
   */
  public void setShouldPrice(Double shouldPrice) {
    this.shouldPrice = shouldPrice;
  }

  /**
   * @return the practicalPrice
   */
  public Double getPracticalPrice() {
    return practicalPrice;
  }

  /**
   * @param practicalPrice the practicalPrice to set
   */
  public void setPracticalPrice(Double practicalPrice) {
    this.practicalPrice = practicalPrice;
  }

  /**
   * @return the employees
   */
  public List<Employee> getEmployees() {
    return employees;
  }

  /**
   * @param employees the employees to set
   */
  public void setEmployees(List<Employee> employees) {
    this.employees = employees;
  }

  /**
   * @return the number
   */
  public String getNumber() {
    return number;
  }

  /**
   * @param number the number to set
   */
  public void setNumber(String number) {
    this.number = number;
  }

  /**
   * @return the consumptionNum
   */
  public String getConsumptionNum() {
    return consumptionNum;
  }

  /**
   * @param consumptionNum the consumptionNum to set
   */
  public void setConsumptionNum(String consumptionNum) {
    this.consumptionNum = consumptionNum;
  }

  /**
   * @return the inventory
   */
  public Inventory getInventory() {
    return inventory;
  }

  /**
   * @param inventory the inventory to set
   */
  public void setInventory(Inventory inventory) {
    this.inventory = inventory;
  }
}
