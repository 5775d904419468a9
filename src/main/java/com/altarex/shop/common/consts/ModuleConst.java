/*
 * Defines module keys as string constants on an interface, so any class can use them by qualified
 * name or by implementing it. The keys form a dot-separated hierarchy: a top-level group such as
 * serviceMgmt, then children written as the parent key plus a dot and a child name, and under
 * inventory a third level beneath inventoryMgmt.inventory. Each group's children follow directly
 * after the group key, and the trailing comments give each key's Chinese meaning.
 */
package com.altarex.shop.common.consts;

public interface ModuleConst {
	
	/**
	 * This key's jk2cloud prefix has no matching top-level constant here, unlike every other group
	 * in the interface.
	 */
	public static final String MOD_JK2CLOUD_BASICCODABLE 			= "jk2cloud.basicCodable";
	/**
	 * The system group has two children, configuration and user, each built as systemMgmt plus a
	 * dot and the child name.
	 */
	public static final String MOD_SYSTEM_MGMT						= "systemMgmt";
	public static final String MOD_SYSTEM_CONFIGURATION				= "systemMgmt.configuration";
	public static final String MOD_SYSTEM_USER						= "systemMgmt.user";
	
	public static final String MOD_SERVICE_MGMT 					= "serviceMgmt";
	public static final String MOD_SERVICE_MGMT_SERVICE 			= "serviceMgmt.service";				// 项目
	public static final String MOD_SERVICE_MGMT_SELL_PRODUCT 		= "serviceMgmt.sellProduct";			// 商品
	public static final String MOD_SERVICE_MGMT_CONSUMPTION 		= "serviceMgmt.consumption";			// 套餐
	public static final String MOD_SERVICE_MGMT_DISCOUNT_GROUP 		= "serviceMgmt.discountGroup";			// 优惠方案
	public static final String MOD_SERVICE_MGMT_MEMBER_CARD 		= "serviceMgmt.memberCard";				// 会员卡
	
	public static final String MOD_EMPLOYEE_MGMT 					= "employeeMgmt";
	public static final String MOD_EMPLOYEE_MGMT_POSITION_SCALE 	= "employeeMgmt.positionScale";			// 岗位
	public static final String MOD_EMPLOYEE_MGMT_EMPLOYEE 			= "employeeMgmt.employee";				// 员工
	
	public static final String MOD_INVENTORY_MGMT 					= "inventoryMgmt";
	public static final String MOD_INVENTORY_MGMT_INVENTORY	 		= "inventoryMgmt.inventory";			// 库存
	
	/**
	 * These keys extend inventoryMgmt.inventory rather than inventoryMgmt, so a prefix match on
	 * inventoryMgmt.inventory would cover product, retail purchase, damage, stock check and
	 * purchase, but not outbound or consign product.
	 */
	public static final String MOD_INVENTORY_MGMT_INVENTORY_PRODUCT 	 		= "inventoryMgmt.inventory.product";	// 商品管理
	public static final String MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE 	 		= "inventoryMgmt.inventory.rtPurchase";	// 零售采购单
	public static final String MOD_INVENTORY_MGMT_INVENTORY_DAMAGED 	 		= "inventoryMgmt.inventory.damaged";	// 商品损耗
	/**
	 * Outbound sits directly under inventoryMgmt, beside inventory rather than inside it, despite
	 * being listed among the inventory children.
	 */
	public static final String MOD_INVENTORY_MGMT_OUTBOUND 					 	= "inventoryMgmt.outbound";				// 出库
	public static final String MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK 	= "inventoryMgmt.inventory.inventoryCheck";		// 盘点管理
	public static final String MOD_INVENTORY_MGMT_DISTRIBUTOR 				= "inventoryMgmt.distributory";			// 供货商管理
	
	/**
	 * Purchase is a third-level key like product and damaged, although it is declared apart from
	 * them.
	 */
	public static final String MOD_INVENTORY_MGMT_INVENTORY_PURCHASE 	 	= "inventoryMgmt.inventory.purchase";	// 采购入库
	
	/**
	 * Consign product is a second-level key directly under inventoryMgmt, not under
	 * inventoryMgmt.inventory.
	 */
	public static final String MOD_INVENTORY_MGMT_CONSIGN_PROCUCT 	 		= "inventoryMgmt.consignProduct";		// 寄卖产品

	public static final String MOD_CUSTOMER_MGMT 					= "customerMgmt";
	public static final String MOD_CUSTOMER_MGMT_CUSTOMER 			= "customerMgmt.customer";				// 客户
	public static final String MOD_CUSTOMER_MGMT_CUSTOMER_INFO 		= "customerMgmt.customerInfo";			// 客户信息，员工下线信息
	
	public static final String MOD_CONSUMPTION_MGMT					= "consumptionMgmt";
	public static final String MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER 	= "consumptionMgmt.employeeCustomer";		// 员工顾客
	public static final String MOD_CONSUMPTION_MGMT_WORK_SCHEDULE 		= "consumptionMgmt.workSchedule";			// 员工排班
	public static final String MOD_CONSUMPTION_MGMT_CONSUMPTION 		= "consumptionMgmt.consumption";			// 会员消费单
	public static final String MOD_CONSUMPTION_MGMT_APPOINTMENT 		= "consumptionMgmt.appointment";			// 会员预约单
	
	public static final String MOD_STATISTICS_MGMT					= "statisticsMgmt";
	public static final String MOD_STATISTICS_MGMT_OPERATION 		= "statisticsMgmt.operation";			// 经营统计
	public static final String MOD_STATISTICS_MGMT_SALES 			= "statisticsMgmt.sales";				// 销售统计
	public static final String MOD_STATISTICS_MGMT_CUSTOMER 		= "statisticsMgmt.customer";			// 客户统计
	public static final String MOD_STATISTICS_MGMT_PERFORMANCE 		= "statisticsMgmt.performance";			// 业绩统计
	public static final String MOD_STATISTICS_MGMT_SERVER_AND_TAKEOUT 	= "statisticsMgmt.serverAndTakeout";		// 营业流水统计
	
	/**
	 * This group's names lack the MOD_ prefix used elsewhere, but the values follow the same
	 * parent.child pattern, e.g. cloudCardMgmt.wechatShop.
	 */
	public static final String CLOUD_CARD_MGMT						= "cloudCardMgmt";
	public static final String CLOUD_CARD_MGMT_WECHAT_SHOP 			= "cloudCardMgmt.wechatShop";			// 微店
	
}
