/*
 * Asks BasicDataService for one page of basic codes, passing a class along with the page number
 * and size, and returns the PageResult as received.
 */
package com.altarex.shop.client.agent.basiccode;

import com.altarex.common.pojo.BasicCodable;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.BasicDataService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 获取基础数据的分页查询Agent
 */
public class GetBasicCodesAgent extends AbstractAgent<PageResult<BasicCodable>>{
	
	/**
	 * A raw Class, sent to getBasicCodes as it is. Nothing here checks what it implements, and it
	 * stays null until setArguments runs.
	 */
	private Class clz;
	private int curPage;
	private int pageSize;
	
	public GetBasicCodesAgent() {
		
	}
	
	public void setArguments(Class clz, int curPage, int pageSize) {
		this.clz = clz;
		this.curPage = curPage;
		this.pageSize = pageSize;
	}
	
	@Override
	protected PageResult<BasicCodable> doExecute() throws HttpRPCException {
		BasicDataService service = HttpRPC.getService(BasicDataService.class, ClientContext.getJk2cloudServerRPCURL());
		PageResult<BasicCodable> result = service.getBasicCodes(clz, curPage, pageSize);
		return result;
	}

}
