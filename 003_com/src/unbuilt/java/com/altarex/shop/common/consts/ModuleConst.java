/*
 * Defines string keys for modules and their sub-modules. Each sub-module key is its parent key
 * plus a dot and a segment, so the keys form a dotted hierarchy, for example systemMgmt and then
 * systemMgmt.user. Inventory keys nest one level deeper, as in inventoryMgmt.inventory.product
 * under inventoryMgmt.inventory. As interface fields, every key is a constant shared by any class
 * that refers to it.
 */
package com.altarex.shop.common.consts;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written on each
 * line below add nothing.
 */
public interface ModuleConst {

   /**
    * Has two dotted segments, but no other key here starts with jk2cloud, so it has no sub-keys.
    */
   public static final String MOD_JK2CLOUD_BASICCODABLE = "jk2cloud.basicCodable";
   
   /**
    * Top-level key; each indented key after it repeats this value and adds a dot-separated suffix.
    */
   public static final String MOD_SYSTEM_MGMT = "systemMgmt";
      public static final String MOD_SYSTEM_CONFIGURATION = "systemMgmt.configuration";
      public static final String MOD_SYSTEM_USER = "systemMgmt.user";
      
   public static final String MOD_SERVICE_MGMT = "serviceMgmt";
      public static final String MOD_SERVICE_MGMT_SERVICE = "serviceMgmt.service";
      public static final String MOD_SERVICE_MGMT_SELL_PRODUCT = "serviceMgmt.sellProduct";
      public static final String MOD_SERVICE_MGMT_CONSUMPTION = "serviceMgmt.consumption";
      public static final String MOD_SERVICE_MGMT_MEMBER_CARD = "serviceMgmt.memberCard";
   
   public static final String MOD_EMPLOYEE_MGMT = "employeeMgmt";
      public static final String MOD_EMPLOYEE_MGMT_POSITION_SCALE = "employeeMgmt.positionScale";
      public static final String MOD_EMPLOYEE_MGMT_EMPLOYEE = "employeeMgmt.employee";
   
   public static final String MOD_INVENTORY_MGMT = "inventoryMgmt";
      public static final String MOD_INVENTORY_MGMT_INVENTORY = "inventoryMgmt.inventory";
      /**
       * Three segments deep, under MOD_INVENTORY_MGMT_INVENTORY. A string prefix test on
       * inventoryMgmt.inventory matches this key and also the rtPurchase, damaged, inventoryCheck
       * and purchase keys.
       */
      public static final String MOD_INVENTORY_MGMT_INVENTORY_PRODUCT = "inventoryMgmt.inventory.product";
      public static final String MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE = "inventoryMgmt.inventory.rtPurchase";
      public static final String MOD_INVENTORY_MGMT_INVENTORY_DAMAGED = "inventoryMgmt.inventory.damaged";
      /**
       * Sits directly under inventoryMgmt, not under inventoryMgmt.inventory, even though it is
       * listed among the inventory keys.
       */
      public static final String MOD_INVENTORY_MGMT_OUTBOUND = "inventoryMgmt.outbound";
      public static final String MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK = "inventoryMgmt.inventory.inventoryCheck";
      public static final String MOD_INVENTORY_MGMT_DISTRIBUTOR = "inventoryMgmt.distributory";
      public static final String MOD_INVENTORY_MGMT_INVENTORY_PURCHASE = "inventoryMgmt.inventory.purchase";
      public static final String MOD_INVENTORY_MGMT_CONSIGN_PROCUCT = "inventoryMgmt.consignProduct";
      
   public static final String MOD_CUSTOMER_MGMT = "customerMgmt";
      public static final String MOD_CUSTOMER_MGMT_CUSTOMER = "customerMgmt.customer";
      public static final String MOD_CUSTOMER_MGMT_CUSTOMER_INFO = "customerMgmt.customerInfo";
      
   public static final String MOD_CONSUMPTION_MGMT = "consumptionMgmt";
      public static final String MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER = "consumptionMgmt.employeeCustomer";
      public static final String MOD_CONSUMPTION_MGMT_WORK_SCHEDULE = "consumptionMgmt.workSchedule";
      public static final String MOD_CONSUMPTION_MGMT_CONSUMPTION = "consumptionMgmt.consumption";
      public static final String MOD_CONSUMPTION_MGMT_APPOINTMENT = "consumptionMgmt.appointment";
      
   public static final String MOD_STATISTICS_MGMT = "statisticsMgmt";
   	  public static final String MOD_STATISTICS_MGMT_OPERATION = "statisticsMgmt.operation";
   	  public static final String MOD_STATISTICS_MGMT_SALES = "statisticsMgmt.sales";
   	  public static final String MOD_STATISTICS_MGMT_CUSTOMER = "statisticsMgmt.customer";
   	  public static final String MOD_STATISTICS_MGMT_PERFORMANCE = "statisticsMgmt.performance";
   	  public static final String MOD_STATISTICS_MGMT_SERVER_AND_TAKEOUT = "statisticsMgmt.serverAndTakeout";
   
   // 微信相关
   public static final String CLOUD_CARD_MGMT = "cloudCardMgmt";
   	  /**
   	   * Child of the cloudCardMgmt key declared just above. Neither constant name in this group
   	   * carries the MOD_ prefix that the other groups use.
   	   */
   	  public static final String CLOUD_CARD_MGMT_WECHAT_SHOP = "cloudCardMgmt.wechatShop";
}
