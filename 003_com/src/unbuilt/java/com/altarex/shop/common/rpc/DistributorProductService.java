package com.altarex.shop.common.rpc;

import com.altarex.common.pojo.DistributorProduct;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * Mapped by the string identifier to DistributorProductServiceImpl. addDistributorProduct and
 * addDistributorAndProduct both take a single DistributorProduct and differ only in name, so
 * choose by name. getDistributorProductCount is the total, and
 * getDistributorProductCountByProductType is the count for one product type. Paging here filters
 * by keyword only. Every method needs a session token.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.DistributorProductServiceImpl")
public interface DistributorProductService {
	/**
	 * 根据当前页数获取DistributorProduct实体
	 * @param keyword
	 * @param pageIndex
	 * @param pageSize
	 * @return DistributorProduct对象
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<DistributorProduct> getDistributorProductByPage (String keyword, int pageIndex, int pageSize) throws HttpRPCException;
	
	/**
	 * @description 新增供应商产品
	 * @param distributorProduct
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void addDistributorProduct (DistributorProduct distributorProduct) throws HttpRPCException; 
	
	/**
	 * @description 更新供应商产品
	 * @param distributorProduct
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void updateDistributorProduct (DistributorProduct distributorProduct) throws HttpRPCException; 
	
	/**
	 * @description 删除供应商产品
	 * @param id
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public void delDistributorProduct (String id) throws HttpRPCException;

	/**
	 * @description 新增供应商-产品
	 * @param distributorProduct
	 */
	@HttpRPCSessionTokenRequired
    public void addDistributorAndProduct(DistributorProduct distributorProduct) throws HttpRPCException;

	/**
	 * @description 根据产品类型获取供应
	 * @param productType
	 * @return
	 */
	@HttpRPCSessionTokenRequired
    public List<DistributorProduct> getDistributorProductByProductType(String productType) throws HttpRPCException;
	
	/**
	 * @description 获取总供应产品数
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public int getDistributorProductCount() throws HttpRPCException;

	/**
	 * @description 获取供应商产品
	 * @param id
	 * @return
	 */
	@HttpRPCSessionTokenRequired
    public DistributorProduct getDistributorProductById(String id) throws HttpRPCException;

	/**
	 * @description 根据产品类型获取供应商产品个数
	 * @param productType
	 * @return
	 */
	@HttpRPCSessionTokenRequired
    public int getDistributorProductCountByProductType(String productType) throws HttpRPCException;
}
