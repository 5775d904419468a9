/*
 * Declares remote calls for buying products: finding products and coupons, creating, querying and
 * cancelling orders, reading order history and service state, and adding message counts. Every
 * call except updateServiceMessageCount carries the session-token marker and may also throw
 * JK2CException beside HttpRPCException.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.OrderHistoryWrap;
import com.altarex.aspi.common.model.QRLinkProductOrder;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.SubOrder;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * 产品订单相关服务
 *
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.OrderServerImpl")
public interface OrderService {

	/**
	 * 根据产品分类获得对应产品集合
	 *
	 * @param productCategory
	 */
	@HttpRPCSessionTokenRequired
	public List<Product> getProductsByCategory(String productCategory) throws HttpRPCException, JK2CException;

	/**
	 * 根据优惠券代码获取优惠券对应的系统分配产品
	 *
	 * @param couponCode
	 */
	@HttpRPCSessionTokenRequired
	public CouponProduct getCProductByCouponCode(String couponCode) throws HttpRPCException, JK2CException;

	/**
	 * 获取客户存档的历史订单
	 *
	 * @param companyId
	 */
	@HttpRPCSessionTokenRequired
	List<OrderHistoryWrap> getHistoryOrders(String companyId) throws HttpRPCException, JK2CException;

	/**
	 * 创建带二维码链接的产品订单
	 *
	 * @param order
	 */
	@HttpRPCSessionTokenRequired
	public QRLinkProductOrder createQRLinkProductOrder(ProductOrder order) throws HttpRPCException, JK2CException;

	/**
	 * 获取当前客户信息服务信息（可用与不可用的充值次数）
	 *
	 * @param companyId
	 */
	@HttpRPCSessionTokenRequired
	ServiceStateWrap getMsgServiceByCompId(String companyId) throws HttpRPCException, JK2CException;

	/**
	 * Takes the order as a String rather than a ProductOrder and returns the full ProductOrder for
	 * it.
	 */
	@HttpRPCSessionTokenRequired
	ProductOrder queryOrder(String order) throws HttpRPCException, JK2CException;

	/**
	 * Takes the same String form of an order as queryOrder and returns nothing, so a caller learns
	 * of failure only through one of the declared exceptions.
	 */
	@HttpRPCSessionTokenRequired
	void cancelProductOrder(String order) throws HttpRPCException, JK2CException;

	/**
	 * Has no return value, so a caller learns whether the sub-orders pass only from whether the
	 * call throws.
	 */
	@HttpRPCSessionTokenRequired
	void checkProductAllowedBuyTimes(List<SubOrder> orders) throws HttpRPCException, JK2CException;

	/**
	 * 远程给当前客户充消息次数
	 *
	 * @param addCount, companyId
	 */
	public void updateServiceMessageCount(int addCount, String companyId) throws HttpRPCException;

}
