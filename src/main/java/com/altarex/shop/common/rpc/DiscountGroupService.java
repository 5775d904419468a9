/*
 * Declares the remote list, add, update and delete calls for discount groups, each needing a
 * session token and each able to fail with HttpRPCException. Listing is paged and filtered by
 * keyword and record state, and add, update and delete each return a DiscountGroup.
 */
package com.altarex.shop.common.rpc;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.DiscountGroup;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

/**
 * The identifier is a string naming the implementing server class, so it has to be kept in step
 * with that class by hand.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,
		identifier = "com.altarex.shop.server.rpcimpl.DiscountGroupServiceImpl")
public interface DiscountGroupService {
	
	/**
	 * 分页查询优惠分类列表
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<DiscountGroup> getDiscountGroupByPage(String keyword, RecordState recordState, int pageNo, int pageSize) throws HttpRPCException;

	/**
	 * 新增优惠分类
	 * @param discountGroup
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public DiscountGroup addDiscountGroup(DiscountGroup discountGroup)
			throws HttpRPCException;
	
	/**
	 * 修改优惠分类
	 * @param discountGroup
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public DiscountGroup updateDiscountGroup(DiscountGroup discountGroup)
			throws HttpRPCException;

	/**
	 * 根据id删除折扣分类
	 * @param id
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public DiscountGroup deleteDiscountGroup(String id)
			throws HttpRPCException;
}
