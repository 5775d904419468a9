/*
 * Maps a module identifier from ModuleConst to a help text and a tip image for that screen.
 * getTipsStr and getTipsIcon each switch over the same module constants, so a module added to one
 * switch needs a matching case in the other to get both a text and an icon. Texts come straight
 * from the string constants. Icons are looked up by module key in a shared static map, and
 * otherwise loaded by file name through Jk2cloudResourceUtil.readIcon. Neither method uses
 * instance state or needs a call order.
 */
package com.altarex.shop.client.util;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import com.altarex.shop.common.consts.ModuleConst;

public class TipsInfoTool {
	
	/**
	 * Each tip is wrapped in <html> so Swing components render it as HTML, which lets <br/> split
	 * a tip over several lines. SELLPRODUCTSTR and EMPLOYEEINFOSTR hold the same text, so editing
	 * one leaves the other unchanged.
	 */
	private final static String EMPLOYEEANDCUSTOMERSTR = "<html>预约管理可以帮您完成预约、添加顾客信息、开单、打印小票、优惠、充值、添加服务等功能<br/>您只需选中相应顾客，点击按钮，即可完成操作。</html>";
	private final static String WORKINGQUEUESTR = "<html>双击流水牌可以把当前流水牌置于队列最后，按住鼠标左键拖动流水牌可以调整当前技师在队列中的位置</html>";
	private final static String CONSUMPTIONRECORDSTR = "<html>右侧的服务项目、外卖产品、充值/优惠、寄存商品为左侧选中行的详细信息</html>";
	private final static String CUSTOMERSTR = "<html>右侧小卡片中的详情按钮可以完整的显示小卡片的信息哦</html>";
	private final static String SERVERPROJECTSTR = "<html>下方消耗产品列表展示的是服务项目列表选择的服务所消耗的产品情况，服务项目可通过“添加”、“修改”、“删除”实现对应操作</html>";
	private final static String SELLPRODUCTSTR = "<html>点击最左侧方框可以进行勾选标记，可同时勾选多行后再进行相关操作</html>";
	private final static String DISCOUNTCOUPONSTR = "<html>添加优惠的“同时储值”可勾选时，该优惠可作为储值卡使用</html>";
	private final static String SYSTEMUSERSTR = "<html>本页可分配能够使用本系统的员工在系统中的角色</html>";
	private final static String BASICCODESTR = "<html>右侧数据列表中，如果有被禁用的列，在点该列后，原禁用按钮会变成启用</html>";
	private final static String SYSTEMCONFIGSTR = "<html>本页可以修改会员卡的余额数量提醒、距产品到期的天数提醒和库存的剩余数量提醒</html>";
	private final static String INVENTORYPRODUCTSTR = "<html>本颜色的库存数量是数量不足，本颜色的过期时间是该商品即将过期</html>";
	private final static String INVENTORYRTPURCHASESTR = "<html>下方退货产品列表展示的是退货单列表中所选行的详细退货信息，点击“产品退货”可新建退货单</html>";
	private final static String INVENTORYDAMAGEDSTR = "<html>下方报损产品列表展示的是报损单列表中所选行的详细报损信息，点击“产品报损”可新建退货单</html>";
	private final static String INVENTORYOUTBOUNDSTR = "<html>下方产品列表展示的是出库单列表中所选行的详细出库信息，点击“出库录入”可新建退货单</html>";
	private final static String INVENTORYCHECKSTR = "<html>右侧盘点产品列表为左侧盘点时间列表所选时间的详细信息</html>";
	private final static String DISTRIBUTORSTR = "<html>左侧供应商列表的“一般供应商”为默认供应商“，不可删除也不可修改名称</html>";
	private final static String INVENTORYPURCHASESTR = "<html>下方采购详细列表为采购记录列表中所选行的详细采购信息，点击“采购录入”可新建一条采购记录</html>";
	private final static String CONSIGNPROCUCTSTR = "<html>本页可添加或删除本列表中的寄存商品，删除或增加后，对应的顾客名下的寄存商品也会删除或增加</html>";
	private final static String POSITIONSCALESTR = "<html>供应商管理右侧的提成列表为左侧选中行岗位列表的详细信息</html>";
	private final static String EMPLOYEEINFOSTR = "<html>点击最左侧方框可以进行勾选标记，可同时勾选多行后再进行相关操作</html>";
	private final static String STATOPERATIONSTR = "<html>应收为本店在本月中所有服务单的收入总金额。<br/>实收为本店在本月中除了挂账的服务单，其他服务单的收入总金额。</html>";
	private final static String STATSALESSTR = "<html>本页内的收入情况统计各项目的实收金额，人次和数量的情况统计本月所有账单。</html>";
	private final static String STATCUSTOMERSTR = "<html>活跃会员是指近2个月内至少有2次消费记录的会员<br/>一般会员是指近2个月内只有1次消费记录的会员<br/>不活跃会员是指近6个月内至少有1次消费记录的会员<br/>沉寂会员是指近6个月内无消费记录的会员</html>";
	private final static String STATPERFORMANCESTR = "<html>服务单收入中，服务单收入全部算作本服务单的主要服务人员的名下。</html>";
	private final static String STATSERVERANDTAKEOUTSTR = "<html>服务/外卖利润 = 结算单中服务/外卖价格-成本，利润统计只统计实收的结算单。</html>";

	/**
	 * These are bare file names with no directory part, and getTipsIcon hands them unchanged to
	 * Jk2cloudResourceUtil.readIcon.
	 */
	private final static String EMPLOYEEANDCUSTOMERICONNAME = "consumption-employee-customer-tips.png";
	private final static String WORKINGQUEUEICONNAME = "consumption-workqueue-tips.png";
	private final static String CONSUMPTIONRECORDICONNAME = "consumption-record-tips.png";
	private final static String CUSTOMERICONNAME = "member-tips.png";
	private final static String SERVERPROJECTICONNAME = "service-project-tips.png";
	private final static String SELLPRODUCTICONNAME = "sell-product-tips.png";
	private final static String DISCOUNTCOUPONICONNAME = "service-consumption-tips.png";
	private final static String SYSTEMUSERICONNAME = "system-user-tips.png";
	private final static String BASICCODEICONNAME = "basic-code-tips.png";
	private final static String SYSTEMCONFIGICONNAME = "system-config-tips.png";
	private final static String INVENTORYPRODUCTICONNAME = "inventory-product-tips.png";
	private final static String INVENTORYRTPURCHASEICONNAME = "inventory-rtPurchase-tips.png";
	private final static String INVENTORYDAMAGEDICONNAME = "inventory-damaged-tips.png";
	private final static String OUTBOUNDICONNAME = "inventory-outbound-tips.png";
	private final static String INVENTORYCHECKICONNAME = "inventory-check-tips.png";
	private final static String DISTRIBUTORICONNAME = "inventory-distributory-tips.png";
	private final static String INVENTORYPURCHASEICONNAME = "inventory-purchase-tips.png";
	private final static String CONSIGNPROCUCTICONNAME = "inventory-consign-product-tips.png";
	private final static String POSITIONSCALEICONNAME = "employee-position-scale-tips.png";
	private final static String EMPLOYEEINFOICONNAME = "employee-info-tips.png";
	private final static String STATOPERATIONICONNAME = "stat_mgmt_operation.png";
	private final static String STATSALESICONNAME = "stat_mgmt_sales.png";
	private final static String STATCUSTOMERICONNAME = "stat_mgmt_customer.png";
	private final static String STATPERFORMANCEICONNAME = "stat_mgmt_performance.png";
	private final static String STATSERVERANDTAKEOUTICONNAME = "stat_mgmt_server_and_takeout.png";

	/**
	 * This map is static and shared by every caller. It is keyed by module identifier, not by icon
	 * file name, so getTipsIcon looks it up with the same string it switches on. HashMap is not
	 * synchronized, so use from more than one thread needs outside coordination.
	 */
	private static Map<String,ImageIcon> imgMap = new HashMap<>();
	
	/**
	 * Returns the HTML tip text for a module identifier by matching it against ModuleConst values.
	 * A String switch compares with equals, so the argument must match a constant's text exactly.
	 * A null module throws NullPointerException before any case is tried, and an unknown one
	 * reaches default, so the caller gets null.
	 */
	public static String getTipsStr(String module){
		
		// String case labels must be compile-time constants, so each ModuleConst field used here
		// has to stay a constant String. A duplicate value among them would not compile.
		switch (module) {
		case ModuleConst.MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER:
			return EMPLOYEEANDCUSTOMERSTR;
		case ModuleConst.MOD_CONSUMPTION_MGMT_WORK_SCHEDULE:
			return WORKINGQUEUESTR;
		case ModuleConst.MOD_CONSUMPTION_MGMT_CONSUMPTION:
			return CONSUMPTIONRECORDSTR;
		case ModuleConst.MOD_CUSTOMER_MGMT_CUSTOMER:
			return CUSTOMERSTR;
		case ModuleConst.MOD_SERVICE_MGMT_SERVICE:
			return SERVERPROJECTSTR;
		case ModuleConst.MOD_SERVICE_MGMT_SELL_PRODUCT:
			return SELLPRODUCTSTR;
		case ModuleConst.MOD_SERVICE_MGMT_CONSUMPTION:
			return DISCOUNTCOUPONSTR;
		case ModuleConst.MOD_SYSTEM_USER:
			return SYSTEMUSERSTR;
		case ModuleConst.MOD_JK2CLOUD_BASICCODABLE:
			return BASICCODESTR;
		case ModuleConst.MOD_SYSTEM_CONFIGURATION:
			return SYSTEMCONFIGSTR;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PRODUCT:
			return INVENTORYPRODUCTSTR;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE:
			return INVENTORYRTPURCHASESTR;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_DAMAGED:
			return INVENTORYDAMAGEDSTR;
		case ModuleConst.MOD_INVENTORY_MGMT_OUTBOUND:
			return INVENTORYOUTBOUNDSTR;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK:			
			return INVENTORYCHECKSTR;			
		case ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR:			
			return DISTRIBUTORSTR;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE:			
			return INVENTORYPURCHASESTR;
		case ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT:			
			return CONSIGNPROCUCTSTR;
		case ModuleConst.MOD_EMPLOYEE_MGMT_POSITION_SCALE:			
			return POSITIONSCALESTR;
		case ModuleConst.MOD_EMPLOYEE_MGMT_EMPLOYEE:			
			return EMPLOYEEINFOSTR;
		case ModuleConst.MOD_STATISTICS_MGMT_OPERATION:			
			return STATOPERATIONSTR;
		case ModuleConst.MOD_STATISTICS_MGMT_SALES:			
			return STATSALESSTR;
		case ModuleConst.MOD_STATISTICS_MGMT_CUSTOMER:			
			return STATCUSTOMERSTR;
		case ModuleConst.MOD_STATISTICS_MGMT_PERFORMANCE:			
			return STATPERFORMANCESTR;
		case ModuleConst.MOD_STATISTICS_MGMT_SERVER_AND_TAKEOUT:			
			return STATSERVERANDTAKEOUTSTR;
		// An unmatched module falls through to the null return below instead of throwing.
		default:
			break;
		}
		
		return null;
	}
	
	/**
	 * Resolves an icon in two steps: the switch picks the file name for the module, then the image
	 * comes from imgMap or from readIcon. The switch follows the same null and unknown-module
	 * rules as getTipsStr.
	 */
	public static ImageIcon getTipsIcon(String module){
		// This stays null when the module matches no case, and the cache check below tests for
		// that.
		String iconName = null;
		
		switch (module) {
		case ModuleConst.MOD_CONSUMPTION_MGMT_EMPLOYEE_CUSTOMER:
			iconName = EMPLOYEEANDCUSTOMERICONNAME;
			break;
		case ModuleConst.MOD_CONSUMPTION_MGMT_WORK_SCHEDULE:
			iconName = WORKINGQUEUEICONNAME;
			break;
		case ModuleConst.MOD_CONSUMPTION_MGMT_CONSUMPTION:
			iconName = CONSUMPTIONRECORDICONNAME;
			break;
		case ModuleConst.MOD_CUSTOMER_MGMT_CUSTOMER:
			iconName = CUSTOMERICONNAME;
			break;
		case ModuleConst.MOD_SERVICE_MGMT_SERVICE:
			iconName = SERVERPROJECTICONNAME;
			break;
		case ModuleConst.MOD_SERVICE_MGMT_SELL_PRODUCT:
			iconName = SELLPRODUCTICONNAME;
			break;
		case ModuleConst.MOD_SERVICE_MGMT_CONSUMPTION:
			iconName = DISCOUNTCOUPONICONNAME;
			break;
		case ModuleConst.MOD_SYSTEM_USER:
			iconName = SYSTEMUSERICONNAME;
			break;
		case ModuleConst.MOD_JK2CLOUD_BASICCODABLE:
			iconName = BASICCODEICONNAME;
			break;
		case ModuleConst.MOD_SYSTEM_CONFIGURATION:
			iconName = SYSTEMCONFIGICONNAME;
			break;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PRODUCT:
			iconName = INVENTORYPRODUCTICONNAME;
			break;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE:
			iconName = INVENTORYRTPURCHASEICONNAME;
			break;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_DAMAGED:
    		iconName = INVENTORYDAMAGEDICONNAME;
    		break;
		case ModuleConst.MOD_INVENTORY_MGMT_OUTBOUND:
			iconName = OUTBOUNDICONNAME;
			break;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_INVENTORY_CHECK:			
			iconName = INVENTORYCHECKICONNAME;		
			break;
		case ModuleConst.MOD_INVENTORY_MGMT_DISTRIBUTOR:
			iconName = DISTRIBUTORICONNAME;
			break;
		case ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE:			
			iconName = INVENTORYPURCHASEICONNAME;
			break;
		case ModuleConst.MOD_INVENTORY_MGMT_CONSIGN_PROCUCT:		
			iconName = CONSIGNPROCUCTICONNAME;
			break;
		case ModuleConst.MOD_EMPLOYEE_MGMT_POSITION_SCALE:			
			iconName = POSITIONSCALEICONNAME;
			break;
		case ModuleConst.MOD_EMPLOYEE_MGMT_EMPLOYEE:			
			iconName = EMPLOYEEINFOICONNAME;
			break;
		case ModuleConst.MOD_STATISTICS_MGMT_OPERATION:			
			iconName = STATOPERATIONICONNAME;
			break;
		case ModuleConst.MOD_STATISTICS_MGMT_SALES:			
			iconName = STATSALESICONNAME;
			break;
		case ModuleConst.MOD_STATISTICS_MGMT_CUSTOMER:			
			iconName = STATCUSTOMERICONNAME;
			break;
		case ModuleConst.MOD_STATISTICS_MGMT_PERFORMANCE:			
			iconName = STATPERFORMANCEICONNAME;
			break;
		case ModuleConst.MOD_STATISTICS_MGMT_SERVER_AND_TAKEOUT:			
			iconName = STATSERVERANDTAKEOUTICONNAME;
			break;
		default:
			break;
		}
		
		ImageIcon img = null;
		
		// The cached entry is used only when the module has a known icon name and imgMap already
		// holds an entry for it. Every other case goes to readIcon, including an unknown module
		// whose iconName is still null. For example, MOD_SYSTEM_USER with no map entry sets
		// iconName to "system-user-tips.png", imgMap.get returns null, and
		// readIcon("system-user-tips.png") is called.
		if(null != iconName && null != imgMap.get(module)){
			img = imgMap.get(module);
		}else{
			img = Jk2cloudResourceUtil.readIcon(iconName);
		}		
		
		return img;
	}
}
