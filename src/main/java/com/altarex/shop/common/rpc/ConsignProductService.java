/*
 * Declares the remote calls for a shop's consign products. They cover listing and paging by shop
 * id, fetching one product by its composite ConsignProductPK, and add, update and delete; the
 * AndReturnList forms also hand back a product list. They also read consign product consume
 * records per customer. Every method carries the session-token annotation and declares
 * HttpRPCException.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.ConsignProductPK;
import com.altarex.shop.common.model.ConsignProductConsumeRecordWrap;
import com.altarex.shop.common.model.SelectInventoryWarp;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * 代销品信息管理
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,
        identifier="com.altarex.shop.server.rpcimpl.ConsignProductImpl")
public interface ConsignProductService {

	/**
	 * 查询当前分店的代销商品，关联品码表展示
	 */
	@HttpRPCSessionTokenRequired
	List<ConsignProduct> getConsignProductList(String shopId) throws HttpRPCException;

	/**
	 * 新增当前分店的代销商品，重复返回错误码
	 */
	@HttpRPCSessionTokenRequired
	void addConsignProduct(ConsignProduct consignProduct) throws HttpRPCException;

	/**
	 * 删除当前分店的代销商品
	 */
	@HttpRPCSessionTokenRequired
	void delConsignProduct(String shopId, String productId) throws HttpRPCException;

	/**
	 * 获取新增代销选取商品列表
	 */
	@HttpRPCSessionTokenRequired
	List<SelectInventoryWarp> getSelectInventoryWarpList() throws HttpRPCException;

	/**
	 * 根据ID取得代销商品
	 */
	@HttpRPCSessionTokenRequired
	ConsignProduct getConsignProductById(ConsignProductPK idpk) throws HttpRPCException;

	/**
	 * 修改当前分店的代销商品
	 */
	@HttpRPCSessionTokenRequired
	void updateConsignProduct(ConsignProduct product) throws HttpRPCException;

	/**
	 * 分页获取代销商品
	 */
	@HttpRPCSessionTokenRequired
	PageResult<ConsignProduct> getConsignProductByPage(int pageNum, int pageSize, String shopId) throws HttpRPCException;

	/**
	 * 新增当前分店的代销商品，重复返回错误码
	 */
	@HttpRPCSessionTokenRequired
	List<ConsignProduct> addConsignProductAndReturnList(ConsignProduct consignProduct) throws HttpRPCException;

	/**
	 * 删除当前分店的代销商品
	 */
	@HttpRPCSessionTokenRequired
	List<ConsignProduct> delConsignProductAndReturnList(String shopId, String productId) throws HttpRPCException;

	/**
	 * top bounds the records placed in ConsignProductConsumeRecordWrap, matching the top-count
	 * calls in CustomerDeltailService.
	 */
	@HttpRPCSessionTokenRequired
	ConsignProductConsumeRecordWrap getLatestProductConsumeRecordByCustomerID(String customerID, int top) throws HttpRPCException;

	/**
	 * Narrows one customer's consume records to a single product id.
	 */
	@HttpRPCSessionTokenRequired
	List<ConsignProductConsumeRecord> getProductConsumeRecordByCustomerIDAndProductID(String customerID, String productID) throws HttpRPCException;

    /**
     * Takes only the customer id, with no product filter or count limit in the signature.
     */
    @HttpRPCSessionTokenRequired
    List<ConsignProductConsumeRecord> getProductConsumeRecordByCustomerID(String customerID) throws HttpRPCException;



}
