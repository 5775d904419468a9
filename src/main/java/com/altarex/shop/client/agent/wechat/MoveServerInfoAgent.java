/*
 * Saves reordered server info entries: for each wrap it compares the stored old sort order with
 * the entry's current WeChat sort order, and sends an update over the project RPC service only
 * when they differ. The result is always SUCCESS unless an update throws.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.ServerInfoMoveWrap;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class MoveServerInfoAgent extends AbstractAgent<String>{
	
	private List<ServerInfoMoveWrap> serverInfoMoveWraps;
	
	public void setArguments(List<ServerInfoMoveWrap> serverInfoMoveWraps){
		this.serverInfoMoveWraps = serverInfoMoveWraps;
	}
	@Override
	protected String doExecute() throws HttpRPCException{
		ServerProjectService service = HttpRPC.getService(ServerProjectService.class,ClientContext.getJk2cloudServerRPCURL());
		// A null or empty list skips the loop, so no remote calls are made and SUCCESS is still
		// returned.
		if(serverInfoMoveWraps != null && serverInfoMoveWraps.size() > 0){
			for(ServerInfoMoveWrap moveWrap : serverInfoMoveWraps){
				// Null wraps and wraps holding no server info are skipped without error.
				if(moveWrap != null && moveWrap.getServerInfo() != null){
					// only entries whose sort order changed are saved
					if(moveWrap.getOldSortOrder() != moveWrap.getServerInfo().getWechatSortOrder()){
						// Each changed entry gets its own RPC call, so if one throws, later
						// entries are not sent and earlier ones stay applied.
						service.updateServerInfo(moveWrap.getServerInfo());
					}
				}
			}
		}
		return "SUCCESS";
	}
}
