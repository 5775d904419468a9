/*
 * Declares the remote contract for ordering: listing products by category, finding a coupon
 * product by its code, reading order history and service state for a company, creating an order
 * and querying it. Every method is marked as needing a session token. Every method also declares
 * JK2CException besides HttpRPCException, so callers must handle both.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.OrderHistoryWrap;
import com.altarex.aspi.common.model.QRLinkProductOrder;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * The identifier names an OrderServerImpl class, not OrderServiceImpl.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.OrderServerImpl")
public interface OrderService {
	@HttpRPCSessionTokenRequired
	List<Product> getProductsByCategory(String category) throws HttpRPCException, JK2CException;
	
	@HttpRPCSessionTokenRequired
	CouponProduct getCProductByCouponCode(String couponCode) throws HttpRPCException, JK2CException;
	
	/**
	 * History is selected by companyId and comes back as OrderHistoryWrap entries, not as bare
	 * ProductOrder objects.
	 */
	@HttpRPCSessionTokenRequired
	List<OrderHistoryWrap> getHistoryOrders(String companyId) throws HttpRPCException, JK2CException;
	
	/**
	 * Takes a ProductOrder and returns a different type, QRLinkProductOrder, so the caller reads
	 * the result from the returned object.
	 */
	@HttpRPCSessionTokenRequired
	QRLinkProductOrder createQRLinkProductOrder(ProductOrder productOrder) throws HttpRPCException, JK2CException;
	
	@HttpRPCSessionTokenRequired
	ServiceStateWrap getMsgServiceByCompId(String companyId) throws HttpRPCException, JK2CException;
	
	/**
	 * Looks an order up by its id and returns the same ProductOrder type that
	 * createQRLinkProductOrder accepts.
	 */
	@HttpRPCSessionTokenRequired
	ProductOrder queryOrder(String orderId) throws HttpRPCException, JK2CException;
}
