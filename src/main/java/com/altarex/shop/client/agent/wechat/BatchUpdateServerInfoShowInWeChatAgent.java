/*
 * Sets the showInWeChat flag to one value for a batch of ServerInfo records through a single
 * ServerProjectService call. setParam must run before execution. The agent returns the constant
 * SUCCESS whenever the call returns, and a failed call comes back as an exception instead.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class BatchUpdateServerInfoShowInWeChatAgent extends AbstractAgent<String> {

    private List<ServerInfo> serverInfos;
    private boolean showInWeChat;

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        ServerProjectService service = HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());
        service.batchUpdateServerInfoShowInWeChat(serverInfos, showInWeChat);
        return "SUCCESS";
    }

    /**
     * The list is stored as the server infos to update.
     */
    public void setParam(List<ServerInfo> serverInfos, boolean showInWeChat) {
        this.serverInfos = serverInfos;
        // The same flag value is applied to every record in the list.
        this.showInWeChat = showInWeChat;
    }
}
