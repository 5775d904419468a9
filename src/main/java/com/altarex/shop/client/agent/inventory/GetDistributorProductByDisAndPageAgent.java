/*
 * Fetches one page of distributor products belonging to a given distributor and returns the
 * server's page result.
 */
package com.altarex.shop.client.agent.inventory;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DistributorProductService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

/**
 * 仓谏管理 销售管理 根据配销商获取配销商商品信息（分页）
 *
 */
public class GetDistributorProductByDisAndPageAgent extends AbstractAgent<PageResult<DistributorProduct>>{
	
	private String distributorId;
	private int curPage;
	private int pageSize;

	/**
	 * Takes curPage and pageSize first and the distributor id last, while the service call below
	 * puts the id first; keep the two in step when editing.
	 */
	public void setArguments(int curPage,int pageSize,String distributorId){
		this.curPage = curPage;
		this.pageSize = pageSize;
		this.distributorId= distributorId;
	}
	
	/**
	 * The page fields default to 0 and the id to null if setArguments was never called; none of
	 * them are checked here.
	 */
	@Override
	protected PageResult<DistributorProduct> doExecute() throws HttpRPCException {
		DistributorProductService service = HttpRPC.getService(DistributorProductService.class,
				ClientContext.getJk2cloudServerRPCURL());
		return service.getDistributorProductByPage(distributorId, curPage, pageSize);
	}

	
}
