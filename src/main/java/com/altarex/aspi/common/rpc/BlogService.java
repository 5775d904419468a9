/*
 * Declares the remote contract for reading blogs, as a paged list filtered by title or as a single
 * blog by id. Neither method carries the session-token annotation, and both declare JK2CException.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.Blog;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

/**
 * Both methods are declared public explicitly, which Java already implies for interface methods.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.BlogServiceImpl")
public interface BlogService {

	
	/**
	 * @description: 查询博客列表
	 * @param title
	 * @param pageIndex
	 * @return
	 */
	public PageResult<Blog> getBlogsByPage(String title, int pageIndex, int pageSize) throws HttpRPCException, JK2CException;

	
	/**
	 * @description: 根据Id查询一篇博客
	 * @param id
	 * @return
	 */
	public Blog getBlogById(String id) throws HttpRPCException, JK2CException;
			
}
