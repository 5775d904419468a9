/*
 * Declares two void remote calls that add or update a ProductType, each sending the whole object
 * to the class named in the ServerInvoking identifier, so a failure reaches the caller only as an
 * exception.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.ProductType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.ProductTypeServiceImpl")
public interface ProductTypeService {
	
	@HttpRPCSessionTokenRequired
	void addProductType(ProductType productType) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	void updateProductType(ProductType productType) throws HttpRPCException;
}
