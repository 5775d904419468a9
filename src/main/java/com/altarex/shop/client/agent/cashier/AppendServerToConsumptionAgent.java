/*
 * Adds a service line and its consumables to an existing consumption order, then raises the
 * order's totals. doExecute loads the order by consumptionNum and, only when it is found, saves a
 * ServerConsumptionRecord built from the stored fields. It then saves one ConsumablesProductRecord
 * for each distributor product. Finally it updates totalPrice, amountPrice and discountAfterPrice
 * and sends the order back with updateConsumption. When the order is missing nothing is written,
 * and "SUCCESS" is still returned.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsumablesProductRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.ConsignProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费信息页面增加服务
 */
public class AppendServerToConsumptionAgent extends AbstractAgent<String> {
  /**
   * A null or blank order number becomes null for the lookup and on the service record.
   */
  private String consumptionNum;
  private String customerId;
  /**
   * Must be non-null, because doExecute reads its service number and sell price without a check.
   */
  private ServerInfo serverInfo;
  // 所使用的优惠券
  private CustomerDiscountConfig customerDiscountConfig;
  // 本单应该收取的价格
  private Double shouldPrice;
  // 实收金额
  private Double practicalPrice;
  // 寄售商品
  private List<ConsignProduct> consignProducts;
  // 服务人员
  private List<Employee> employees;
  // 耗材
  private List<DistributorProduct> distributorProducts;

  // 服务备注
  private String serverMemo;

  /**
   * Replaces all ten fields. serverInfo must be non-null, and employees and distributorProducts
   * must be non-null lists, because doExecute iterates both lists directly.
   */
  public void setArguments(
      String consumptionNum,
      String customerId,
      ServerInfo serverInfo,
      CustomerDiscountConfig customerDiscountConfig,
      Double shouldPrice,
      Double practicalPrice,
      List<ConsignProduct> consignProducts,
      List<Employee> employees,
      List<DistributorProduct> distributorProducts,
      String serverMemo) {
    this.consumptionNum = consumptionNum;
    this.customerId = customerId;
    this.serverInfo = serverInfo;
    this.customerDiscountConfig = customerDiscountConfig;
    this.shouldPrice = shouldPrice;
    this.practicalPrice = practicalPrice;
    this.consignProducts = consignProducts;
    this.employees = employees;
    this.distributorProducts = distributorProducts;
    this.serverMemo = serverMemo;
  }

  @Override
  protected String doExecute() throws HttpRPCException {
    CashierService cashierService =
        HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
    ConsignProductService consignProductService =
        HttpRPC.getService(ConsignProductService.class, ClientContext.getJk2cloudServerRPCURL());

    // isEmpty turns a blank number into null before the lookup; a null result skips every write
    // below.
    Consumption consumption =
        cashierService.getConsumptionById(
            StringUtil.isEmpty(consumptionNum) ? null : consumptionNum);
    if (consumption != null) {
      ServerConsumptionRecord consumptionRecord = new ServerConsumptionRecord();
      consumptionRecord.setConsumptionNum(
          StringUtil.isEmpty(consumptionNum) ? null : consumptionNum);
      // A blank service number is stored as null on the record.
      consumptionRecord.setServerNum(
          StringUtil.isEmpty(serverInfo.getServerNum()) ? null : serverInfo.getServerNum());
      // The coupon id is set only when a config is present and its id is non-blank; otherwise the
      // record gets null.
      consumptionRecord.setDiscountCouponId(
          (customerDiscountConfig != null && !StringUtil.isEmpty(customerDiscountConfig.getId()))
              ? customerDiscountConfig.getId()
              : null);
      consumptionRecord.setCustomerId(StringUtil.isEmpty(customerId) ? null : customerId);
      // The sell price comes from the service definition, while the should and practical prices
      // come from the caller.
      consumptionRecord.setSellPrice(serverInfo.getSellPrice());
      // The discount is null when there is no coupon or the coupon carries no discount.
      consumptionRecord.setDiscount(
          customerDiscountConfig == null || customerDiscountConfig.getDiscount() == null
              ? null
              : customerDiscountConfig.getDiscount());
      consumptionRecord.setShouldPrice(shouldPrice != null ? shouldPrice : null);
      consumptionRecord.setPracticalPrice(practicalPrice != null ? practicalPrice : null);
      consumptionRecord.setServerInfo(serverInfo);
      String empArray = "";

      // Each job number is followed by ";". Job numbers A1 and B2 give "A1;B2;", and an empty list
      // leaves the string "".
      for (Employee emp : employees) {
        empArray += emp.getJobNumber() + ";";
      }
      consumptionRecord.setJobNumber(empArray);
      // Creator and modifier are both set to the current user id from ClientContext, so they start
      // out equal.
      consumptionRecord.setCreater(ClientContext.getUserId());
      consumptionRecord.setModifier(ClientContext.getUserId());
      // The memo is stored exactly as given, including null.
      consumptionRecord.setMemo(serverMemo);

      // The service record is sent before the consumables loop, so it is written first.
      cashierService.addServerConsumptionRecord(consumptionRecord);

      // Collects the consumable records built below so they can be attached to the local service
      // record after the loop.
      List<ConsumablesProductRecord> consumablesProductRecords = new ArrayList<>();
      // 加入耗材
      for (DistributorProduct product : distributorProducts) {
        ConsumablesProductRecord productRecord = new ConsumablesProductRecord();
        // Uses consumptionNum and serverNum as stored, without the blank-to-null mapping applied
        // on the service record above.
        productRecord.setConsumptionNum(consumptionNum);
        productRecord.setServerNum(serverInfo.getServerNum());
        productRecord.setDistributorProductId(product.getId());
        consumablesProductRecords.add(productRecord);
        // Makes one server call per consumable, so an empty product list writes no consumables.
        cashierService.addConsumablesProductRecord(productRecord);
      }

      // The list is attached to the local record after addServerConsumptionRecord has already been
      // called.
      consumptionRecord.setConsumablesProductRecords(consumablesProductRecords);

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

      // amountPrice and totalPrice grow by the practical price, while discountAfterPrice grows by
      // the should price. For example, amount 80.0 and discounted 90.0 with should 30.0 and
      // practical 25.0 become 105.0 and 120.0.
      consumption.setAmountPrice(oldAmountPrice + appendAmountPrice);
      consumption.setDiscountAfterPrice(oldDiscountAfterPrice + appendDiscountAfterPrice);
      // Sends back the whole order object that the lookup returned, with only the three totals
      // changed here.
      cashierService.updateConsumption(consumption);
    }
    // Returned whether or not the order was found.
    return "SUCCESS";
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
   * @return the customerId
   */
  public String getCustomerId() {
    return customerId;
  }

  /**
   * @param customerId the customerId to set
   */
  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  /**
   * @return the serverInfo
   */
  public ServerInfo getServerInfo() {
    return serverInfo;
  }

  /**
   * @param serverInfo the serverInfo to set
   */
  public void setServerInfo(ServerInfo serverInfo) {
    this.serverInfo = serverInfo;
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
   * @return the consignProducts
   */
  public List<ConsignProduct> getConsignProducts() {
    return consignProducts;
  }

  /**
   * @param consignProducts the consignProducts to set
   */
  public void setConsignProducts(List<ConsignProduct> consignProducts) {
    this.consignProducts = consignProducts;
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
   * @return the distributorProducts
   */
  public List<DistributorProduct> getDistributorProducts() {
    return distributorProducts;
  }

  /**
   * @param distributorProducts the distributorProducts to set
   */
  public void setDistributorProducts(List<DistributorProduct> distributorProducts) {
    this.distributorProducts = distributorProducts;
  }
}
