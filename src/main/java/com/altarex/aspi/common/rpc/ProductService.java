package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.InvoiceStateEnum;
import com.altarex.aspi.common.enums.OrderState;
import com.altarex.aspi.common.enums.OwnerTypeEnum;
import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.OrderInvoiceWrap;
import com.altarex.aspi.common.model.OrderStatisticsWrap;
import com.altarex.aspi.common.model.OwingShopWrap;
import com.altarex.aspi.common.model.ProductOrderWrap;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.InviteCode;
import com.altarex.aspi.common.pojo.OrderInvoice;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;

/**
 * @Description: 订单服务
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.ProductServiceImpl")
public interface ProductService {
	
	
	/*-------------------------------------------------- 关于产品订单部分 ---------------------------------------*/
	/**
	 * @description: 获取产品订单列表
	 * @param order
	 * @param startDate
	 * @param endDate
	 * @param companyName
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<ProductOrderWrap> queryProductOrders(OrderState order, Date startDate, Date endDate, String companyName, int pageIndex, int pageSize)throws HttpRPCException, JK2CException;

	/**
	 * @description: 根据订单编号获取订单详情
	 * @param orderCode
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	ProductOrder getProductOrder(String orderCode)throws HttpRPCException, JK2CException;

	/**
	 * @description: 添加/编辑订单发票信息
	 * @param productOrder
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	ProductOrder updateOrderInviceInfo(ProductOrder productOrder)throws HttpRPCException, JK2CException;

	/**
	 * @description: 添加/编辑备注信息
	 * @param productOrder
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	ProductOrder updateProductOrderMemo(ProductOrder productOrder)throws HttpRPCException, JK2CException;
	
	/*-------------------------------------------------- 关于优惠券部分 ---------------------------------------*/
	/**
	 * @param order
	 * @param startDate
	 * @param endDate
	 * @param pageIndex
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<ProductOrderWrap> queryCProductOrders(OrderState order, Date startDate, Date endDate, String companyName, int pageIndex, int pageSize)throws HttpRPCException, JK2CException;
	

	/*-------------------------------------------------- 关于发票部分 ---------------------------------------*/
	
	/**
	 * @description:  获取发票列表
	 * @param invoiceState
	 * @param startDate
	 * @param endDate
	 * @param orderCode
	 * @param pageIndex
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<OrderInvoiceWrap> queryOrderInvoices(InvoiceStateEnum invoiceState, Date startDate, Date endDate, String orderCode, int pageIndex , int pageSize)throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 获取一条发票详细信息
	 * @param invoiceId
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	OrderInvoiceWrap getOrderInvoice(String invoiceId)throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 添加/编辑发票信息
	 * @param orderInvoice
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	OrderInvoice addOrUpdateOrderInvoice(OrderInvoice orderInvoice)throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 添加/编辑备注信息
	 * @param orderInvoice
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	OrderInvoice updateOrderInvoiceMemo(OrderInvoice orderInvoice)throws HttpRPCException, JK2CException;
	
	/*-------------------------------------------------- 关于欠费部分 ---------------------------------------*/
	/**
	 * @description: 查询全部产品下，欠费商户情况
	 * @param keyword
	 * @param startIndex
	 * @param count
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<OwingShopWrap> queryAllOwingShops(String keyword, int startIndex, int count)throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 按账期查询欠费财务
	 * @param fromPeriod
	 * @param toPeriod
	 * @param keyword
	 * @param startIndex
	 * @param count
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<OwingShopWrap> queryOwingShopsInPeriod(Integer fromPeriod, Integer toPeriod, String keyword, int startIndex,
			int count) throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 按城市查询欠费商户
	 * @param provinceCode
	 * @param cityCode
	 * @param startIndex
	 * @param count
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<OwingShopWrap> queryOwingShopsByCity(String provinceCode, String cityCode, int startIndex,
			int count) throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 按销售人员查询欠费商户
	 * @param saler
	 * @param keyword
	 * @param startIndex
	 * @param count
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired 
	PageResult<OwingShopWrap> queryOwingShopsBySaler(String saler, String keyword, int startIndex,
			int count) throws HttpRPCException, JK2CException;
	
	
	/*-------------------------------------------------- 关于产品查询部分 ---------------------------------------*/
	/**
	 * @description: 获取购物车产品列表（分页）
	 * @param keyword
	 * @param startIndex
	 * @param count
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<Product> queryProducts(String keyword, int startIndex,
			int count) throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 添加新的产品
	 * @param p
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	Product addProduct(Product p)throws HttpRPCException, JK2CException;
	
	
	/**
	 * @description: 编辑产品
	 * @param p
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	Product updateProduct(Product p)throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 禁用/启用产品
	 * @param p
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	Product changeProductState(Product p)throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 获取优惠券产品（分页）
	 * @param state
	 * @param keyword
	 * @param startIndex
	 * @param count
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<CouponProduct> queryCouponProducts(RecordState state, String keyword, int startIndex,
			int count) throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 新增优惠券产品
	 * @param cp
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	CouponProduct addCouponProduct(CouponProduct cp)throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 编辑一个优惠券产品
	 * @param cp
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	CouponProduct updateCouponProduct(CouponProduct cp)throws HttpRPCException, JK2CException;
	
	
	/**
	 * @description: 禁用/启用优惠券产品
	 * @param cp
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	CouponProduct changeCouponProductState(CouponProduct cp) throws HttpRPCException, JK2CException;
	
	
	/*-------------------------------------------------- 关于优惠码部分 ---------------------------------------*/
	/**
	 * @description: 获取优惠码信息
	 * @param owner
	 * @param comId
	 * @param pageIndex
	 * @return
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<InviteCode> queryInviteCodes(OwnerTypeEnum owner, String comId, int pageIndex, int pageSize) throws HttpRPCException, JK2CException;

	/**
	 * @description: 批量添加优惠码
	 * @param count
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	void batchAddInviteCodes(int count)throws HttpRPCException, JK2CException;
	
	
	/**
	 * @description: 禁用/启用 优惠码
	 * @param inviteCode
	 * @throws HttpRPCException
	 * @throws JK2CException
	 */
	@HttpRPCSessionTokenRequired
	void changeInviteCodeState(InviteCode inviteCode)throws HttpRPCException, JK2CException;
	
	/**
	 * @description: 编辑优惠码的归属方（归属于平台/营部）
	 * @param inviteCode
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	InviteCode updateInviteCodeOwnerType(InviteCode inviteCode)throws HttpRPCException, JK2CException;

	/**
	 * @description: 获取订单销售统计信息
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<OrderStatisticsWrap> queryOrderStatInfos(Date startDate, Date endDate)throws HttpRPCException, JK2CException;
}
